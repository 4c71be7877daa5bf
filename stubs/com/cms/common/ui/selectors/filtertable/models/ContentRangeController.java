// Stand-in for the ERP client framework (not the maker's code): supplies the paging windows of a server-side list.
package com.cms.common.ui.selectors.filtertable.models;

public interface ContentRangeController
{
    ContentRange getInitialContentRange();

    ContentRange getPageUpContentRange();

    ContentRange getPageDownContentRage();
}
