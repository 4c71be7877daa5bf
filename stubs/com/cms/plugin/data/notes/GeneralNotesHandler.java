// Stand-in for the ERP client framework (not the maker's code): parses a notes block <Notes><Page><PageNumber>n</PageNumber><Text>..</Text></Page>*</Notes> into a Notes object.
package com.cms.plugin.data.notes;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class GeneralNotesHandler implements XHandler
{
    private final Notes notes;

    public GeneralNotesHandler(Notes notes)
    {
        this.notes = notes;
    }

    /** Consumes the notes element at the cursor (any name) and adds its pages to the target; returns the target. */
    public Object evaluate(Saxer saxer)
    {
        if (!(saxer.peek() instanceof StartElement))
            return notes;
        saxer.pop();
        while (saxer.peek() instanceof StartElement)
            readPage(saxer);
        if (saxer.peek() instanceof CharactersElement)
            saxer.pop();
        if (saxer.peek() instanceof EndElement)
            saxer.pop();
        return notes;
    }

    private void readPage(Saxer saxer)
    {
        saxer.pop();
        int number = notes.getPageCount() + 1;
        String text = "";
        while (true)
        {
            Object event = saxer.peek();
            if (event instanceof StartElement)
            {
                String tag = ((StartElement) saxer.pop()).getTag();
                String value = readText(saxer);
                if (NotesPage.XML_ELEMENT_PAGE_NUMBER.equals(tag))
                {
                    try
                    {
                        number = Integer.parseInt(value.trim());
                    }
                    catch (NumberFormatException e)
                    {
                        // keep the positional number
                    }
                }
                else if (NotesPage.XML_ELEMENT_TEXT.equals(tag))
                    text = value;
            }
            else if (event instanceof CharactersElement)
                text = saxer.pop().toString();
            else
            {
                saxer.pop(); // end of the page (or end of the document)
                break;
            }
        }
        notes.addPage(new NotesPage(number, text));
    }

    /** Text of the element whose start tag was just consumed; consumes up to and including its end tag. */
    private String readText(Saxer saxer)
    {
        StringBuilder text = new StringBuilder();
        int depth = 0;
        while (true)
        {
            Object event = saxer.pop();
            if (event == null)
                break;
            if (event instanceof StartElement)
                depth++;
            else if (event instanceof EndElement)
            {
                if (depth == 0)
                    break;
                depth--;
            }
            else if (depth == 0)
                text.append(event.toString());
        }
        return text.toString();
    }
}
