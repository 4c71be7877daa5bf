/*
 * Stores user-defined fields as titles and values in two parallel lists, where the title and value
 * added together share one index. Duplicate titles are kept in the order they were added.
 */
package com.cms.production.models;

import java.util.ArrayList;

public class WorkOrderUserDefinedFieldList
{
    private ArrayList<String> titles = new ArrayList<String>();
    private ArrayList<String> values = new ArrayList<String>();

    public void addUserDefinedField(String title, String value)
    {
        titles.add(title);
        values.add(value);
    }

    public int getUserDefinedFieldCount() { return titles.size(); }
    public String getTitle(int index) { return titles.get(index); }
    public String getValue(int index) { return values.get(index); }
}
