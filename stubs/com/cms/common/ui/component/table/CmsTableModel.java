// Stand-in for the ERP client framework (not the maker's code): base table model of the client.
package com.cms.common.ui.component.table;

import javax.swing.table.AbstractTableModel;

public abstract class CmsTableModel extends AbstractTableModel
{
    public CmsTableModel()
    {
    }
}
