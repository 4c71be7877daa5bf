// Stand-in for the ERP client framework (not the maker's code): marker for listeners of selection-criteria changes of the host selectors.
package com.cms.common.scheduler_refactored;

public interface SelectionCriteriaChangeListener
{
}
