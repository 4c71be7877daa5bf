// Stand-in for the ERP client framework (not the maker's code): one column of a selector (its display name).
package com.cms.common.ui.generic_selector.core;

public class ColumnDescriptor
{
    private final String displayName;

    public ColumnDescriptor(String displayName)
    {
        this.displayName = displayName;
    }

    public String getDisplayName()
    {
        return displayName;
    }
}
