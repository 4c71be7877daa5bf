/*
 * Holds a customer's id and name, ordered by id alone through String.compareTo: "C10" sorts before
 * "C9", and two customers with the same id compare as equal whatever their names.
 */
package com.cms.production.core;

public class SimpleCustomer implements Comparable 
{
    String customerId;
    String customerName;

    public SimpleCustomer(String customerId, String customerName) 
    {
        this.customerId = customerId;
        this.customerName = customerName;
    }

    public String getCustomerId() { return this.customerId; }
    public String getCustomerName() { return this.customerName; }
    public int compareTo(Object o) 
    {
        // Comparing with anything other than a SimpleCustomer throws ClassCastException.
        SimpleCustomer customer = (SimpleCustomer)o;
        return this.customerId.compareTo(customer.getCustomerId());
    }
}
