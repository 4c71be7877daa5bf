/*
 * Data model holding an ordered list of sales order shipping schedule entries plus a content
 * range. It exposes the listener list inherited from CmsDataModel so DataModelListener instances
 * can be retrieved.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.DataModelListener;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;

import java.util.ArrayList;

import javax.swing.event.EventListenerList;

public class SalesOrderShippingSchedule extends CmsDataModel {
    private ArrayList<SalesOrderShippingScheduleEntry> entries = new ArrayList<SalesOrderShippingScheduleEntry>();
    /**
     * Names of the XML elements for the entry list and for each entry.
     */
    public static final String XML_ELEMENT_ENTRIES = "Entries";
    public static final String XML_ELEMENT_ENTRY = "Entry";
    /**
     * Starts as a fresh ContentRange; setContentRange replaces it with whatever is passed, without
     * copying.
     */
    private ContentRange contentRange = new ContentRange();
    
    public int getDataCount() {
        return entries.size();
    }
    
    public void clearData() {
        entries.clear();
    }
    
    public void add(SalesOrderShippingScheduleEntry entry) {
        entries.add(entry);
    }
    
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getDataCount() - 1.
     */
    public SalesOrderShippingScheduleEntry get(int index) {
        return entries.get(index);
    }

    public EventListenerList getEventListenerList() {
        return(listeners);
    }

    public ContentRange getContentRange() {
        return contentRange;
    }

    public void setContentRange(ContentRange contentRange) {
        this.contentRange = contentRange;
    }

    /**
     * Returns only those listeners registered under the DataModelListener class in the inherited
     * list.
     */
    public DataModelListener[] getDataModelListeners() {
        return(listeners.getListeners(DataModelListener.class));
    }
}
