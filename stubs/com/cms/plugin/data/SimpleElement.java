// Stand-in for the ERP client framework (not the maker's code): a leaf XML element (name and text value).
package com.cms.plugin.data;

import com.cms.xml.xmliface.SaxRepresentable;

public class SimpleElement implements SaxRepresentable
{
    private final String name;
    private final String value;

    public SimpleElement(String name, String value)
    {
        this.name = name;
        this.value = value;
    }

    public String getElementName()
    {
        return name;
    }

    public String getElementValue()
    {
        return value;
    }

    public SaxRepresentable[] getDetails()
    {
        return null;
    }
}
