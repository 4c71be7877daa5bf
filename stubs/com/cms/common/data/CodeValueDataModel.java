// Stand-in for the ERP client framework (not the maker's code): a list of CodeValue entries (combo-box data, code/value responses).
package com.cms.common.data;

import java.util.ArrayList;
import java.util.List;

public class CodeValueDataModel extends CmsDataModel
{
    private final List<CodeValue> entries = new ArrayList<CodeValue>();

    public CodeValueDataModel()
    {
    }

    public void addEntry(CodeValue entry)
    {
        entries.add(entry);
    }

    public void addEntry(String code, String value)
    {
        entries.add(new CodeValue(code, value));
    }

    public CodeValue getCodeValue(int index)
    {
        return entries.get(index);
    }

    public int getDataCount()
    {
        return entries.size();
    }

    public void clearData()
    {
        entries.clear();
    }
}
