// Stand-in for the ERP client framework (not the maker's code): a sorting (and filtering) view over a TableModel.
package com.cms.common.ui.component.table;

import javax.swing.table.TableModel;

public interface SortFilterTableModel extends TableModel
{
    /** The wrapped model. */
    TableModel getTableModel();

    /** Model row shown at the view row. */
    int modelIndex(int viewRow);

    void setFilterEnabled(boolean enabled);

    void setSortEnabled(boolean enabled);
}
