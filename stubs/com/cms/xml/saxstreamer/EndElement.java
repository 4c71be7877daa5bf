// Stand-in for the ERP client framework (not the maker's code): end-tag event of a Saxer stream.
package com.cms.xml.saxstreamer;

public class EndElement
{
    private final String tag;

    public EndElement(String tag)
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
        return "</" + tag + ">";
    }
}
