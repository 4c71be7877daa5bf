// Stand-in for the ERP client framework (not the maker's code): told when the user changes the selection of a selector.
package com.cms.common.ui.generic_selector.core;

public interface SelectionChangeListener
{
    /** (plug-in id of the selector, selector type such as "Resource", "DownTime", "PartContainerCode"). */
    void selectionChanged(String selectionSource, String selectionType);
}
