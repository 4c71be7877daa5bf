// Stand-in for the ERP client framework (not the maker's code): pull cursor over the SAX events (StartElement, CharactersElement, EndElement) of one XML document.
package com.cms.xml.saxstreamer;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

public class Saxer
{
    private final List<Object> events = new ArrayList<Object>();
    private int position;

    /** Parses the whole document; throws IllegalArgumentException if it is not well-formed XML. */
    public Saxer(String xml)
    {
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            factory.setNamespaceAware(false);
            try
            {
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            }
            catch (Exception unsupported)
            {
                // parser without these features: parse anyway
            }
            SAXParser parser = factory.newSAXParser();
            parser.parse(new InputSource(new StringReader(xml)), new Collector());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("Cannot parse XML: " + e.getMessage(), e);
        }
    }

    /** The next event without consuming it, or null at the end. */
    public Object peek()
    {
        return position < events.size() ? events.get(position) : null;
    }

    /** Consumes and returns the next event, or null at the end. */
    public Object pop()
    {
        return position < events.size() ? events.get(position++) : null;
    }

    private class Collector extends DefaultHandler
    {
        private final StringBuilder text = new StringBuilder();

        private void flushText()
        {
            if (text.length() > 0 && !text.toString().trim().isEmpty())
                events.add(new CharactersElement(text.toString()));
            text.setLength(0);
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
        {
            flushText();
            events.add(new StartElement(qName));
        }

        @Override
        public void endElement(String uri, String localName, String qName)
        {
            flushText();
            events.add(new EndElement(qName));
        }

        @Override
        public void characters(char[] ch, int start, int length)
        {
            text.append(ch, start, length);
        }
    }
}
