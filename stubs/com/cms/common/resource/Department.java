// Stand-in for the ERP client framework (not the maker's code): a department of a resource, with its shift calendar.
package com.cms.common.resource;

import com.cms.common.scheduler_refactored.core.DepartmentShifts;

public class Department
{
    private final String departmentCode;
    private final DepartmentShifts departmentShifts;

    public Department(String departmentCode, DepartmentShifts departmentShifts)
    {
        this.departmentCode = departmentCode;
        this.departmentShifts = departmentShifts;
    }

    public String getDepartmentCode()
    {
        return departmentCode;
    }

    public DepartmentShifts getDepartmentShifts()
    {
        return departmentShifts;
    }
}
