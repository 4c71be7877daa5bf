// Stand-in for the ERP client framework (not the maker's code): combo box model filled with the CodeValue entries of a CodeValueDataModel.
package com.cms.common.ui.component;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;

import javax.swing.DefaultComboBoxModel;

public class CmsComboBoxModel extends DefaultComboBoxModel<Object>
{
    /** offer an empty entry (code "" and value "") before the data entries */
    public static final int EMPTY = 1;
    private static final int NONE = 0;

    private final String name;
    private int selectionAvailable = NONE;
    private CmsDataModel dataModel;

    /**
     * @param name model name
     * @param flag not used by this stand-in (false at every call site)
     */
    public CmsComboBoxModel(String name, boolean flag)
    {
        this.name = name;
    }

    @Override
    public String toString()
    {
        return name;
    }

    public void setSelectionAvailable(int selectionAvailable)
    {
        this.selectionAvailable = selectionAvailable;
        fill();
    }

    /** Replaces the entries with those of the model (a CodeValueDataModel). */
    public void setDataModel(CmsDataModel dataModel)
    {
        this.dataModel = dataModel;
        fill();
    }

    private void fill()
    {
        removeAllElements();
        if (selectionAvailable == EMPTY) {
            addElement(new CodeValue("", ""));
        }
        if (dataModel instanceof CodeValueDataModel) {
            CodeValueDataModel model = (CodeValueDataModel) dataModel;
            for (int i = 0; i < model.getDataCount(); i++) {
                addElement(model.getCodeValue(i));
            }
        }
    }
}
