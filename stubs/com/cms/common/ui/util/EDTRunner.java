// Stand-in for the ERP client framework (not the maker's code): runs action() on the Swing event thread.
package com.cms.common.ui.util;

import javax.swing.SwingUtilities;

public abstract class EDTRunner
{
    public abstract void action();

    public void doAction()
    {
        if (SwingUtilities.isEventDispatchThread()) {
            action();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    action();
                }
            });
        }
    }
}
