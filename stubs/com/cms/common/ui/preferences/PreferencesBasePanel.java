// Stand-in for the ERP client framework (not the maker's code): base of a plug-in preferences page; the host's preferences dialog calls store() on OK and cancel() on Cancel.
package com.cms.common.ui.preferences;

import java.awt.BorderLayout;
import java.util.prefs.BackingStoreException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class PreferencesBasePanel extends JPanel
{
    /** the area the subclass fills with its preference controls */
    protected JPanel preferenceDisplayPanel = new JPanel();

    public PreferencesBasePanel(String title)
    {
        setLayout(new BorderLayout());
        if (title != null && !title.isEmpty()) {
            JLabel header = new JLabel(title);
            header.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
            add(header, BorderLayout.NORTH);
        }
        add(preferenceDisplayPanel, BorderLayout.CENTER);
    }

    /** Stores the values shown (OK). */
    public abstract void store() throws BackingStoreException;

    /** Discards the changes shown (Cancel). */
    public abstract void cancel();
}
