// Stand-in for the ERP client framework (not the maker's code): read-only view of an ordered resource list.
package com.cms.common.resource;

public interface IBasicResourceList
{
    BasicResource getBasicResource(int index);

    int getBasicResourceCount();
}
