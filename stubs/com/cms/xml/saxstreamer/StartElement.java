// Stand-in for the ERP client framework (not the maker's code): start-tag event of a Saxer stream.
package com.cms.xml.saxstreamer;

public class StartElement
{
    private final String tag;

    public StartElement(String tag)
    {
        this.tag = tag;
    }

    public String getTag()
    {
        return tag;
    }

    @Override
    public String toString()
    {
        return "<" + tag + ">";
    }
}
