// Stand-in for the ERP client framework (not the maker's code): builds a scrollable panel listing server messages.
package com.cms.common.scheduler_refactored.util;

import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;

import java.awt.Dimension;

import javax.swing.JTextArea;

public class ErrorPanelBuilder
{
    /** One line per message: "TYPE: text". */
    public static CmsScrollPane getErrorPanel(ServiceResponseMessageList messages)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; messages != null && i < messages.getMessageCount(); i++) {
            ServiceResponseMessage m = messages.getMessage(i);
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(m.getType()).append(": ").append(m.getText());
        }
        JTextArea area = new JTextArea(text.toString());
        area.setEditable(false);
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        area.setRows(Math.min(Math.max(messages == null ? 1 : messages.getMessageCount(), 3), 12));
        CmsScrollPane pane = new CmsScrollPane(area);
        pane.setPreferredSize(new Dimension(420, pane.getPreferredSize().height + 8));
        return pane;
    }
}
