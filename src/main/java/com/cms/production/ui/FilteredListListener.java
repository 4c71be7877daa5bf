/*
 * Callback interface reporting whether a filtered list has been set.
 */
package com.cms.production.ui;

public interface FilteredListListener {
    public void setFilteredList(boolean filteredListset);
}
