/*
 * Swing table model for a scheduling whiteboard, with one row per resource and one column per day
 * of the horizon; each cell value comes from a WhiteBoardRowData built from the row's resource and
 * the horizon. It keeps two resource lists: the rows on show in `resources`, and every loaded
 * resource in `unfilteredResourceList`, so that an alternate-resources filter can hide rows and
 * later bring them back. setDataModel is the entry for incoming data: resource lists add or
 * replace rows, and BOM problem lists are attached to the planned productions on the board.
 * Department shift data lives in static tables keyed "plugin_deptCode", shared by every instance.
 * Listeners of several types are told when editing must stop, rows change, templates change or
 * selections reset, and the model also manages ctrl- and shift-click selection of planned
 * productions within a row.
 */
package com.cms.production.models;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.scheduler_refactored.models.ViewUpdateListener;
import com.cms.common.scheduler_refactored.util.TemplateSelectionListener;
import com.cms.common.ui.component.table.CmsTableModel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblem;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.editors.WorkOrderSelectionListener;
import com.cms.production.ui.FilteredListListener;
import com.cms.production.ui.WhiteBoardEditingListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WhiteBoardTableModel extends CmsTableModel implements CmsDataModelWrapper, ResourceListener, ResourceScheduleListener{

    static Logger logger = LogManager.getLogger (WhiteBoardTableModel.class);
    /**
     * Rows on show; the resource at index i owns the row data at rowDataList index i, and every
     * add, remove and move below changes both lists together to keep that pairing.
     */
    private BasicResourceList resources = new BasicResourceList();
    /**
     * Every resource loaded, including those hidden by displayAlternates;
     * clearAlternateResourcesFilter reloads the board from a copy of it.
     */
    private BasicResourceList unfilteredResourceList = new BasicResourceList();
    /**
     * Day i of this range is table column i; it is replaced from a WhiteBoardPanel property when a
     * horizon update is flagged.
     */
    private TimeRange horizon;
    private ArrayList<WhiteBoardRowData> rowDataList = new ArrayList<WhiteBoardRowData>();
    /**
     * Replaced whenever setDataModel receives a WorkOrderBOMProblemList, and emptied once the last
     * row is removed.
     */
    private WorkOrderBOMProblemList bomProblems = new WorkOrderBOMProblemList();
    /**
     * Static, so shared by all models; keys are plugin + "_" + department code, and an entry is
     * dropped when no displayed resource of that department is left.
     */
    private static Hashtable<String, DepartmentShifts> departmentShifts = new Hashtable<String, DepartmentShifts>();
    /**
     * Second copy of the shift data that survives filter removals (removeResource with
     * removeFromUnfiltered false); setDataModel copies it back into departmentShifts when the full
     * list is restored.
     */
    private static Hashtable<String, DepartmentShifts> unfilteredDepartmentShifts = new Hashtable<String, DepartmentShifts>();
    /**
     * Holds listeners of several types, each retrieved by its class through getListeners.
     */
    private EventListenerList listenerList = new EventListenerList();
    /**
     * Told through setFilteredList whenever the alternate-resources filter turns on or off.
     */
    private ArrayList<FilteredListListener> filteredListListener = new ArrayList<FilteredListListener>();
    /**
     * Given the live row data list after each deferred data change in setDataModel.
     */
    private ArrayList<WhiteBoardRowDataListListener> rowDataListListeners = new ArrayList<WhiteBoardRowDataListListener>();

    private String plugin;

    /**
     * Codes passed to TemplateSelectionListener.templateModified: UPDATE after new resources
     * arrive, REMOVE after a row is deleted.
     */
    public static final int UPDATE = 0;
    public static final int REMOVE = 1;

    /**
     * While useTemplateResourceListForOrder is true, the next resource list loaded is placed in
     * this list's order; the array holds the incoming resource for each template position.
     */
    private BasicResourceList templateResourceList;
    private WhiteBoardResource[] templateWBResourceList;
    private boolean  useTemplateResourceListForOrder = false;

    /**
     * Loaded once by the first constructor; DAYS_OF_WEEK is indexed by ComplexDate.dayOfWeek(), so
     * values 0 to 6 map to Monday through Sunday in this order.
     */
    private static ResourceBundle uiText;
    private static String[] DAYS_OF_WEEK;
    /**
     * True while displayAlternates has hidden part of the list.
     */
    private boolean filteredList;
    /**
     * Set by setHorizonUpdateInProgress and cleared by the next resource-list setDataModel, which
     * then rereads the horizon and fires a structure change.
     */
    private boolean horizonUpdateInProgress = false;

    /**
     * Only one header shows a drag time; with expandedColumnDragTime null the index has no effect.
     */
    private int expandedColumnIndex;
    private ComplexDate expandedColumnDragTime;
    /**
     * Position, within the flattened entries of the row being edited, of the last clicked
     * production; -1 means none and is the value after each data load.
     */
    private int lastClickedIndex = -1;

    /**
     * Row of the previous selection call; moving to another row clears all selections first.
     */
    private int lastEditingRow = -1;

    /**
     * The null check on the static array makes the bundle lookup happen only for the first model
     * built.
     */
    public WhiteBoardTableModel(TimeRange horizon, String plugin) {
        super();
        this.plugin = plugin;
        this.horizon = horizon;
        if (DAYS_OF_WEEK == null) {
            uiText = ProductionRB.getBundle();
            DAYS_OF_WEEK = new String[]{uiText.getString("monday"), uiText.getString("tuesday"),
            uiText.getString("wednesday"), uiText.getString("thursday"), uiText.getString("friday"),
            uiText.getString("saturday"), uiText.getString("sunday")};
        }
    }

    /**
     * Must be called before setDataModel when the horizon changes, so that call picks up the new
     * range and rebuilds the columns.
     */
    public void setHorizonUpdateInProgress() {
        horizonUpdateInProgress = true;
    }

    public TimeRange getHorizon(){
        return horizon;
    }

    /**
     * Rebuilds one row from the resource now at that index with the current horizon, keeping the
     * row in place so index pairing with resources holds.
     */
    public void updateRowData(int rowIndex){
        WhiteBoardRowData rowData = new WhiteBoardRowData((WhiteBoardResource)resources.getBasicResource(rowIndex), horizon);
        rowDataList.remove(rowIndex);
        rowDataList.add(rowIndex, rowData);
    }

    /**
     * Appends only; the caller must append the same resource to resources to keep rows and
     * resources aligned.
     */
    public void addRowData(WhiteBoardResource newResource){
        WhiteBoardRowData rowData = new WhiteBoardRowData(newResource, horizon);
        rowDataList.add(rowData);
    }

    /**
     * Linear search by equals over the displayed rows only; returns -1 when the resource is hidden
     * by the filter or absent.
     */
    public int getIndexForResource (BasicResource query) {
        for (int i = 0 ; i < resources.getDataCount() ; ++i) {
            if (resources.getBasicResource (i).equals (query))
                return i;
        }
        return -1;
    }

    /**
     * Compares calendar dates with sameDate, so any time of day on a horizon day maps to that
     * column; returns -1 for dates outside the horizon.
     */
    public int getIndexForDate (ComplexDate query) {
        for (int i = 0; i < this.horizon.getDayDuration(); i++) {
            if (query.sameDate(this.horizon.getDate(i)))
                 return i;
        }
        return -1;
    }

    /**
     * Looks only at displayed rows, so a department whose resources are all hidden by the filter
     * counts as absent.
     */
    public boolean hasResourcesOnWhiteboard(String deptCode){
        for (int i = 0 ; i < resources.getDataCount() ; ++i) {
            if (((WhiteBoardResource)resources.getBasicResource (i)).getDepartmentCode().equals (deptCode))
                return true;
        }
        return false;
    }

    public boolean containsResource(BasicResource val){
        return resources.contains(val);
    }

    /**
     * Column count follows the horizon length, so a changed horizon needs
     * fireTableStructureChanged.
     */
    public int getColumnCount() {
        return horizon.getDayDuration();
    }

    public int getRowCount() {
        return rowDataList.size();
    }

    /**
     * Delegates to the row data object of that row.
     */
    public int getRowCountAtRow(int rowIndex){
        WhiteBoardRowData rowData = rowDataList.get(rowIndex);
        return rowData.getRowCount();
    }

    public Object getValueAt(int row, int column) {
        WhiteBoardRowData rowData = rowDataList.get(row);
        return rowData.getCellData(column);
    }

    /**
     * Every column reports WhiteBoardCellData, so a renderer or editor registered for that class
     * serves the whole table.
     */
    public Class getColumnClass(int c) {
        return WhiteBoardCellData.class;
    }

    /**
     * Builds a two-line HTML header of date and weekday; the expanded column adds the drag time in
     * brackets, e.g. when column 2 is expanded its header ends with "<br>" + weekday name + "
     * [" + time + "]</html>".
     */
    public String getColumnName(int index){
        ComplexDate cDate = horizon.getDate(index);
        if(index == expandedColumnIndex && expandedColumnDragTime != null){
            return "<html>"+cDate.dateToStringJavaFormat()+"<br>"+DAYS_OF_WEEK[cDate.dayOfWeek()]+"     ["+expandedColumnDragTime.timeToStringJavaFormat()+"]</html>";
        }
        return "<html>"+cDate.dateToStringJavaFormat()+"<br>"+DAYS_OF_WEEK[cDate.dayOfWeek()]+"</html>";
    }

    public ComplexDate getDateAtColumn(int index){
        return horizon.getDate(index);
    }

    public WhiteBoardResource getResourceAt(int row){
        return (WhiteBoardResource)resources.getBasicResource(row);
    }

    /**
     * A null list is ignored and leaves any earlier template in force; the slot array is sized to
     * the template and filled by the next setDataModel.
     */
    public void setTemplateResourceList(BasicResourceList templateResourceList){
        if(templateResourceList != null){
            this.templateResourceList = templateResourceList;
            this.templateWBResourceList = new WhiteBoardResource[templateResourceList.getDataCount()];
            this.useTemplateResourceListForOrder = true;
        }
    }

    /**
     * Shows only the given alternates: the board is first reloaded with every unfiltered resource,
     * then each displayed resource missing from filteredResourceList is removed while staying in
     * the unfiltered list and shift copy.
     */
    public void displayAlternates(BasicResourceList filteredResourceList){

        if(logger.isDebugEnabled()){
            logger.debug("WhiteBoardTableModel.displayAlternates:");
            for(int i = 0; i < filteredResourceList.getDataCount(); i++){
                logger.debug("Filtered List Entry: "+filteredResourceList.getBasicResource(i));
            }
        }

        // Restoring the full list first means resources hidden by an earlier filter can reappear
        // in this one.
        this.setDataModel(unfilteredResourceList.copy());

        // Iterates a copy because removeResource shrinks resources during the loop.
        BasicResourceList filterResources = resources.copy();
        for(int i = 0 ; i < filterResources.getDataCount(); i++){
            BasicResource tempResource = filterResources.getBasicResource(i);
            if(!filteredResourceList.contains(tempResource)){
                // False keeps the resource in unfilteredResourceList and its shifts in the
                // unfiltered copy, so clearing the filter can bring it back.
                removeResource(tempResource, false);
            }
        }
        fireFilteredList(true);
    }

    /**
     * Records the filter state before notifying, so listeners that query the model see the new
     * value.
     */
    private void fireFilteredList(boolean state){
        filteredList = state;
        Iterator<FilteredListListener> listeners = filteredListListener.iterator();
        while(listeners.hasNext()){
            FilteredListListener filteredListener = listeners.next();
            filteredListener.setFilteredList(state);
        }
    }

    /**
     * Reloads the board from a copy of the unfiltered list; the rebuild branch in setDataModel
     * restores the hidden rows. Listeners hear of it only if a filter was active.
     */
    public void clearAlternateResourcesFilter(){
        logger.debug("WhiteBoardTableModel.clearAlternateResourcesFilter");

        this.setDataModel(unfilteredResourceList.copy());
        if(filteredList)
            fireFilteredList(false);
    }

    /**
     * Central loader. A BasicResourceList adds or replaces rows and notifies views and the
     * plugin's request listener; a WorkOrderBOMProblemList attaches BOM problems to productions.
     * Any other type is ignored.
     */
    public void setDataModel(CmsDataModel data){
        logger.debug("WhiteBoardTableModel.setDataModel()");
        // Row contents may change, so a stored shift-click anchor would point at the wrong entry.
        setLastClickedIndex(-1);
        if(data instanceof BasicResourceList){
            // Editors are stopped before rows are replaced so no editor keeps working on a row
            // that is about to change.
            WhiteBoardEditingListener[] l = listenerList.getListeners(WhiteBoardEditingListener.class);
            for(int k = 0; k < l.length; k++){
                l[k].stopEditing();
            }
            BasicResourceList localData = (BasicResourceList)data;
            BasicResourceList newResources = new BasicResourceList();
	        // Runs when the incoming list holds resources not on show, as when a filter is
	        // cleared. Example: unfiltered {A,B,C}, shown {A}, incoming {A,B,C}: all rows are
	        // removed but the unfiltered list is kept, shifts are restored, and {A,B,C} is
	        // reloaded from an emptied unfiltered list that the loop below rebuilds.
	        if(unfilteredResourceList.getDataCount() > 0 && !resources.containsAll(localData)){
                removeAll(false);
                // Rows were removed with removeFromUnfiltered false, which may have dropped shared
                // shift entries; the unfiltered copy puts them back.
                departmentShifts.putAll(unfilteredDepartmentShifts);
                for(int i = 0 ; i < localData.getDataCount(); i++){
                    WhiteBoardResource tempResource = (WhiteBoardResource)localData.getBasicResource(i);
                    updateUnfilteredResourceList(tempResource);
                }
                localData = unfilteredResourceList.copy();
                unfilteredResourceList.clearData();
                fireFilteredList(false);
            }

            // The new range is read from the panel property "TimeRange_" + plugin, so that
            // property must be set before this call.
            if(horizonUpdateInProgress){
                    horizon = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_"+plugin);
            }
            for(int i = 0 ; i < localData.getDataCount(); i++){
                WhiteBoardResource newResource = (WhiteBoardResource)localData.getBasicResource(i);
                //need to find if resource already exists.  If so make sure to use it
                int index = -1;
                // In template mode the index is a template position, not a board row.
                if(useTemplateResourceListForOrder){
                    index = templateResourceList.indexOf(newResource);
                }
                else{
                    index = getIndexForResource(newResource);
                }
                // Not on the board (or not in the template): appended as a new row and counted in
                // newResources for the view and template notices below.
                if(index == -1){
                    newResources.addResource(newResource);
                    resources.addResource(newResource);
                    this.addRowData(newResource);
                    updateUnfilteredResourceList(newResource);
                }
                else {
                    // Already on the board: swapped in place and its row rebuilt, so the row keeps
                    // its position.
                    if(!useTemplateResourceListForOrder) {
                        resources.removeResource(index);
                        resources.addResource(index, newResource);
                        this.updateRowData(index);
                        updateUnfilteredResourceList(newResource);
                    }
                    else {
                        // Held in its template slot and added in template order after the loop.
                        templateWBResourceList[index] = newResource;
                    }
                }

            }
            // Appends every template slot in template order, then switches template mode off and
            // empties the template so it applies to one load only.
            if(useTemplateResourceListForOrder) {
                for(WhiteBoardResource tempResource : templateWBResourceList) {
                  newResources.addResource(tempResource);
                  resources.addResource(tempResource);
                  this.addRowData(tempResource);
                  updateUnfilteredResourceList(tempResource);
                }
               useTemplateResourceListForOrder = false;
               templateResourceList.clearData();
            }
            // Rows may hold new PlannedProduction objects, so the current BOM problems are
            // attached again.
            extractProblems();
            // Productions may have been replaced, so the selected, anchor and BOM-analyzer
            // productions held by listeners are reset.
            WorkOrderSelectionListener[] wl = listenerList.getListeners(WorkOrderSelectionListener.class);
            for(int k = 0; k < wl.length; k++){
                    wl[k].resetSelectedProduction();
                    wl[k].resetAnchorProduction();
                    wl[k].resetBOMAnalyzerProduction();
            }

            // A horizon change alters the column count and needs a synchronous structure change;
            // otherwise the data change and row data notice are posted to the event thread to run
            // later.
            if (horizonUpdateInProgress) {
                this.fireTableStructureChanged();
                horizonUpdateInProgress = false;
            }
            else {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run(){
                        WhiteBoardTableModel.this.fireTableDataChanged();
                        fireRowDataListChanged();
                    }
                });
            }

            // Views get both the full list and just the resources added by this load.
            ViewUpdateListener[] list = listenerList.getListeners(ViewUpdateListener.class);
            for(int i = 0; i < list.length; i++){
                list[i].refresh(resources, newResources);
            }

            // Template listeners hear UPDATE only when at least one resource was new to the board.
            if(newResources.getDataCount() > 0){
                    TemplateSelectionListener[] l2 = listenerList.getListeners(TemplateSelectionListener.class);
                    for(int i = 0; i < l2.length; i++){
                        l2[i].templateModified(WhiteBoardTableModel.UPDATE);
                }
            }

            // Picks the request listener for the three known plugins; any other plugin logs an
            // error and returns before notifyReceivedData.
            RequestListener rl = null;
            if(plugin.equals(SelectorFactory.SCHEDULER))
                rl = SelectorFactory.getRequestListener (SelectorFactory.SCHEDULER);
            else if(plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER))
                rl = SelectorFactory.getRequestListener (SelectorFactory.REPETITIVE_SCHEDULER);
            else if(plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR))
                rl = SelectorFactory.getRequestListener (SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR);
            else {
            	logger.error("Invalid plugin for UI component: " + plugin);
            	return;
            }
            rl.notifyReceivedData();
        }
        else if(data instanceof WorkOrderBOMProblemList){
            bomProblems = (WorkOrderBOMProblemList)data;
            extractProblems();
            this.fireTableDataChanged();
            ViewUpdateListener[] list = listenerList.getListeners(ViewUpdateListener.class);
            for(int i = 0; i < list.length; i++){
                    if(list[i] instanceof WhiteBoardListener)
                        ((WhiteBoardListener)list[i]).refreshBOMAnalyzerData(bomProblems);
                }
            SelectorFactory.getRequestListener (plugin).notifyReceivedData();
        }
    }

    /**
     * Keeps the unfiltered list in board order: a present resource is replaced in place; an absent
     * one goes to its board index, else to the end. Example: board [A,B,C], unfiltered [A,C],
     * updating B inserts at 1 giving [A,B,C].
     */
    private void updateUnfilteredResourceList(WhiteBoardResource newResource){
        int index = unfilteredResourceList.getIndexOf(newResource);
        if(index > -1){
            unfilteredResourceList.removeResource(index);
            unfilteredResourceList.addResource(index, newResource);
        }
        else{//resource not present so add in proper position, not just add on to bottom
            index = resources.getIndexOf(newResource);
            if(index > -1){
                unfilteredResourceList.addResource(index, newResource);
            }
            else{
                unfilteredResourceList.addResource(newResource);
            }
        }
    }

    /**
     * For each production on each displayed row, looks up the problem by work-order number and,
     * when found, sets that sequence's part and material problems and records on the problem the
     * sequence's run range from copies of its start and completion dates. Productions with no
     * matching problem keep what they had.
     */
    private void extractProblems(){
        for(int i = 0; i < resources.getDataCount(); i++){
            WhiteBoardResource temp = (WhiteBoardResource)resources.getBasicResource(i);
            for(int j = 0; j < temp.getPlannedProductionCount(); j++){
                PlannedProduction tempProduction = temp.getPlannedProduction(j);
                String woNumber = tempProduction.getWoNumber();
                int sequenceNumber = tempProduction.getSequenceNumber();
                WorkOrderBOMProblem tempBOMProblem = bomProblems.getWorkOrderBOMProblem(woNumber);
                if(tempBOMProblem != null){
                    tempProduction.setPartProblems(tempBOMProblem.getWOPartBOMProblem(sequenceNumber));
                    tempProduction.setMaterialProblems(tempBOMProblem.getMaterialBOMProblems(sequenceNumber));
                    tempBOMProblem.setRunTimeRange(sequenceNumber, new TimeRange(tempProduction.getSequenceStartDate().copy(), tempProduction.getSequenceCompletionDate().copy()));
                }
            }
        }
    }

    public void addViewUpdateListener(ViewUpdateListener listener){
        listenerList.add(ViewUpdateListener.class, listener);
    }

    public void removeViewUpdateListener(ViewUpdateListener listener){
        listenerList.remove(ViewUpdateListener.class, listener);
    }

    /**
     * Returns the model's own list, not a copy.
     */
    public BasicResourceList getResources(){
        return resources;
    }

    public BasicResourceList getUnfilteredResources(){
        return unfilteredResourceList;
    }

    /**
     * Repaints all cells without changing structure, for callers that altered row contents
     * directly.
     */
    public void dataModelUpdated(){
        this.fireTableDataChanged();
    }

    /**
     * Every cell is editable so the table passes clicks to the cell editor.
     */
    public boolean isCellEditable(int row, int col){
        return true;
    }

    /**
     * Shift data is static and shared, so the plugin prefix keeps each plugin's departments apart.
     */
    public static boolean shiftInfoExists(String plugin, String deptCode){
        return departmentShifts.containsKey(plugin+"_"+deptCode); //departmentshift is static...need to keep shift info separated between plugins.
    }

    /**
     * Keys are gathered first and removed afterwards to avoid changing the key set while iterating
     * it. Matching is by key prefix, and only the live table is cleared, not the unfiltered copy.
     */
    public static void clearShiftInfos(String plugin){
        Set keys = departmentShifts.keySet();
        ArrayList pluginKeys = new ArrayList();
        for(Iterator it = keys.iterator(); it.hasNext();){
            String key = (String)it.next();
            if(key.startsWith(plugin))
                pluginKeys.add(key);
        }
        for(int j = 0; j < pluginKeys.size(); j++){
            departmentShifts.remove(pluginKeys.get(j));
        }
    }

    /**
     * Returns null when no shifts are stored for that plugin and department.
     */
    public static DepartmentShifts getDepartmentShifts(String plugin, String deptCode){
        return departmentShifts.get(plugin+"_"+deptCode);
    }

    /**
     * Stored in both tables so the unfiltered copy can restore it after filtered removals.
     */
    public static void setDepartmentShifts(String plugin, String deptCode, DepartmentShifts shifts){
        departmentShifts.put(plugin+"_"+deptCode, shifts);
        if(unfilteredDepartmentShifts.containsKey(plugin+"_"+deptCode)){
            unfilteredDepartmentShifts.remove(plugin+"_"+deptCode);
        }
        unfilteredDepartmentShifts.put(plugin+"_"+deptCode, shifts);
    }

    /**
     * Removes every resource, including those hidden by the filter, and turns the filter state
     * off.
     */
    public void clearWhiteBoard(){
        removeAll(true);
        fireFilteredList(false);
    }

    /**
     * Tables prepare before rows vanish. With true, each pass removes the first unfiltered
     * resource from both lists, draining the unfiltered list; with false, only displayed rows are
     * drained and the unfiltered list stays intact.
     */
    private void removeAll(boolean clearUnfilteredResources){
        TableModelListener[] tmList = this.getListeners(TableModelListener.class);
        for(int i = 0; i < tmList.length; i++){
            TableModelListener t = tmList[i];
            if(t instanceof WhiteBoardTable){
                ((WhiteBoardTable)t).prepareForClear();
            }
        }
        if(clearUnfilteredResources){
            while(unfilteredResourceList.getDataCount() > 0){
                this.removeResource(unfilteredResourceList.getBasicResource(0), true);
            }
        }
        else{
            while(resources.getDataCount() > 0){
                this.removeResource(resources.getBasicResource(0), false);
            }
        }
    }

    /**
     * Each removal goes through the public one-argument overload, so the filter may be cleared
     * part way through if the shown list empties.
     */
    public void removeResources(BasicResourceList resources) {
        for(int i = 0; i < resources.getDataCount(); i++){
            this.removeResource(resources.getBasicResource(i));
        }
    }//removeResources

    /**
     * Removing the last shown row while filtered clears the filter, which reloads the full
     * unfiltered list.
     */
    public void removeResource(BasicResource r){
        this.removeResource(r, true);
        if(filteredList && resources.getDataCount() == 0){
            logger.debug("removeResource...filtered list is now empty...clearing the filter");
            clearAlternateResourcesFilter();
        }
    }

    /**
     * Removes one row and its row data at the same index, optionally drops it from the unfiltered
     * list, then fires table, template, resource and view notices in that order; all of these
     * happen only when the resource is on show.
     */
    public void removeResource(BasicResource r, boolean removeFromUnfiltered){
        int index = -1;
        index = getIndexForResource(r);
        if(index == -1){ //resource not on the board (e.g. hidden by the alternate resources filter): only the unfiltered list may hold it
            if(removeFromUnfiltered){
                unfilteredResourceList.removeResource(r);
                unfilteredDepartmentShifts.remove(plugin+"_"+r.getDepartmentCode());
            }
            return;
        }

        // The board's own instance is kept for view listeners, which may differ from r while still
        // equal to it.
        WhiteBoardResource removeResource = (WhiteBoardResource)resources.getBasicResource(index);
        resources.removeResource(index);
        rowDataList.remove(index);
        if(removeFromUnfiltered){
            unfilteredResourceList.removeResource(r);
            unfilteredDepartmentShifts.remove(plugin+"_"+r.getDepartmentCode());
        }
        //check if department contains any resources left
        if(!hasResourcesOnWhiteboard(r.getDepartmentCode())){
            departmentShifts.remove(plugin+"_"+r.getDepartmentCode());
        }

        // Fired after both lists shrink so the table reads a consistent row count.
        this.fireTableRowsDeleted(index, index);
        TemplateSelectionListener[] l1 = listenerList.getListeners(TemplateSelectionListener.class);
        for(int i = 0; i < l1.length; i++){
            logger.debug("Resource removed from whiteboard: "+r.getDepartmentCode()+"-"+r.getResourceCode()+".");
            l1[i].templateModified(WhiteBoardTableModel.REMOVE);
        }
        ResourceListener[] l = listenerList.getListeners(ResourceListener.class);
        for(int i = 0; i < l.length; i++){
            l[i].removeResource(r);
        }
        ViewUpdateListener[] l2 = listenerList.getListeners(ViewUpdateListener.class);
        for(int i = 0; i < l2.length; i++){
            l2[i].removeResource(removeResource);
        }
        //check to see if resources now empty, if so, bomproblems need to be cleared.  Cant have any problems without any boms.
        if(resources.getDataCount() == 0){
            bomProblems.clearData();
        }
    }


    /**
     * Places the resource directly after the row that was at newIndex before the move. Example:
     * [A,B,C,D,E], moving B (1) to 3 inserts at 3 giving [A,C,D,B,E]; moving E (4) to 1 inserts at
     * 2 giving [A,B,E,C,D]. The row data object moves with it unrebuilt.
     */
    public void moveResource(WhiteBoardResource resource, int newIndex){
        int index = -1;
        index = getIndexForResource(resource);
        if(index == -1) //resource not found so do nothing
            return;
        int addIndex = -1;
        if(index <= newIndex){
            addIndex = newIndex;
        }
        else{
            addIndex = newIndex + 1;
        }
        resources.removeResource(index);
        WhiteBoardRowData removeData = rowDataList.get(index);
        rowDataList.remove(index);
        resources.addResource(addIndex, resource);
        rowDataList.add(addIndex, removeData);
        this.fireTableDataChanged();
        // ResourceListeners are notified through removeResource after the move.
        ResourceListener[] l = listenerList.getListeners(ResourceListener.class);
        for(int i = 0; i < l.length; i++){
            l[i].removeResource(resource);
        }
    }

    /**
     * Maps each work-order number on displayed rows to an ArrayList of Integer sequence numbers; a
     * sequence held by several resources appears once per holder.
     */
    public Hashtable getDisplayedProductions() {
        Hashtable production = new Hashtable();
        for (int i = 0; i < resources.getDataCount(); i++) {
            WhiteBoardResource resource = (WhiteBoardResource)resources.getBasicResource(i);
            for (int j = 0; j < resource.getPlannedProductionCount(); j++) {
                PlannedProduction p = resource.getPlannedProduction(j);
                String woNumber = p.getWoNumber();
                ArrayList sequences = (ArrayList)production.get(woNumber);
                if (sequences == null) {
                    sequences = new ArrayList();
                    production.put(woNumber, sequences);
                }
                sequences.add(Integer.valueOf(p.getSequenceNumber()));
            }
        }
        return production;
    }

    public void addResourceListener(ResourceListener l){
        listenerList.add(ResourceListener.class, l);
    }

    public void removeResourceListener(ResourceListener l){
        listenerList.remove(ResourceListener.class, l);
    }

    public void addWhiteBoardEditingListener(WhiteBoardEditingListener l){
        listenerList.add(WhiteBoardEditingListener.class, l);
    }

    public void removewhiteBoardEditingListener(WhiteBoardEditingListener l){
        listenerList.remove(WhiteBoardEditingListener.class, l);
    }

    public void addWorkOrderSelectionListener(WorkOrderSelectionListener l){
        listenerList.add(WorkOrderSelectionListener.class, l);
    }

    public void removeWorkOrderSelectionListener(WorkOrderSelectionListener l){
        listenerList.remove(WorkOrderSelectionListener.class, l);
    }

    public void addTemplateSelectionListener(TemplateSelectionListener l){
        listenerList.add(TemplateSelectionListener.class, l);
    }

    public void removeTemplateSelectionListener(TemplateSelectionListener l){
        listenerList.remove(TemplateSelectionListener.class, l);
    }

    public void addFilteredListListener(FilteredListListener l){
        filteredListListener.add(l);
    }

    public void removeFilteredListListener(FilteredListListener l){
        filteredListListener.remove(l);
    }

    /**
     * Scans the entries of one cell for a production with that work order and sequence; returns
     * null when none matches.
     */
    public PlannedProduction getSelectedBOMProblemProduction(int row, int col, String woNumber, int seqNumber){
        WhiteBoardCellData cellData = (WhiteBoardCellData)this.getValueAt(row, col);
        for(int i = 0; i < cellData.getCellEntriesCount(); i++){
            if(cellData.getCellData(i) instanceof PlannedProductionCellData){
                PlannedProductionCellData temp = cellData.getCellProduction(i);
                PlannedProduction p = temp.getProduction();
                if(p.getWoNumber().equals(woNumber) && seqNumber == p.getSequenceNumber()){
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * One request for the whole displayed list is sent if any given resource is on show;
     * sendRequest(1) goes to the request listener before the request is dispatched.
     */
    public void scheduleModified(BasicResource[] resourceList) {
        Request scheduleReq = null;
        for(int i = 0; i < resourceList.length; i++){
            BasicResource r = resourceList[i];
            if(resources.contains(r)){
                scheduleReq = SchedulerRequestFactory.getGetScheduleRequest(resources, false, plugin);
                break;
            }
        }
        if(scheduleReq != null){
            RequestListener listener = SelectorFactory.getRequestListener (plugin);
            listener.sendRequest (1);
            RequestResponseDispatcher.dispatchRequest(scheduleReq);
        }
    }

    /**
     * Requests the schedule for every displayed resource whenever the board is not empty.
     */
    public void scheduleModified(BasicResource resource) {
        if(resources.getResourceCount() == 0)
            return;
        Request scheduleReq = SchedulerRequestFactory.getGetScheduleRequest(resources, false, plugin);
        RequestListener listener = SelectorFactory.getRequestListener (plugin);
	    listener.sendRequest (1);
	    RequestResponseDispatcher.dispatchRequest(scheduleReq);
    }

    /**
     * Delegates with a blank resource, so the full schedule is requested whenever rows exist.
     */
    public void scheduleModified(String modifiedResourceCode, int direction) {
        scheduleModified(new BasicResource());
    }

    //Sets only one column to call out in table column names.
    public void addTimeInColumnName(int colIndex, ComplexDate d){
        // Replaces any earlier column, so only one header shows a time.
        expandedColumnIndex = colIndex;
        expandedColumnDragTime = d;
    }

    /**
     * Clears whichever column was set, whatever index is passed.
     */
    public void removeTimeInColumnName(int colIndex){
            expandedColumnIndex = -1;
            expandedColumnDragTime = null;
    }

    /**
     * Collects selected productions column by column; unlike getSelectedPlannedProductions there
     * is no duplicate check, so a production in several cell entries is listed once per entry.
     */
    public PlannedProduction[] getSelectedPlannedProduction(int rowIndex){
        ArrayList selectedProductions = new ArrayList();
        WhiteBoardRowData rowData = rowDataList.get(rowIndex);
        for(int i = 0; i < rowData.getCellCount(); i++){
            WhiteBoardCellData colData = rowData.getCellData(i);
            for(int j = 0; j < colData.getCellEntriesCount(); j++){
                WhiteBoardEntry wbEntry = colData.getCellData(j).getWhiteBoardEntry();
                if (wbEntry instanceof PlannedProduction && ((PlannedProduction)wbEntry).isSelected()) {
                    selectedProductions.add(wbEntry);
                }
            }
        }
        return (PlannedProduction[])selectedProductions.toArray(new PlannedProduction[selectedProductions.size()]);
    }

    /**
     * Same scan as above, gathering selected productions into a WhiteBoardEntries.
     */
    public WhiteBoardEntries getSelectedWhiteBoardEntries(int rowIndex){
        WhiteBoardEntries entries = new WhiteBoardEntries();
        WhiteBoardRowData rowData = rowDataList.get(rowIndex);
        for (int i = 0; i < rowData.getCellCount(); i++) {
            WhiteBoardCellData colData = rowData.getCellData(i);
            for(int j = 0; j < colData.getCellEntriesCount(); j++){
                WhiteBoardEntry wbEntry = colData.getCellData(j).getWhiteBoardEntry();
                if(wbEntry instanceof PlannedProduction && ((PlannedProduction)wbEntry).isSelected()){
                    entries.add(wbEntry);
                }
            }
        }
        return entries;
    }

    /**
     * Same scan, but each production is added once however many cells hold it.
     */
    public PlannedProductions getSelectedPlannedProductions(int rowIndex){
        PlannedProductions selectedProductions = new PlannedProductions();
        WhiteBoardRowData rowData = rowDataList.get(rowIndex);
        for(int i = 0; i < rowData.getCellCount(); i++){
            WhiteBoardCellData colData = rowData.getCellData(i);
            for(int j = 0; j < colData.getCellEntriesCount(); j++){
                WhiteBoardEntry wbEntry = colData.getCellData(j).getWhiteBoardEntry();
                if ((wbEntry instanceof PlannedProduction) && ((PlannedProduction)wbEntry).isSelected() &&
                    !selectedProductions.contains((PlannedProduction)wbEntry))
                    selectedProductions.addPlannedProduction((PlannedProduction)wbEntry);
            }
        }
        return selectedProductions;
    }

    public void clearSelectedPlannedProductions(){
        // -1 matches no row index, so selections are cleared on every row.
        clearSelectedPlannedProductions(-1);
    }

    public void clearSelectedPlannedProductions(int exceptRow){
        for(int i = 0; i < this.getRowCount(); i++){
            if(i != exceptRow){
                WhiteBoardRowData rowData = rowDataList.get(i);
                for(int j = 0; j < rowData.getCellCount(); j++){
                    WhiteBoardCellData colData = rowData.getCellData(j);
                    for(int k = 0; k < colData.getCellEntriesCount(); k++){
                        WhiteBoardEntry wbEntry = colData.getCellData(k).getWhiteBoardEntry();
                        if(wbEntry instanceof PlannedProduction && ((PlannedProduction)wbEntry).isSelected())
                                ((PlannedProduction)wbEntry).setSelected(false);
                    }
                }
            }
        }
    }

    private void setLastClickedIndex(int index){
        this.lastClickedIndex = index;
    }

    /**
     * Selection state is captured first because the clears below change isSelected. Entries of the
     * row are flattened column by column; positions in that list drive ranges. Shift-click selects
     * from the anchor (lastClickedIndex) to the clicked entry, e.g. anchor 2, click 5 selects
     * 2..5; clicking 1 instead selects 1..2. Without multipleSelect only the clicked production
     * keeps its captured state.
     */
    public void setProductionSelected(int row, PlannedProduction production, MouseEvent e, boolean multipleSelect){
        boolean selectionState = production.isSelected();
        if(row != lastEditingRow && lastEditingRow >= 0){
            this.clearSelectedPlannedProductions();
        }
        lastEditingRow = row;
        int startIndex = -1;
        int endIndex = -1;
        WhiteBoardRowData rowData = rowDataList.get(row);
        ArrayList rowEntries = new ArrayList();
        for(int i = 0; i < rowData.getCellCount(); i++){
            WhiteBoardCellData colData = rowData.getCellData(i);
            for(int j = 0; j < colData.getCellEntriesCount(); j++){
                WhiteBoardEntry wbEntry = colData.getCellData(j).getWhiteBoardEntry();
                rowEntries.add(wbEntry);
            }
        }
        Iterator entries = rowEntries.iterator();
        while(entries.hasNext()){
            WhiteBoardEntry entry = (WhiteBoardEntry)entries.next();
            if(entry instanceof PlannedProduction){
                PlannedProduction tempProd = (PlannedProduction)entry;
                // The first already-selected production in the row becomes the start of the range.
                if(tempProd.isSelected()){
                    startIndex = rowEntries.indexOf(tempProd);
                    break;
                }
            }
        }

        // Without ctrl or shift every selection on the board is cleared.
        if(!(e.isControlDown() || e.isShiftDown()))
                this.clearSelectedPlannedProductions();


        if(multipleSelect){
            entries = rowEntries.iterator();
            while(entries.hasNext()){
                WhiteBoardEntry entry = (WhiteBoardEntry)entries.next();
                if(entry instanceof PlannedProduction){
                    PlannedProduction tempProd = (PlannedProduction)entry;
                    if(tempProd.equals(production)){
                        int clickedIndex = rowEntries.indexOf(tempProd);
                        if(e.isShiftDown()){
                            // Clicking before the anchor reverses the range to run from the click
                            // to the anchor, and the click becomes the new anchor.
                            if(clickedIndex < lastClickedIndex){
                                this.clearSelectedPlannedProductions();
                                startIndex = clickedIndex;
                                endIndex = lastClickedIndex;
                                setLastClickedIndex(clickedIndex);
                                break;
                            }
                            WhiteBoardEntry wbEntry = startIndex < 0 ? null : (WhiteBoardEntry)rowEntries.get(startIndex);
                            if(wbEntry instanceof PlannedProduction){
                                PlannedProduction prod = (PlannedProduction)wbEntry;
                                prod.setSelected(false);
                            }
                            this.clearSelectedPlannedProductions();
                            startIndex = lastClickedIndex < 0 ? clickedIndex : lastClickedIndex; // nothing clicked since the board was read: the range is the clicked production
                            endIndex = clickedIndex;
                            setLastClickedIndex(clickedIndex);
                            break;
                        }
                        else{

                            // Ctrl-click keeps the clicked production in the state captured at
                            // entry and makes it the anchor.
                            tempProd.setSelected(selectionState);
                            setLastClickedIndex(clickedIndex);
                            break;
                        }
                    }//if tempProd == production
                }
            }//while
        }//if
        else{
            // Single selection: everything is cleared, then only the clicked production gets its
            // captured state back and becomes the anchor.
            int index = rowEntries.indexOf(production);
            this.clearSelectedPlannedProductions();
            startIndex = index;
            endIndex = index;
            setLastClickedIndex(index);
            production.setSelected(selectionState);
        }

        // Selects each production in the computed range; the size check stops the loop at the end
        // of the row.
        if(e.isShiftDown()){
            for(int i = startIndex; i <= endIndex && i < rowEntries.size(); i++){
                WhiteBoardEntry wbEntry = (WhiteBoardEntry)rowEntries.get(i);
                if(wbEntry instanceof PlannedProduction){
                    PlannedProduction prod = (PlannedProduction)wbEntry;
                    prod.setSelected(true);
                }
            }
        }
    }

    public void add(WhiteBoardRowDataListListener l){
        rowDataListListeners.add(l);
    }

    public void remove(WhiteBoardRowDataListListener l){
        rowDataListListeners.remove(l);
    }

    /**
     * Listeners receive the live list, not a copy.
     */
    private void fireRowDataListChanged() {
        for (WhiteBoardRowDataListListener l : rowDataListListeners)
            l.setWhiteBoardRowData(rowDataList);
    }
}
