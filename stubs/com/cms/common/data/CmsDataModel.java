// Stand-in for the ERP client framework (not the maker's code): base of the data models filled by response handlers; notifies DataModelListeners.
package com.cms.common.data;

import javax.swing.event.EventListenerList;

public abstract class CmsDataModel
{
    protected EventListenerList listeners = new EventListenerList();

    private boolean ready;
    private int state;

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

    /** Called by handlers once the model is fully parsed: marks it loaded and notifies the listeners. */
    public void dataReady()
    {
        ready = true;
        fireDataChanged();
    }

    public boolean isDataReady()
    {
        return ready;
    }

    /** Model state; handlers set 3 (static: unchanged, not sent back to the server). */
    public void setState(int state)
    {
        this.state = state;
    }

    public int getState()
    {
        return state;
    }
}
