// Stand-in for the ERP client framework (not the maker's code): one page of notes; written as <Page><PageNumber>n</PageNumber><Text>..</Text></Page>.
package com.cms.plugin.data.notes;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class NotesPage implements SaxRepresentable
{
    public static final String XML_ELEMENT_PAGE = "Page";
    public static final String XML_ELEMENT_PAGE_NUMBER = "PageNumber";
    public static final String XML_ELEMENT_TEXT = "Text";

    private int pageNumber;
    private String text;
    private boolean dirty;

    public NotesPage(int pageNumber, String text)
    {
        this.pageNumber = pageNumber;
        this.text = text == null ? "" : text;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text == null ? "" : text;
    }

    public boolean isDirty()
    {
        return dirty;
    }

    public void setDirty(boolean dirty)
    {
        this.dirty = dirty;
    }

    public String getElementName()
    {
        return XML_ELEMENT_PAGE;
    }

    public String getElementValue()
    {
        return null;
    }

    public SaxRepresentable[] getDetails()
    {
        return new SaxRepresentable[] {
            new SimpleElement(XML_ELEMENT_PAGE_NUMBER, Integer.toString(pageNumber)),
            new SimpleElement(XML_ELEMENT_TEXT, text) };
    }
}
