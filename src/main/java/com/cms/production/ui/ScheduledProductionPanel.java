/*
 * Splits the planned productions of one selected resource into two Swing tables inside a
 * horizontal split pane: scheduled productions, ordered by queue number, on the left and
 * unscheduled ones on the right. refreshResource rebuilds both lists from the resource and pushes
 * them into the two table models. Both tables, their scroll panes and the color-column editor
 * register this panel as their drop listener. A drop that moves a production to the other side
 * loads it into a modal edit dialog, and OK sends a reschedule request through the scheduler's
 * request dispatcher. Column widths and order are loaded from, and saved to, separate preference
 * keys for each table.
 */
package com.cms.production.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.CmsTableCellRenderer;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.ProductionsTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * <p/>
 * This panel is responsible for displaying a table of scheduled productions and another
 * table for non scheduled productions. It also allows for drag and drop between the two tables
 */
public class ScheduledProductionPanel extends CmsPanel implements DropTargetListener {

    static Logger logger = LogManager.getLogger(ScheduledProductionPanel.class);

    /**
     * Both lists are cleared and refilled in place by buildProductionLists on every refresh, and
     * the same instances are then handed to the table models.
     */
    private PlannedProductions scheduledProductions = new PlannedProductions();
    private PlannedProductions nonScheduledProductions = new PlannedProductions();
    private SequenceEditPanel editPanel;
    private CmsDialog editDialog;
    private ScheduledItemsTable scheduledTable;
    private NonScheduledItemsTable nonScheduledTable;
    private ProductionsTableModel scheduledModel;
    private ProductionsTableModel nonScheduledModel;
    private CmsScrollPane scheduledScrollPane;
    private CmsScrollPane nonScheduledScrollPane;
    /**
     * Cell editor for the scheduled table's color column; it is also a drag source and a drop
     * target, and it is cleared whenever the lists are rebuilt or a drop opens the dialog.
     */
    private ScheduledNonScheduledTableEditor editor = new ScheduledNonScheduledTableEditor();
    /**
     * One row height is shared by both tables so their rows line up.
     */
    private static final int rowHeight = 25;

    private WhiteBoardResource selectedResource;
    private ResourceBundle uiText = null;
    /**
     * Passed to both table constructors, so it must be assigned before initTables runs, as the
     * constructor does.
     */
    private boolean isInquiryOnly = false;

    /**
     * The order matters here: editPanel must exist before initEditDialog puts it in the dialog,
     * and initTables must run before init, because init wraps the tables in scroll panes and
     * registers drop targets on them.
     */
    public ScheduledProductionPanel(IBasicResourceList list, boolean isInquiryOnly) {
        super();
        uiText = ProductionRB.getBundle();
        this.isInquiryOnly = isInquiryOnly;
        setPreferredSize(new Dimension(800, 190));
        setMinimumSize(new Dimension(0, 0));
        editPanel = new SequenceEditPanel(SelectorFactory.SCHEDULER, true, list);
        initTables();
        init();
        initEditDialog();
    }

    private void setDefaultWidths(CmsTable table) {
        TableColumnModel cm = table.getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn tc = cm.getColumn(i);
            tc.setResizable(true);
            switch (i) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 6:
                    tc.setPreferredWidth(110);
                    tc.setWidth(110);
                    tc.setMinWidth(80);
                    break;
                case 2:
                case 5:
                case 7:
                case 8:
                case 9:
                    tc.setPreferredWidth(150);
                    tc.setWidth(150);
                    tc.setMinWidth(80);
                    break;
                default:
                    break;
            }
        }
    }

    private void initEditDialog() {
        // The owner frame comes from the client resource registry under this key, and the cast
        // requires that entry to be a JFrame.
        JFrame frame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
        editDialog = new CmsDialog(frame);
        DialogPanel dialogPanel = new DialogPanel();
        dialogPanel.setContentArea(editPanel);
        ButtonBar bar = new ButtonBar(SwingConstants.HORIZONTAL);
        CmsButton okBtn = new CmsButton("OK");
        CmsButton cancelBtn = new CmsButton(uiText.getString("cancel"));
        bar.addButton(okBtn);
        bar.addButton(cancelBtn);
        bar.build();
        dialogPanel.setButtonBar(bar);
        editDialog.setContentPane(dialogPanel);
        // OK hides the dialog and then builds the request from whatever the edit panel currently
        // holds; Cancel only hides it, so nothing is sent.
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editDialog.setVisible(false);
                buildRescheduleProductionRequest();
            }
        });
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editDialog.setVisible(false);
            }
        });
        // Being modal, the dialog makes the setVisible(true) call in drop block until OK or Cancel
        // hides it.
        editDialog.setModal(true);
        editDialog.pack();
    }

    /**
     * Sends a request to the server to reschedule the production shown in the edit panel.
     */
    private void buildRescheduleProductionRequest() {
        PlannedProduction selectedProduction = editPanel.getProduction();
        // If no resource was picked in the edit panel, the target is the production's current
        // resource; both target and current resource go into the request so that it can describe a
        // move between resources.
        BasicResource targetResource = editPanel.getResource() == null ? selectedProduction.getResource() :
                editPanel.getResource();
        int options = editPanel.getRescheduleOptions();
        // The request factory takes a collection, so the single production is wrapped in a
        // one-element list.
        PlannedProductions productions = new PlannedProductions();
        productions.addPlannedProduction(selectedProduction);
        // The reschedule options value is the only entry in the argument list.
        ArrayList args = new ArrayList();
        args.add(Integer.valueOf(options));
        Request req = SchedulerRequestFactory.getRescheduleProductionRequest(SelectorFactory.SCHEDULER,
                targetResource, selectedProduction.getResource(), productions, args);
        req.addOption(new SimpleElement("SchedulingType", editPanel.getSchedulingType()));
        // The scheduler's request listener is called with 1 before the request itself is
        // dispatched.
        SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER).sendRequest(1);
        RequestResponseDispatcher.dispatchRequest(req);
    }

    private void initTables() {
        ScheduledNonScheduledTableRenderer colorRenderer = new ScheduledNonScheduledTableRenderer();
        // Each table gets its own ProductionsTableModel wrapped in a sort/filter model; the inner
        // models are kept in fields because refreshResource updates them directly.
        scheduledModel = new ProductionsTableModel();
        nonScheduledModel = new ProductionsTableModel();
        SortFilterTableModel sortModel = SortFilterTableModelFactory.create(scheduledModel);
        scheduledTable = new ScheduledItemsTable(sortModel, 5, isInquiryOnly);

        // clicking the header clears the production held by the editor
        scheduledTable.getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                editor.clearProduction();
            }
        });
        sortModel = SortFilterTableModelFactory.create(nonScheduledModel);
        nonScheduledTable = new NonScheduledItemsTable(sortModel, 5, isInquiryOnly);
        // Preferences are loaded before the color column is located because the stored column
        // order can move it, which is why the loop below matches on model index 0 rather than on
        // view position.
        loadScheduledTablePreferences();
        scheduledTable.setMinimumSize(new Dimension(0, 0));
        // The CMS renderer is switched off, and a plain CmsTableCellRenderer becomes the default
        // for every column without its own renderer.
        scheduledTable.useCmsCellRenderer(false);
        scheduledTable.setDefaultRenderer(Object.class, new CmsTableCellRenderer());

        TableColumnModel colModel = scheduledTable.getColumnModel();
        for (int i = 0; i < scheduledTable.getColumnCount(); i++) {
            if (colModel.getColumn(i).getModelIndex() == 0) // color
            {
                colModel.getColumn(i).setCellRenderer(colorRenderer);
                // Only the scheduled table's color column gets the editor; the non-scheduled table
                // gets the same renderer instance below but no editor.
                colModel.getColumn(i).setCellEditor(editor);
            }
        }
        scheduledTable.setRowHeight(rowHeight);

        loadNonScheduledTablePreferences();
        nonScheduledTable.setMinimumSize(new Dimension(0, 0));
        nonScheduledTable.useCmsCellRenderer(false);
        nonScheduledTable.setDefaultRenderer(Object.class, new CmsTableCellRenderer());
        colModel = nonScheduledTable.getColumnModel();
        for (int i = 0; i < nonScheduledTable.getColumnCount(); i++) {
            if (colModel.getColumn(i).getModelIndex() == 0) // color
            {
                colModel.getColumn(i).setCellRenderer(colorRenderer);
            }
        }
        nonScheduledTable.setRowHeight(rowHeight);

        // Saving must use the same keys as loadScheduledTablePreferences or the saved layout is
        // never read back; the class passed here is ScheduledProductionPanel.class while loading
        // uses getClass(), and these match unless the panel is subclassed.
        scheduledTable.addAction(new AbstractAction(uiText.getString("saveTableLayout")) {
            public void actionPerformed(ActionEvent evt) {
                TablePreferences prefs = (TablePreferences) scheduledTable.getUIPreferences();
                prefs.setWidthPreferenceKey("scheduled_table_column_width");
                prefs.setOrderPreferenceKey("scheduled_table_column_order");
                prefs.setClassForPreferences(ScheduledProductionPanel.class);
                prefs.save();
            }
        });

        // Same pairing as above, with the non-scheduled keys that loadNonScheduledTablePreferences
        // reads.
        nonScheduledTable.addAction(new AbstractAction(uiText.getString("saveTableLayout")) {
            public void actionPerformed(ActionEvent evt) {
                TablePreferences prefs = (TablePreferences) nonScheduledTable.getUIPreferences();
                prefs.setWidthPreferenceKey("nonscheduled_table_column_width");
                prefs.setOrderPreferenceKey("nonscheduled_table_column_order");
                prefs.setClassForPreferences(ScheduledProductionPanel.class);
                prefs.save();
            }
        });
    }

    private void loadScheduledTablePreferences() {
        TablePreferences prefs = (TablePreferences) scheduledTable.getUIPreferences();
        prefs.setWidthPreferenceKey("scheduled_table_column_width");
        prefs.setOrderPreferenceKey("scheduled_table_column_order");
        prefs.setClassForPreferences(getClass());
        prefs.load();
        // With no stored column widths the table falls back to its default view, whether or not a
        // column order was stored.
        if (!prefs.hasColumnWidthPreference()) {
            scheduledTable.restoreDefaultViewAction();
        }
    }

    private void loadNonScheduledTablePreferences() {
        TablePreferences prefs = (TablePreferences) nonScheduledTable.getUIPreferences();
        prefs.setWidthPreferenceKey("nonscheduled_table_column_width");
        prefs.setOrderPreferenceKey("nonscheduled_table_column_order");
        prefs.setClassForPreferences(getClass());
        prefs.load();
        if (!prefs.hasColumnWidthPreference()) {
            nonScheduledTable.restoreDefaultViewAction();
        }
    }

    /**
     * Each table sits in a BorderLayout panel under a caption label, with the scheduled panel on
     * the left and the non-scheduled panel on the right of the split.
     */
    private void init() {
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        CmsPanel scheduledPanel = new CmsPanel();
        scheduledPanel.setLayout(new BorderLayout());
        CmsLabel lbl = new CmsLabel(uiText.getString("scheduledProduction"));
        lbl.setPreferredSize(new Dimension(120, 30));
        lbl.setMinimumSize(new Dimension(0, 0));
        scheduledPanel.add(lbl, BorderLayout.NORTH);
        CmsPanel nonScheduledPanel = new CmsPanel();
        nonScheduledPanel.setLayout(new BorderLayout());
        lbl = new CmsLabel(uiText.getString("nonScheduledProduction"));
        lbl.setPreferredSize(new Dimension(120, 30));
        lbl.setMinimumSize(new Dimension(0, 0));
        nonScheduledPanel.add(lbl, BorderLayout.NORTH);
        scheduledScrollPane = new CmsScrollPane(scheduledTable);
        nonScheduledScrollPane = new CmsScrollPane(nonScheduledTable);
        // Drop targets are created only after both scroll panes exist, because two of the targets
        // are the scroll panes themselves.
        initDropTargets();
        scheduledScrollPane.setPreferredSize(new Dimension(420, 120));
        scheduledScrollPane.setMinimumSize(new Dimension(0, 0));
        nonScheduledScrollPane.setPreferredSize(new Dimension(420, 120));
        nonScheduledScrollPane.setMinimumSize(new Dimension(0, 0));
        scheduledPanel.add(scheduledScrollPane, BorderLayout.CENTER);
        // With no constraint, BorderLayout places the scroll pane in CENTER, the same as on the
        // scheduled side.
        nonScheduledPanel.add(nonScheduledScrollPane);
        split.setLeftComponent(scheduledPanel);
        split.setRightComponent(nonScheduledPanel);
        setLayout(new BorderLayout());
        add(split, BorderLayout.CENTER);
    }

    /**
     * starting a drag from any table (or the original editor) can result
     * in a drop on any other table or on the original editor
     */
    private void initDropTargets() {
        // The scroll panes are registered too, so a drop over the viewport outside the table's
        // rows still reaches this listener and counts as a drop on that side.
        new DropTarget(scheduledTable, DnDConstants.ACTION_MOVE, this);
        new DropTarget(nonScheduledTable, DnDConstants.ACTION_MOVE, this);
        new DropTarget(scheduledScrollPane, DnDConstants.ACTION_MOVE, this);
        new DropTarget(nonScheduledScrollPane, DnDConstants.ACTION_MOVE, this);
        new DropTarget(editor, DnDConstants.ACTION_MOVE, this);
        new DropTarget(editor.getTextField(), DnDConstants.ACTION_MOVE, this);
    }

    /**
     * This method receives the parent's selected resource, builds the scheduled
     * and non scheduled lists and asks the models to update.
     *
     * @param resource the selected resource, may be null
     */
    public void refreshResource(WhiteBoardResource resource) {
        // Null is accepted and leaves both tables empty. An edit in progress is stopped before the
        // editor is cleared and the models are replaced, so the editor does not keep a production
        // from the previous resource.
        selectedResource = resource;
        buildProductionLists();
        if (scheduledTable.isEditing()) {
            scheduledTable.editingStopped(new ChangeEvent(this));
        }
        editor.clearProduction();
        scheduledModel.updateModel(scheduledProductions, false);
        nonScheduledModel.updateModel(nonScheduledProductions, false);
    }

    /**
     * Both lists are emptied first, so a null resource ends with two empty lists rather than stale
     * rows.
     */
    private void buildProductionLists() {
        scheduledProductions.clear();
        nonScheduledProductions.clear();
        if (selectedResource == null) {
            return;
        }
        PlannedProductions productions = selectedResource.getPlannedProductions();
        for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
            PlannedProduction production = productions.getPlannedProduction(i);
            if (production.isScheduled()) {
                /* find the correct place in the list according to queue number */
                int queueNumber = Integer.parseInt(production.getQueueNumber());
                boolean added = false;
                for (int j = 0; j < scheduledProductions.getPlannedProductionCount(); j++) {
                    if (queueNumber < Integer.parseInt(scheduledProductions.getPlannedProduction(j).getQueueNumber())) {
                        scheduledProductions.addPlannedProduction(production, j);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    scheduledProductions.addPlannedProduction(production);
                }
            } else {
                // Unscheduled productions keep the order in which the resource returns them.
                nonScheduledProductions.addPlannedProduction(production);
            }
        }
    }

    /**
     * Check that flavors are supported and accept the drag
     */
    public void dragEnter(DropTargetDragEvent evt) {
        // Acceptance needs both conditions: a drag started from one of this panel's tables or from
        // the editor, and at least one offered flavor whose representation class is exactly
        // PlannedProduction. A matching flavor from any other drag source is still rejected.
        DataFlavor[] flavors = evt.getCurrentDataFlavors();
        if (scheduledTable.isDragInProgress() ||
                nonScheduledTable.isDragInProgress() ||
                editor.isDragInProgress()) {
            // accept only if supported
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].getRepresentationClass().equals(PlannedProduction.class)) {
                    evt.acceptDrag(DnDConstants.ACTION_MOVE);
                    return;
                }
            }
        }
        // reject if the drag did not start in this panel or the flavor is not supported
        evt.rejectDrag();
    }

    /**
     * The user pressed the left mouse button, initiated a drag, and has now
     * positioned the mouse such that it is over the table.
     */
    public void dragOver(DropTargetDragEvent evt) {
        // This repeats the test in dragEnter on every move; the two must change together, or a
        // drag accepted on entry could be rejected while it moves over a target.
        DataFlavor[] flavors = evt.getCurrentDataFlavors();
        if (scheduledTable.isDragInProgress() ||
                nonScheduledTable.isDragInProgress() ||
                editor.isDragInProgress()) {
            // accept only if supported
            for (int i = 0; i < flavors.length; i++) {
                if (flavors[i].getRepresentationClass().equals(PlannedProduction.class)) {
                    evt.acceptDrag(DnDConstants.ACTION_MOVE);
                    return;
                }
            }
        }
        // reject if the drag did not start in this panel or the flavor is not supported
        evt.rejectDrag();
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public void drop(DropTargetDropEvent evt) {

        Transferable data = evt.getTransferable();
        PlannedProduction draggedProduction = null;
        try {
            // The flavor is built fresh from PlannedProduction.class, and the support check
            // depends on DataFlavor equality with the flavor offered by the drag source.
            if (data.isDataFlavorSupported(new DataFlavor(PlannedProduction.class, "Production"))) {
                if (scheduledTable.isDragInProgress() ||
                        nonScheduledTable.isDragInProgress() ||
                        editor.isDragInProgress()) {
                    // The drop is accepted before the data is read, so a read that throws below
                    // still reaches dropComplete, but with failure.
                    evt.acceptDrop(DnDConstants.ACTION_MOVE);
                    draggedProduction = (PlannedProduction) data.getTransferData(new DataFlavor(PlannedProduction.class, "Production"));
                } else {
                    evt.rejectDrop();
                    return;
                }
            } else {
                evt.rejectDrop();
                return;
            }
        } catch (UnsupportedFlavorException e) {
            // After either exception draggedProduction stays null, so the drop is reported as
            // failed and no dialog opens.
            logger.error("Reschedule Sequence", e);
        } catch (IOException e) {
            logger.error("Reschedule Sequence", e);
        }
        // Only drops that were accepted get here, because rejected drops have already returned.
        evt.dropComplete(draggedProduction != null);

        // The component that owns the DropTarget tells which side the drop landed on: one of the
        // tables, one of the scroll panes, the editor or its text field.
        Component target = evt.getDropTargetContext().getDropTarget().getComponent();
        // Center the dialog box on parent
        Container aRootPane = SwingUtilities.getAncestorOfClass(JRootPane.class, this);
        // Outside a root pane the dialog keeps whatever location it had before.
        if (aRootPane != null) {
            editDialog.setLocationRelativeTo(aRootPane);
        }
        if (draggedProduction != null) {
            /* a non scheduled production dropped on the scheduled side, or a scheduled
                production dropped on the non scheduled side, opens the edit dialog
                for rescheduling it.
            */
            if (!draggedProduction.isScheduled() &&
                    (target == scheduledTable || target == scheduledScrollPane || target == editor || target == editor.getTextField())) {
                if (scheduledTable.isEditing()) {
                    scheduledTable.editingStopped(new ChangeEvent(evt.getSource()));
                }
                editor.clearProduction();
                editPanel.setProduction(draggedProduction);
                // The title shows the part number and sequence number, then the work order number
                // in brackets; setVisible blocks here until the modal dialog is closed.
                editDialog.setTitle(draggedProduction.getPartNumber() + " " + draggedProduction.getSequenceNumber() + "   [" + draggedProduction.getWoNumber() + "]");
                editDialog.setVisible(true);
            } else if (draggedProduction.isScheduled() && (target == nonScheduledTable || target == nonScheduledScrollPane)) {
                editor.clearProduction();
                editPanel.setProduction(draggedProduction);
                editDialog.setTitle(draggedProduction.getPartNumber() + " " + draggedProduction.getSequenceNumber() + "   [" + draggedProduction.getWoNumber() + "]");
                editDialog.setVisible(true);
            }
        }
    }

    public void dragExit(DropTargetEvent arg0) {
    }

    /**
     * when color coding mode changes, the renderer of the first column (colors)
     * must be updated.
     *
     * @param mode the new color coding mode
     */
    public void updateColorCodingMode(int mode) {
        // The color column's view position is found by model index because the column order may
        // have been changed; colorCol keeps 0 when no column has model index 0.
        editor.updateColorCodingMode(mode);
        int colorCol = 0;
        TableColumnModel colModel = scheduledTable.getColumnModel();
        for (int i = 0; i < colModel.getColumnCount(); i++) {
            if (colModel.getColumn(i).getModelIndex() == 0) // color column
            {
                colorCol = i;
                break;
            }
        }
        ((ScheduledNonScheduledTableRenderer) scheduledTable.getCellRenderer(0, colorCol)).updateColorCodingMode(mode);
        // Repainting the whole panel redraws both tables with the new mode.
        repaint();
    }

    /**
     * Call when the panel is discarded: it disposes the edit dialog and lets the edit panel
     * release its own resources.
     */
    public void cleanup() {
        editDialog.dispose();
        editPanel.cleanup();
    }

}
