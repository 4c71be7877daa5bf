// Stand-in for the ERP client framework (not the maker's code): base class of a client plug-in; shows server messages to the user.
package com.cms.plugin;

import com.cms.common.ClientResourceManager;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class DefaultPlugin
{
    public DefaultPlugin()
    {
    }

    /** Shows the messages (if any) in a dialog owned by the client shell frame. */
    public void displayMessagePanel(final String title, final ServiceResponseMessageList messages)
    {
        if (messages == null || messages.getMessageCount() == 0)
            return;
        Runnable show = new Runnable()
        {
            public void run()
            {
                Component owner = (Component) ClientResourceManager.getResource(ClientResourceManager.KEY_CLIENT_SHELL);
                JOptionPane.showMessageDialog(owner, messages.toString(), title, JOptionPane.INFORMATION_MESSAGE);
            }
        };
        if (SwingUtilities.isEventDispatchThread())
            show.run();
        else
            SwingUtilities.invokeLater(show);
    }
}
