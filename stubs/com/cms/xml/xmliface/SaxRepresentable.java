// Stand-in for the ERP client framework (not the maker's code): an object serialisable as one XML element (name, text, children).
package com.cms.xml.xmliface;

public interface SaxRepresentable
{
    String getElementName();

    /** Text content, or null for an element with children only. */
    String getElementValue();

    /** Child elements, or null for a leaf. */
    SaxRepresentable[] getDetails();
}
