package com.cms.production.util;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

/**
 * List model behind the attribute lists. Out-of-range reads return null and out-of-range removals
 * or inserts are ignored rather than throwing.
 */
class DisplayedAttributesListModel extends AbstractListModel
{

    /**
     * updateModel replaces this with a fresh copy, so later edits to the caller's list do not show
     * here.
     */
    private ArrayList values = new ArrayList();

    /**
     * @param values the new values of the model
     */
    public void updateModel( ArrayList values )
    {
        //remove all values from model
        this.values.clear();

        // add all attributes to our list model
        this.values = new ArrayList(values);

        // fire list changed event
        fireContentsChanged ( this, 0, this.values.size() - 1 );
    }

    public int getSize()
    {
        return this.values.size();
    }

    public Object getElementAt(int index)
    {
        //make sure index is in range before attempting to retrieve an element
        if( !(index >= 0 && index <= this.values.size() - 1))
        {
            return null;
        }
        //return string at position index in list of values
        return this.values.get(index);
    }

    public void removeElement( int index )
    {
        if( !(index >= 0 && index <= this.values.size() - 1))
        {
            return;
        }
        this.values.remove( index );
        fireContentsChanged ( this, 0, this.values.size() - 1 );
    }
    
    public void addElement( Object attribute )
    {
        this.values.add( attribute );
        fireContentsChanged ( this, this.values.size() - 1, this.values.size() - 1 );        
    }
    
    public void addElement( int index, Object attribute )
    {
        // An index equal to the size is accepted and appends at the end.
        if( !(index >= 0 && index <= this.values.size()))
        {
            return;
        }
        this.values.add( index, attribute );
        fireContentsChanged ( this, index, index );        
        
    }
}
