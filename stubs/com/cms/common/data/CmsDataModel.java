// Stand-in for the ERP client framework (not the maker's code): base of the data models filled by response handlers; notifies DataModelListeners.
package com.cms.common.data;

import javax.swing.event.EventListenerList;

public abstract class CmsDataModel
{
    protected EventListenerList listeners = new EventListenerList();

    public CmsDataModel()
    {
    }

    public abstract int getDataCount();

    public abstract void clearData();

    public void addDataModelListener(DataModelListener l)
    {
        listeners.add(DataModelListener.class, l);
    }

    public void removeDataModelListener(DataModelListener l)
    {
        listeners.remove(DataModelListener.class, l);
    }

    /** Calls dataModelUpdated() on every registered listener. */
    public void fireDataChanged()
    {
        for (DataModelListener l : listeners.getListeners(DataModelListener.class))
            l.dataModelUpdated();
    }

    /** Called by handlers once the model is fully parsed: notifies the listeners. */
    public void dataReady()
    {
        fireDataChanged();
    }

    /** Model state; handlers set 3 (static: unchanged, not sent back to the server). Nothing here reads it. */
    public void setState(int state)
    {
    }
}
