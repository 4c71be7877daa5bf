/*
 * Keeps an ordered list of SimpleCustomer objects for a data model, with add, index lookup, count,
 * clear, sort, and a copy whose list is new but whose customer objects are shared.
 */
package com.cms.production.core;

import com.cms.common.data.CmsDataModel;

import java.util.ArrayList;
import java.util.Arrays;

public class SimpleCustomers extends CmsDataModel
{
    private ArrayList customers;

    public SimpleCustomers() 
    {
        this.customers = new ArrayList();
    }

    public void addCustomer(SimpleCustomer customer) 
    {
        customers.add(customer);
    }

    public SimpleCustomer getCustomer(int elementPos) 
    {
        return (SimpleCustomer)customers.get(elementPos);
    }

    public int getDataCount() {return customers.size();}
    public void clearData() {customers.clear();}
    
    /**
     * Sorts by the customers' natural ordering, so each must be Comparable with the others or
     * Arrays.sort throws. The sort is stable, and the old list is replaced rather than reordered
     * in place.
     */
    public void sort() 
    {
        ArrayList list = new ArrayList();
        Object[] objs = customers.toArray();
        Arrays.sort(objs);
        for(int i=0;i<objs.length;i++) {
            list.add(objs[i]);
        }
        this.customers = list;
    }

    public SimpleCustomers copy()
    {
        SimpleCustomers copied = new SimpleCustomers();
        
        for(int i=0; i < customers.size(); i++)
            copied.addCustomer((SimpleCustomer)customers.get(i));
        
        return copied;
    }
}
