// Stand-in for the ERP client shell (not the maker's code): hosts one plug-in screen in a frame, with the
// resource selector, the preferences dialog and the busy indicator that the plug-in's code calls for.
package com.cms.shell;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.CommonRequestFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.SchedulerPlugin;
import com.cms.production.SchedulerScreen;
import com.cms.production.core.FamilyComponent;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.production.core.Sequence;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkingAreaProductionTransferable;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WorkingAreaDragDropEndListener;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.production.util.ProductionConstants;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.datatransfer.Transferable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

public class ClientShell extends JFrame implements RequestListener
{
    private final JLabel status = new JLabel(" ");
    private int outstanding;
    private final JTable resourceTable;

    public ClientShell(String pluginId, boolean inquiryOnly)
    {
        super("CMS Client - " + pluginId + (inquiryOnly ? " (inquiry)" : ""));
        ClientResourceManager.setResource("KEY_CLIENT_SHELL", this);
        SelectorFactory.setRequestListener(SelectorFactory.SCHEDULER, this);
        SelectorFactory.setRequestListener(SelectorFactory.REPETITIVE_SCHEDULER, this);
        SelectorFactory.setRequestListener(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR, this);

        SchedulerPlugin plugin = new SchedulerPlugin(pluginId, inquiryOnly);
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

        if (pluginId.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            JPanel west = new JPanel(new BorderLayout());
            west.add(selector, BorderLayout.CENTER);
            west.add(workingArea(screen), BorderLayout.SOUTH);
            selector = west;
        }
        getContentPane().add(selector, BorderLayout.WEST);
        getContentPane().add(screen, BorderLayout.CENTER);
        getContentPane().add(status, BorderLayout.SOUTH);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(1400, 900);
    }

    /**
     * The working area (repetitive scheduler): the plant's part sequences (GetPartRoutings); a sequence dragged onto
     * the board is a WorkingAreaProductionTransferable of the run quantity, a family part's with its components when
     * the planning mode is Family; at the drag's end the board is told.
     */
    private JPanel workingArea(final SchedulerScreen screen)
    {
        final DefaultListModel<CodeValue> routings = new DefaultListModel<CodeValue>();
        final JSpinner quantity = new JSpinner(new SpinnerNumberModel(100, 0, 99999, 10));
        final CmsComboBox mode = ProductionComponentFactory.getFamilyPartPlanningModeComboBox();
        final JList<CodeValue> partList = new JList<CodeValue>(routings);
        partList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
                CodeValue routing = (CodeValue) v;
                return super.getListCellRendererComponent(l, routing.getCode() + "  (" + routing.getValue() + ")", i, s, f);
            }
        });
        partList.setDragEnabled(true);
        partList.setTransferHandler(new TransferHandler() {
            public int getSourceActions(JComponent c) { return COPY_OR_MOVE; }
            protected Transferable createTransferable(JComponent c) {
                CodeValue routing = partList.getSelectedValue();
                if (ProductionConstants.PART_MODE.equals(mode.getSelectedItem())) { // the part alone, without components
                    routing = new CodeValue(routing.getCode(), routing.getValue().split(";")[0]);
                }
                return new WorkingAreaProductionTransferable(workingAreaProduction(routing,
                        (Integer) quantity.getValue(), (BasicResourceList) screen.getResourceTableModel().getResources()));
            }
            protected void exportDone(JComponent c, Transferable t, int action) { workingAreaDragEnded(screen); }
        });
        RequestResponseDispatcher.dispatchRequest(CommonRequestFactory.createPartRoutingListRequest(new CmsDataModelWrapper() {
            public void setDataModel(CmsDataModel model) {
                for (int i = 0; i < model.getDataCount(); i++) {
                    routings.addElement(((CodeValueDataModel) model).getCodeValue(i));
                }
            }
            public void dataModelUpdated() { }
        }));
        JPanel quantityPanel = new JPanel(new GridLayout(0, 2));
        quantityPanel.add(new JLabel("Run quantity"));
        quantityPanel.add(quantity);
        quantityPanel.add(new JLabel("Planning mode"));
        quantityPanel.add(mode);
        JPanel area = new JPanel(new BorderLayout());
        area.add(new JLabel("Working area (drag a part onto the board)"), BorderLayout.NORTH);
        area.add(new JScrollPane(partList), BorderLayout.CENTER);
        area.add(quantityPanel, BorderLayout.SOUTH);
        area.setPreferredSize(new Dimension(260, 300));
        return area;
    }

    /**
     * A run of the part sequence (code part/sequence, value: resource codes, the default first[; a family part's
     * components]) for the working-area drag.
     */
    public static PlannedProduction workingAreaProduction(CodeValue routing, int quantity, BasicResourceList resources)
    {
        String[] part = routing.getCode().split("/");
        String[] value = routing.getValue().split(";");
        List<String> codes = Arrays.asList(value[0].split(","));
        ArrayList<FamilyComponent> components = new ArrayList<FamilyComponent>();
        for (int i = 1; i < value.length; i++) {
            for (String component : value[i].split(",")) {
                components.add(new FamilyComponent(component));
            }
        }
        ResourcePartRunInfo defaultResource = null;
        WhiteBoardResource resource = null;
        BasicResourceList alternates = new BasicResourceList();
        for (int i = 0; i < resources.getDataCount(); i++) {
            BasicResource r = resources.getBasicResource(i);
            if (r.getResourceCode().equals(codes.get(0))) {
                defaultResource = new ResourcePartRunInfo(r.isOutsideService(), r.getResourceCode(), r.getDepartmentCode());
                resource = new WhiteBoardResource(r.isOutsideService(), r.getResourceCode(), r.getName(),
                        r.getDepartmentCode(), r.getMachineGroupCode(), "", false, "0");
            } else if (codes.contains(r.getResourceCode())) {
                alternates.addResource(r);
            }
        }
        Sequence sequence = new Sequence(part[0], "", Integer.parseInt(part[1]), "", defaultResource, 0, 100, 0, "A", "",
                alternates, new BasicResourceList(), components);
        sequence.setResource(resource);
        return new PlannedProduction(sequence, quantity, 0, 0, null, null, null, null, null, null, "", "", "", "", false, 0, 0, 0);
    }

    /** Tells the board's WorkingAreaDragDropEndListeners (its table and cell editor) that the working-area drag has ended. */
    private static void workingAreaDragEnded(SchedulerScreen screen)
    {
        WhiteBoardTable table = screen.getWhiteBoardPanel().getWhiteBoardTable();
        table.workingAreaDragDropEnd();
        ((WorkingAreaDragDropEndListener) table.getDefaultEditor(WhiteBoardCellData.class)).workingAreaDragDropEnd();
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
