// Stand-in for the ERP client shell (not the maker's code): hosts one plug-in screen in a frame, with the
// resource selector, the preferences dialog and the busy indicator that the plug-in's code calls for.
package com.cms.shell;

import com.cms.common.ClientResourceManager;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.SchedulerPlugin;
import com.cms.production.SchedulerScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.datatransfer.Transferable;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public class ClientShell extends JFrame implements RequestListener
{
    private final JLabel status = new JLabel(" ");
    private int outstanding;
    private final SchedulerPlugin plugin;
    private final JTable resourceTable;

    public ClientShell(String pluginId, boolean inquiryOnly)
    {
        super("CMS Client - " + pluginId + (inquiryOnly ? " (inquiry)" : ""));
        ClientResourceManager.setResource("KEY_CLIENT_SHELL", this);
        SelectorFactory.setRequestListener(SelectorFactory.SCHEDULER, this);
        SelectorFactory.setRequestListener(SelectorFactory.REPETITIVE_SCHEDULER, this);
        SelectorFactory.setRequestListener(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR, this);

        plugin = new SchedulerPlugin(pluginId, inquiryOnly);
        final SchedulerScreen screen = plugin.getScreen();

        resourceTable = new JTable(screen.getResourceTableModel());
        resourceTable.setDragEnabled(true);
        resourceTable.setTransferHandler(new TransferHandler() {
            public int getSourceActions(JComponent c) { return COPY; }
            protected Transferable createTransferable(JComponent c) { return selectedResources(); }
        });
        JButton add = new JButton("Add to white board");
        add.addActionListener(e -> {
            BasicResourceList list = selectedResources();
            for (SelectorListener l : screen.getWhiteBoardPanel().getSelectorListeners()) {
                l.addResources(list);
            }
        });
        JPanel selector = new JPanel(new BorderLayout());
        selector.add(new JLabel("Resources"), BorderLayout.NORTH);
        selector.add(new JScrollPane(resourceTable), BorderLayout.CENTER);
        selector.add(add, BorderLayout.SOUTH);
        selector.setPreferredSize(new Dimension(260, 400));

        JMenuItem preferences = new JMenuItem("Preferences...");
        preferences.addActionListener(e -> showPreferences(screen));
        JMenu menu = new JMenu("Edit");
        menu.add(preferences);
        JMenuItem focus = new JMenuItem("Focus Work Order...");
        focus.addActionListener(e -> {
            String wo = JOptionPane.showInputDialog(this, "Work order");
            if (wo != null) {
                screen.getWhiteBoardPanel().focusWorkOrder(wo.trim().isEmpty() ? null : wo.trim());
            }
        });
        menu.add(focus);
        JMenuBar bar = new JMenuBar();
        bar.add(menu);
        setJMenuBar(bar);

        getContentPane().add(selector, BorderLayout.WEST);
        getContentPane().add(screen, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1400, 900);
    }

    private BasicResourceList selectedResources()
    {
        ResourceTableModel model = (ResourceTableModel) resourceTable.getModel();
        BasicResourceList list = new BasicResourceList();
        for (int row : resourceTable.getSelectedRows()) {
            list.addResource(((BasicResourceList) model.getResources()).getBasicResource(resourceTable.convertRowIndexToModel(row)));
        }
        return list;
    }

    private void showPreferences(SchedulerScreen screen)
    {
        final JDialog dialog = new JDialog(this, "Preferences", true);
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> {
            try {
                screen.getPreferencePanel().store();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            dialog.dispose();
        });
        cancel.addActionListener(e -> {
            screen.getPreferencePanel().cancel();
            dialog.dispose();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(screen.getPreferencePanel(), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.pack();
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
    }

    public SchedulerPlugin getPlugin() { return plugin; }
    public JTable getResourceTable() { return resourceTable; }

    public synchronized void sendRequest(int n)
    {
        outstanding += n;
        showStatus();
    }

    public synchronized void notifyReceivedData()
    {
        outstanding = Math.max(0, outstanding - 1);
        showStatus();
    }

    private void showStatus()
    {
        final String text = outstanding > 0 ? "Waiting for " + outstanding + " request(s)..." : "Ready";
        SwingUtilities.invokeLater(() -> status.setText(text));
    }

    /** Arguments: the plug-in id (default SCHEDULER) and optionally "inquiry". */
    public static void main(String[] args)
    {
        final String id = args.length > 0 ? args[0] : SelectorFactory.SCHEDULER;
        final boolean inquiry = args.length > 1 && args[1].equalsIgnoreCase("inquiry");
        SwingUtilities.invokeLater(() -> new ClientShell(id, inquiry).setVisible(true));
    }
}
