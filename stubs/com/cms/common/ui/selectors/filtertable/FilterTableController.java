// Stand-in for the ERP client framework (not the maker's code): table controller of an AbstractFilterTableSelector: paging, row entries and the data-model link.
package com.cms.common.ui.selectors.filtertable;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.selectors.filtertable.models.ContentRangeController;

public interface FilterTableController extends ContentRangeController, CmsDataModelWrapper, DataModelListener
{
    boolean isPageUpAllowed();

    boolean isPageDownAllowed();

    void setPageSize(int size);

    /** The entry shown at a table row (given to SelectorDialogPanelListener.itemSelected). */
    Object getEntryAtRow(int row);

    void addDataModelListener(DataModelListener listener);

    void removeDataModelListener(DataModelListener listener);

    ContentRangeController getContentRangeController();

    /** Width of a column in characters. */
    int getNumberOfColumnChars(int columnIndex);
}
