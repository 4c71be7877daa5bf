/*
 * Shows bill-of-material problems as a sortable, single-selection table and reports two kinds of
 * events to listeners kept in the panel's inherited listenerList. refreshBOMAnalyzerData flattens
 * a work-order problem list into one row per date problem of each part problem, replaces the
 * model's list and signals status false. The white-board callbacks track a resource count and flip
 * that status, and they clear the table when the count reaches zero. Double-clicking a row maps
 * the view row back through the sorter and passes its resource, date, work order and sequence to
 * every selection listener.
 */
package com.cms.production.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.common.ui.component.table.SortFilterTableModelFactory;
import com.cms.common.ui.preferences.TablePreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.production.core.DateBOMProblem;
import com.cms.production.core.PartBOMProblem;
import com.cms.production.core.PartBOMProblemList;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblem;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.models.BOMProblemSelectionListener;
import com.cms.production.models.WhiteBoardListener;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BOMAnalyzerMainPanel extends CmsPanel implements WhiteBoardListener {

    /**
     * Each reload replaces this list rather than clearing it, and the model is handed the same
     * list through updateModel.
     */
    private TableEntryList tableEntries = new TableEntryList();
    private AnalyzerTableModel tableModel = new AnalyzerTableModel();
    private CmsTable table;
    private SortFilterTableModel sorter;
    /**
     * Set from refresh and decremented by removeResource; the table is cleared only when it
     * reaches exactly zero.
     */
    private int whiteBoardResourceCount = 0;
    
    /** Creates a new instance of BOMAnalyzerMainPanel */
    public BOMAnalyzerMainPanel() {
        super();
        setLayout(new BorderLayout());
        // init creates the table, so it must run before the table is wrapped in the scroll pane.
        init();
        add(new CmsScrollPane(table), BorderLayout.CENTER);
    }
    
    private void init() {
        // The table views the sorter rather than the model, so once sorted or filtered, view rows
        // no longer match model rows.
        sorter = SortFilterTableModelFactory.create(tableModel);
        table = new CmsTable(sorter);
        loadPreferences();
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    Point p = e.getPoint();
                    int viewRow = table.rowAtPoint(p);
                    // rowAtPoint returns -1 when the click lands below the last row.
                    if (viewRow == -1) {
                        return;
                    }                        
                    // Without this conversion, view row 0 after sorting by net balance might be
                    // model row 5, and the wrong entry would be sent to listeners.
                    int modelRow = sorter.modelIndex(viewRow);
                    TableEntry entry = tableModel.getTableEntry(modelRow);
                    BOMProblemSelectionListener listeners[] = 
                        listenerList.getListeners(BOMProblemSelectionListener.class);
                    for (int i = 0; i < listeners.length; i++) {
                        listeners[i].selectionMade(entry.getResource(),
                            entry.getDate(),
                            entry.getWorkOrder(),
                            entry.getSequence());
                    }
                }
            }
        });
    }
    
    /**
     * Registers the table with the manager before loading saved widths and column order under
     * these keys. Default widths apply only when no width was saved, and the renderer is attached
     * last because loading can reorder columns.
     */
    private void loadPreferences() {
        TablePreferences prefs = (TablePreferences)table.getUIPreferences();
        prefs.setWidthPreferenceKey("bom_analyzer_table_width");
        prefs.setOrderPreferenceKey("bom_analyzer_table_column_order");
        prefs.setClassForPreferences(getClass());
        UIPreferencesManager.addComponent("SCHEDULER", table);
        prefs.load();
        if (!prefs.hasColumnWidthPreference()) {
            setDefaultWidths();
        }
        setRenderer();
    }
    
    /**
     * Matches on model index rather than view position because columns may have been reordered;
     * the loop stops at the first column whose model index is 12.
     */
    private void setRenderer() {
        TableColumnModel colModel = table.getColumnModel();
        for (int i = 0; i < colModel.getColumnCount(); i++) {
            TableColumn tc = colModel.getColumn(i);
            if (tc.getModelIndex() == 12) {
                tc.setCellRenderer(new BOMAnalyzerTableRenderer());
                return;
            }
        }
    }
    
    private void setDefaultWidths() {
        // Every column gets 180 pixels, so thirteen columns give a preferred table width of 2340.
        int width = 180;
        TableColumnModel colModel = table.getColumnModel();
        for (int i = 0; i < colModel.getColumnCount(); i++) {
            TableColumn tc = colModel.getColumn(i);
            tc.setResizable(true);
            tc.setWidth(width);
            tc.setPreferredWidth(width);
        }
    }
    
    /**
     * Status false is sent and the table emptied only when the decrement lands exactly on zero; a
     * removal while the count is already zero takes it to -1 and leaves the table as it is.
     */
    public void removeResource(BasicResource brl) {
        whiteBoardResourceCount--;
        if (whiteBoardResourceCount == 0) {
            BOMAnalyzerDataStatusListener[] listeners = listenerList.getListeners(BOMAnalyzerDataStatusListener.class);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].setStatus(false);
            }
            tableEntries = new TableEntryList();
            tableModel.updateModel(tableEntries);
        }
    }
    
    public void productionSelected(PlannedProduction production) { }

    public void refresh(BasicResourceList removeResources, 
                        BasicResourceList addResources) {
        // The count comes from the size of removeResources, not addResources.
        whiteBoardResourceCount = removeResources.getDataCount();
        // Status true is sent only when rows exist; with an empty table no listener is notified.
        if (tableEntries.getTableEntryCount() != 0) {
            BOMAnalyzerDataStatusListener[] listeners = listenerList.getListeners(BOMAnalyzerDataStatusListener.class);
            for (int i = 0; i < listeners.length; i++) {
                listeners[i].setStatus(true);
            }                
        }
    }
    
    public void resourceSelected(WhiteBoardResource brl) { }
    
    /**
     * Builds a fresh list, signals status false, and only then hands the list to the model; an
     * empty problem list yields an empty table.
     */
    public void refreshBOMAnalyzerData(WorkOrderBOMProblemList list) {
        tableEntries = new TableEntryList();
        for (int i = 0; i < list.getDataCount(); i++) {
            extractTableEntries(list.getWorkOrderBOMProblem(i));
        }
        BOMAnalyzerDataStatusListener[] listeners = listenerList.getListeners(BOMAnalyzerDataStatusListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].setStatus(false);
        }
        tableModel.updateModel(tableEntries);
    }
    
    private void extractTableEntries(WorkOrderBOMProblem wobp) {
        String wo = wobp.getWONumber();
        PartBOMProblemList pbpl = wobp.getAllProblems();
        for (int j = 0; j < pbpl.getPartBOMProblemCount(); j++) {
            PartBOMProblem pbp = pbpl.getPartBOMProblem(j);
            extractPartTableEntries(pbp, wo);
        }
    }
    
    private void extractPartTableEntries(PartBOMProblem pbp, String worder) {
        // This mutates the part problem before its dates are counted, so only the date problems
        // that remain become rows, each tagged with the work order number.
        pbp.removeIrrelevantDates();
        for (int j = 0; j < pbp.getDateBOMProblemCount(); j++) {
            DateBOMProblem dbp = pbp.getDateBOMProblem(j);
            TableEntry entry = new TableEntry(pbp, dbp, worder);
            tableEntries.addTableEntry(entry);
        }
    }
    
    /**
     * Both listener kinds share listenerList but are keyed by class, so each getListeners call
     * returns only its own kind.
     */
    public void addBOMProblemSelectionListener(BOMProblemSelectionListener listener) {
        listenerList.add(BOMProblemSelectionListener.class, listener);
    }
    
    public void removeBOMProblemSelectionListener(BOMProblemSelectionListener listener) {
        listenerList.remove(BOMProblemSelectionListener.class, listener);
    }
    
    public void addBOMAnalyzerDataStatusListener(BOMAnalyzerDataStatusListener listener) {
        listenerList.add(BOMAnalyzerDataStatusListener.class, listener);
    }
    
    public void removeBOMAnalyzerDataStatusListener(BOMAnalyzerDataStatusListener listener) {
        listenerList.remove(BOMAnalyzerDataStatusListener.class, listener);
    }
}
