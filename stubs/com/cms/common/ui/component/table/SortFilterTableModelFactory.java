// Stand-in for the ERP client framework (not the maker's code): wraps a TableModel into a SortFilterTableModel (header click sorting; no filter criteria exist, so the filter passes every row).
package com.cms.common.ui.component.table;

import com.cms.common.ui.component.CmsTableSorter;

import javax.swing.table.TableModel;

public class SortFilterTableModelFactory
{
    public static SortFilterTableModel create(TableModel model)
    {
        return new SorterModel(model);
    }

    private static class SorterModel extends CmsTableSorter implements SortFilterTableModel
    {
        SorterModel(TableModel model)
        {
            super(model);
        }

        /** No filter criteria exist in this stand-in: every row passes whether the filter is on or off. */
        public void setFilterEnabled(boolean enabled)
        {
        }

        public void setSortEnabled(boolean enabled)
        {
            enableSorting(enabled);
        }
    }
}
