// Stand-in for the ERP client framework (not the maker's code): an XML element with child elements.
package com.cms.xml.xmliface;

public class ComplexElement implements SaxRepresentable
{
    private final String name;
    private final SaxRepresentable[] details;

    public ComplexElement(String name, SaxRepresentable[] details)
    {
        this.name = name;
        this.details = details;
    }

    public String getElementName()
    {
        return name;
    }

    public String getElementValue()
    {
        return null;
    }

    public SaxRepresentable[] getDetails()
    {
        return details;
    }
}
