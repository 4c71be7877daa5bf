// Stand-in for the ERP client framework (not the maker's code): the records (SelectorElements) of a LocalComboBoxSelector.
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.generic_selector.core.SelectorElement;

import java.util.ArrayList;
import java.util.List;

public class SelectorDataModel extends CmsDataModel
{
    private final List<SelectorElement> records = new ArrayList<SelectorElement>();

    public SelectorDataModel()
    {
    }

    public void addRecord(SelectorElement record)
    {
        records.add(record);
    }

    public SelectorElement getRecord(int index)
    {
        return records.get(index);
    }

    public int getDataCount()
    {
        return records.size();
    }

    public void clearData()
    {
        records.clear();
    }
}
