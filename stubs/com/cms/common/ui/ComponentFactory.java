// Stand-in for the ERP client framework (not the maker's code): builds framework dialogs.
package com.cms.common.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.ui.component.CmsDialog;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class ComponentFactory
{
    /**
     * A modal CmsDialog (packed when first shown, see CmsDialog) owned by the client shell frame whose content pane is a DialogPanel holding the component.
     *
     * @param title dialog title
     * @param owner the owner JFrame, or null for the client shell (ClientResourceManager "KEY_CLIENT_SHELL")
     * @param content the dialog content
     * @param unused1 not used
     * @param unused2 not used
     */
    public static CmsDialog createCmsDialog(String title, Object owner, Component content, Object unused1, Object unused2)
    {
        JFrame frame = owner instanceof JFrame ? (JFrame) owner
                : (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        CmsDialog dialog = new CmsDialog(frame);
        dialog.setTitle(title);
        DialogPanel panel = new DialogPanel();
        panel.setContentArea(content instanceof JComponent ? (JComponent) content : new JScrollPane(content));
        dialog.setContentPane(panel);
        dialog.setModal(true);
        return dialog;
    }
}
