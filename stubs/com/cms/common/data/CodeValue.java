// Stand-in for the ERP client framework (not the maker's code): an immutable code/description pair.
package com.cms.common.data;

public class CodeValue
{
    /** Combo-box view mode showing "code - value". */
    public static final int CODE_VALUE = 1;

    private final String code;
    private final String value;

    public CodeValue(String code, String value)
    {
        this.code = code;
        this.value = value;
    }

    public String getCode()
    {
        return code;
    }

    public String getValue()
    {
        return value;
    }

    @Override
    public String toString()
    {
        return value;
    }
}
