// Stand-in for the ERP client framework (not the maker's code): callback of a CmsDataModel whose content changed.
package com.cms.common.data;

import java.util.EventListener;

public interface DataModelListener extends EventListener
{
    void dataModelUpdated();
}
