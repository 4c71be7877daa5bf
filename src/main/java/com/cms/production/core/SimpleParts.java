/*
 * Keeps an ordered list of SimplePart objects for a data model, supporting add, index lookup,
 * count, clear, sorting and copying.
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleParts extends CmsDataModel 
{
    private ArrayList parts;

    public SimpleParts() 
    {
        this.parts = new ArrayList();
    }

    public void addPart(SimplePart part) 
    {
        this.parts.add(part);
    }

    public SimplePart getPart(int ndx) { return (SimplePart)this.parts.get(ndx); }
    public int getDataCount() {return this.parts.size();}
    public void clearData() {this.parts.clear();}
    
    /**
     * Uses SimplePart.compareTo, so parts end up in ascending part-number string order, e.g. "A10"
     * before "A9"; equal numbers keep their earlier order.
     */
    public void sort() 
    {
        ArrayList list = new ArrayList();
        Object[] objs = this.parts.toArray();
        Arrays.sort(objs);
        for(int i=0;i<objs.length;i++) 
        {
            list.add(objs[i]);
        }
        this.parts = list;
    }

    /**
     * The copy has its own list but holds the same SimplePart objects.
     */
    public SimpleParts copy()
    {
        SimpleParts copied = new SimpleParts();
        
        for(int i=0; i < this.parts.size(); i++)
            copied.addPart(((SimplePart)this.parts.get(i)));
        
        return copied;
    }
}
