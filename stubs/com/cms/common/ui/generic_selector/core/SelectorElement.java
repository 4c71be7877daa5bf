// Stand-in for the ERP client framework (not the maker's code): one selector record as ordered (column display name, value) attributes.
package com.cms.common.ui.generic_selector.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectorElement
{
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public SelectorElement()
    {
    }

    public void addAttribute(String name, String value)
    {
        attributes.put(name, value);
    }

    /** The value of the attribute, or null. */
    public String getAttribute(String name)
    {
        return attributes.get(name);
    }

    /** The values in the order they were added. */
    public List<String> getAttributeValues()
    {
        return new ArrayList<String>(attributes.values());
    }

    @Override
    public String toString()
    {
        return attributes.toString();
    }
}
