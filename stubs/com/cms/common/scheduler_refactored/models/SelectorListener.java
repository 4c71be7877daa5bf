// Stand-in for the ERP client framework (not the maker's code): listener of the host resource selector (resources added, removed, parts shown).
package com.cms.common.scheduler_refactored.models;

import com.cms.common.resource.BasicResourceList;

public interface SelectorListener
{
    void addResources(BasicResourceList resources);

    void removeResources(BasicResourceList resources);

    void showParts(BasicResourceList resources);
}
