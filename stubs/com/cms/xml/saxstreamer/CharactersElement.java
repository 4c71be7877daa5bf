// Stand-in for the ERP client framework (not the maker's code): text event of a Saxer stream; toString() is the text.
package com.cms.xml.saxstreamer;

public class CharactersElement
{
    private final String text;

    public CharactersElement(String text)
    {
        this.text = text;
    }

    @Override
    public String toString()
    {
        return text;
    }
}
