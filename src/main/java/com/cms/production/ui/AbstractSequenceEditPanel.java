/*
 * Provides the form used to edit one planned production run before it is rescheduled, with a
 * work-order layout for the SCHEDULER plugin and a layout with shifts, a fix box and component
 * tabs for every other plugin. Callers first pass a production to setProduction, which copies it,
 * builds the component tabs and fills every field through init. Later they call getProduction,
 * which writes the edited values into that copy and records in rescheduleOptions a bit mask of
 * which kinds of value changed. For the repetitive plugins, the start and completion dates and the
 * shift combo box drive each other through listeners that are detached while the shift list is
 * rebuilt. Nested panels handle choosing parallel resources in a modal dialog, and editing each
 * family component's sales order, item and container code.
 */
package com.cms.production.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.core.DailyShifts;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.scheduler_refactored.core.Shift;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.common.scheduler_refactored.util.TemplateEditResourceListPanel;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.DoubleDocument;
import com.cms.common.ui.GenericDocument;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.component.DateSelectionListener;
import com.cms.common.ui.component.InsetPanel;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.preferences.ComboBoxPreferences;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.common.ui.selectors.filtertable.AbstractFilterTableSelector;
import com.cms.common.ui.util.EDTRunner;
import com.cms.plugin.data.newreq.CommonRequestFactory;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.production.ProductionRB;
import com.cms.production.core.FamilyComponent;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.SalesOrderShippingScheduleEntry;
import com.cms.production.models.WhiteBoardTableModel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base edit form for a planned production; subclasses supply fillResourceSelector, and the panel
 * also listens to its own resource selector so that the run standard and setup fields follow the
 * chosen resource.
 */
public abstract class AbstractSequenceEditPanel extends CmsPanel implements SelectionChangeListener {

    private static Logger logger = LogManager.getLogger(AbstractSequenceEditPanel.class);

    /**
     * Working copy made by setProduction; init reads it, getProduction writes edits into it and
     * returns it, and the scheduling-type listener and component panels dereference it, so it must
     * be set before they run.
     */
    protected PlannedProduction production;

    /**
     * Its items are compared with "Forward" and "Backward"; the selection decides which date/time
     * pair is editable and which date the shift list is built from.
     */
    protected CmsComboBox cmbSchedulingType;

    private ComplexDateControl dateSpinner = new ComplexDateControl();
    private TimeSpinner timeSpinner = new TimeSpinner();
    private ComplexDateControl completionDateSpinner = new ComplexDateControl();
    private TimeSpinner completionTimeSpinner = new TimeSpinner();
    private CmsTextField quantity = new CmsTextField(new DoubleDocument(10, 0));
    private CmsTextField queue = new CmsTextField(new DoubleDocument(3, 0));
    private CmsTextField runStandard = new CmsTextField();
    private CmsTextField criticalStartTime = new CmsTextField();
    private CmsTextField freeToStartTime = new CmsTextField();
    private CmsTextField dateRequired = new CmsTextField();
    private CmsTextField sequenceNumber = new CmsTextField();
    private CmsTextField setUp = new CmsTextField(new DoubleDocument(6, 2));
    private CmsTextField poNumber = new CmsTextField(new GenericDocument(15, true));
    private CmsCheckBox chkFixed = new CmsCheckBox();
    private CmsTabbedPane componentsTabbedPane;
    /**
     * Kept alongside the tabs of componentsTabbedPane so that removeFamilyComponentPanels can call
     * cleanup on each panel as it removes its tab.
     */
    private ArrayList<FamilyComponentPanel> componentPanels = new ArrayList<>();
    /**
     * Created only when the production has no family components; its panel edits it directly, and
     * getProduction copies its order, item and container code back onto the production.
     */
    private FamilyComponent fakeFamilyComponent;
    protected LocalComboBoxSelector resourceSelector;
    private ParallelResourceSelector parallelResourceSelector;
    /**
     * When true, init shows the queue toggled between the non-scheduled queue and 998 instead of
     * the production's own queue.
     */
    private boolean changeQueue;
    protected String plugin;

    private ResourceBundle uiText = null;
    protected IBasicResourceList resources;
    /**
     * Created only by buildPanelRepetitive, so it stays null in the SCHEDULER layout; the null
     * checks in cleanup and enableDateTimeFields rely on that.
     */
    private CmsComboBox cmbShifts;
    private CmsComboBoxModel shiftsComboBoxModel;
    /**
     * Shift number to Shift for the day currently listed in cmbShifts; updateDayOfWeekShifts
     * rebuilds it and the shift listener reads from it.
     */
    private HashMap<Integer, Shift> selectedDayOfWeekShifts = new HashMap<Integer, Shift>();
    /**
     * Maps Calendar's DAY_OF_WEEK constants, which count from Sunday as 1, to the Monday-first
     * index that DepartmentShifts.getShifts takes; for example Calendar.SUNDAY (1) maps to 6 and
     * Calendar.MONDAY (2) maps to 0.
     */
    private final static HashMap<Integer, Integer> DAY_OF_WEEK_MAPPING = new HashMap<Integer, Integer>();
    /**
     * These three listeners are built only for the repetitive plugins and stay null for the
     * others; updateDayOfWeekShifts attaches them.
     */
    private DateSelectionListener startDateSelectionListener;
    private DateSelectionListener completionDateSelectionListener;
    private ItemListener cmbShiftsListener;

    /**
     * Bit mask of changed value kinds, cleared and rebuilt on every getProduction call and read
     * through getRescheduleOptions.
     */
    private int rescheduleOptions = 0;

    static {
        // build calendar day mapping for day of week shifts (Monday = 0 ... Sunday = 6)
        DAY_OF_WEEK_MAPPING.put(Calendar.MONDAY, 0);
        DAY_OF_WEEK_MAPPING.put(Calendar.TUESDAY, 1);
        DAY_OF_WEEK_MAPPING.put(Calendar.WEDNESDAY, 2);
        DAY_OF_WEEK_MAPPING.put(Calendar.THURSDAY, 3);
        DAY_OF_WEEK_MAPPING.put(Calendar.FRIDAY, 4);
        DAY_OF_WEEK_MAPPING.put(Calendar.SATURDAY, 5);
        DAY_OF_WEEK_MAPPING.put(Calendar.SUNDAY, 6);
    }

    /**
     * The resource selector must exist before ParallelResourceSelector, which registers on it; the
     * panel is laid out before initDateShiftListeners, so cmbShifts is already in place when its
     * listener is created.
     */
    public AbstractSequenceEditPanel(String plugin, boolean changeQueue, IBasicResourceList resources) {
        this.resources = resources;
        this.plugin = plugin;
        // Only the start date control drops its none button; the completion date control keeps its
        // default.
        dateSpinner.setShowNoneButton(false);
        uiText = ProductionRB.getBundle();
        resourceSelector = SelectorFactory.getResourceSelector(plugin);
        parallelResourceSelector = new ParallelResourceSelector(plugin, resourceSelector);

        cmbSchedulingType = ProductionComponentFactory.getSchedulingTypeComboBox();
        // Selecting a scheduling type resets both date/time pairs to the production's stored
        // dates, which discards unsaved date edits. It then rebuilds the shift list from the start
        // date for Forward, or otherwise from the completion date, and finally recomputes which
        // fields are enabled.
        cmbSchedulingType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    new EDTRunner() {
                        @Override
                        public void action() {
                            String item = (String) evt.getItem();
                            dateSpinner.setComplexDate(production.getSequenceStartDate().copy());
                            timeSpinner.setValue(production.getSequenceStartDate().copy());
                            completionDateSpinner.setComplexDate(production.getSequenceCompletionDate().copy());
                            completionTimeSpinner.setValue(production.getSequenceCompletionDate().copy());
                            if (item.equals("Forward")) {
                                updateDayOfWeekShifts(dateSpinner.getComplexDate().getTime());
                            } else {
                                // The completion time spinner was just set to the stored
                                // completion date, so its date part is the completion day.
                                updateDayOfWeekShifts(completionTimeSpinner.getComplexDate().getTime());
                            }
                            enableDateTimeFields();
                        }
                    }.doAction();
                }
            }
        });
        // SCHEDULER gets the work-order layout; every other plugin, including the conflict
        // monitor, gets the repetitive layout that creates cmbShifts and the component tabs.
        if (plugin.equals(SelectorFactory.SCHEDULER)) {
            buildPanelWorkOrder();
        } else {
            buildPanelRepetitive();
        }
        setWidth(20);

        this.changeQueue = changeQueue;
        // This panel is the second listener on resourceSelector, because ParallelResourceSelector
        // registered itself in its constructor.
        resourceSelector.addSelectionChangeListener(this);
        initDateShiftListeners();
    }

    /**
     * Detaches the listeners this panel and its parallel selector added to shared selectors, so
     * that neither keeps calling back into the panel once it is closed.
     */
    public void cleanup() {
        parallelResourceSelector.cleanup();
        resourceSelector.removeSelectionChangeListener(this);
        resourceSelector.cleanup();

        dateSpinner.removeDateSelectionListener(startDateSelectionListener);
        completionDateSpinner.removeDateSelectionListener(completionDateSelectionListener);
        // only repetitive scheduler has selected day of week shifts that
        // respond to the start and completion dates
        if (!plugin.equals(SelectorFactory.SCHEDULER)) {
            if (cmbShifts != null) {
                cmbShifts.removeItemListener(cmbShiftsListener);
            }
            removeFamilyComponentPanels();
        }
    }

    /**
     * Order matters: the copy has to exist before the tabs are built, because FamilyComponentPanel
     * reads the production's resource codes, and init fills the fields last, including resetting
     * those tabs.
     */
    public void setProduction(PlannedProduction production) {
        // we need to work on a copy in case the user cancel's we don't
        // want to change the one passed in.
        this.production = production.copy();
        parallelResourceSelector.setEnabled(areParallelResourcesAllowed());
        initFamilyComponentPanels();
        init();
    }

    /**
     * Returns true only when the ParallelResourceExists option parses to exactly 1; a missing
     * option or a non-numeric value is logged and returns false, and any other number returns
     * false without a log.
     */
    private boolean areParallelResourcesAllowed() {
        String value = WhiteBoardPanel.getSystemOption("ParallelResourceExists");
        if (value == null) {
            logger.error("Unable to find Parallel Resources Exist system option.");
            return false;
        }
        try {
            if (Integer.parseInt(value) == 1) {
                return true;
            }
        } catch (NumberFormatException ex) {
            logger.error("Uknown Parallel Resources Exist system option: " + value);
        }
        return false;
    }

    /**
     * initialize the dialogs starting values
     */
    private void init() {

        // The PO number is shown in every layout, but the SCHEDULER layout never adds it to the
        // form and keeps it disabled; the read-only fields below show values the user cannot edit.
        poNumber.setText(production.getPurchaseOrderNumber());
        if (plugin.equals(SelectorFactory.SCHEDULER)) {
            poNumber.setEnabled(false);
        }
        sequenceNumber.setText(String.valueOf(production.getSequenceNumber()));
        sequenceNumber.setEnabled(false);
        dateSpinner.setComplexDate(production.getSequenceStartDate().copy());
        timeSpinner.setValue(production.getSequenceStartDate().copy());
        completionDateSpinner.setComplexDate(production.getSequenceCompletionDate().copy());
        completionTimeSpinner.setValue(production.getSequenceCompletionDate().copy());
        quantity.setText(String.valueOf(production.getRunQuantity()));
        // The initial shift list comes from the production's start time in Forward mode, and
        // otherwise from its completion date; for the SCHEDULER plugin updateDayOfWeekShifts
        // returns at once.
        if (((String) cmbSchedulingType.getSelectedItem()).equals("Forward")) {
            updateDayOfWeekShifts(production.getStartTime().getTime());
        } else {
            updateDayOfWeekShifts(production.getSequenceCompletionDate().getTime());
        }
        // A queue number that is not an integer makes Integer.parseInt throw NumberFormatException
        // here.
        int queueNumber = Integer.parseInt(production.getQueueNumber());
        // Example: a production in NON_SCHEDULED_QUEUE is shown in queue 998, and one in queue 5
        // is shown in NON_SCHEDULED_QUEUE; the production itself only changes if getProduction
        // later sees the differing text.
        if (changeQueue) {
            // Toggle the queue number
            if (queueNumber == PlannedProduction.NON_SCHEDULED_QUEUE) {
                queueNumber = 998;
            } else {
                queueNumber = PlannedProduction.NON_SCHEDULED_QUEUE;
            }
        }
        // A missing critical start, free-to-start or required date shows as an empty field instead
        // of failing on null.
        criticalStartTime.setText(production.getCriticalStartTime() == null ? "" : production.getCriticalStartTime().toString());
        criticalStartTime.setEnabled(false);
        freeToStartTime.setText(production.getFreeToStartTime() == null ? "" : production.getFreeToStartTime().toString());
        freeToStartTime.setEnabled(false);
        dateRequired.setText(production.getDateRequired() == null ? "" : production.getDateRequired().dateToStringJavaFormat());
        dateRequired.setEnabled(false);
        queue.setText(String.valueOf(queueNumber));
        // Shown as the run standard followed by its standard type text, for example "2.5 " plus
        // the type string, and is read-only.
        runStandard.setText(String.valueOf(production.getRunStandard()) + " " + production.getStandardTypeString());
        runStandard.setEnabled(false);
        setUp.setText(String.valueOf(production.getSetUpTime()));

        // The repetitive scheduler never lets setup be edited; enableFieldsBasedOnFixedFlag below
        // applies the same rule again.
        if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            setUp.setEnabled(false);
        }
        // The subclass fills the main selector first, then the parallel selector receives the
        // production so that its candidate list and enable state match it.
        fillResourceSelector();
        parallelResourceSelector.productionSelected(production);
        chkFixed.setSelected(production.isScheduleFixed());

        // Component values are reset before the fix flag is applied, because
        // enableFieldsBasedOnFixedFlag clears them again when the schedule is not fixed.
        resetFamilyComponentPanelValues();
        enableFieldsBasedOnFixedFlag();
    }

    /**
     * Rebuilds the component tabs from scratch; this only happens in the repetitive layout, where
     * componentsTabbedPane exists.
     */
    private void initFamilyComponentPanels() {
        removeFamilyComponentPanels();
        if (componentsTabbedPane != null) {
            // When Part is added by a user it is not really a component.
            // We just treat it as a single component with a fake FamilyComponent
            ArrayList familyComponents = production.getFamilyComponents();
            if (familyComponents.size() > 0) {
                // One tab per family component, titled by part number.
                for (Object o : familyComponents) {
                    FamilyComponent component = (FamilyComponent) o;
                    addNewComponentPanel(component.getPartNumber(),
                            new FamilyComponentPanel(component));
                }
            } else {
                fakeFamilyComponent = new FamilyComponent();
                fakeFamilyComponent.setPartNumber(production.getPartNumber());
                // Both numbers fall back to 0 when unparsable; if the order number fails, the item
                // number is never parsed and also stays 0.
                int orderNumber = 0;
                int orderItemNumber = 0;
                try {
                    orderNumber = Integer.parseInt(production.getOrderNumber());
                    orderItemNumber = Integer.parseInt(production.getOrderItemNumber());
                } catch (NumberFormatException e) {
                    // fall back to the default values
                }
                fakeFamilyComponent.setOrderNumber(orderNumber);
                fakeFamilyComponent.setItemNumber(orderItemNumber);
                // The no-component branch casts the production to RepetitiveProduction to read its
                // container code, so this layout expects a repetitive production here.
                RepetitiveProduction repetitiveProduction = (RepetitiveProduction) production;
                fakeFamilyComponent.setContainerCode(repetitiveProduction.getContainerCode());
                addNewComponentPanel(production.getPartNumber(),
                        new FamilyComponentPanel(fakeFamilyComponent));
            }
        }
    }

    /**
     * Each panel is cleaned up before its tab is removed, and iterator.remove drops it from
     * componentPanels during the loop without a ConcurrentModificationException.
     */
    private void removeFamilyComponentPanels() {
        //remove panels from tabbed pane
        if (componentsTabbedPane != null) {
            for (Iterator iterator = componentPanels.iterator(); iterator.hasNext();) {
                FamilyComponentPanel panel = (FamilyComponentPanel) iterator.next();
                panel.cleanup();
                componentsTabbedPane.remove(panel);
                panel.orderItemSelectorPanel = null;
                panel = null;
                iterator.remove();
            }
            componentPanels.clear();
        }
    }

    /**
     * Pushes each component's model values back into its fields; used by init, so reset also
     * restores them.
     */
    private void resetFamilyComponentPanelValues() {
        for (Iterator iterator = componentPanels.iterator(); iterator.hasNext();) {
            FamilyComponentPanel panel = (FamilyComponentPanel) iterator.next();
            panel.resetValues();
        }
    }

    /**
     * Applies the fix box to the editable fields: quantity and the dates are editable only while
     * the schedule is not fixed.
     */
    private void enableFieldsBasedOnFixedFlag() {
        if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            setUp.setEnabled(false);
            //note if the Fix box is checked we don't clear it. In this case
            //the fields are uneditable.
            for (FamilyComponentPanel panel : componentPanels) {
                if (!chkFixed.isSelected()) {
                    panel.clearData();
                }
                panel.setEnabled(true);
            }
        } else {
            // Outside the repetitive scheduler, setup is editable only while the schedule is not
            // fixed.
            setUp.setEnabled(!chkFixed.isSelected());
        }
        quantity.setEnabled(!chkFixed.isSelected());
        enableDateTimeFields();
    }

    /**
     * Adds the tab and tracks the panel together, so that removal can find it again; the width is
     * fixed at 425 while the panel keeps its preferred height.
     */
    private void addNewComponentPanel(String s, FamilyComponentPanel panel) {
        componentsTabbedPane.addTab(s, panel);
        componentPanels.add(panel);
        panel.setPreferredSize(new Dimension(425, panel.getPreferredSize().height));
    }

    /**
     * Only creates the listeners; updateDayOfWeekShifts attaches them after each rebuild of the
     * shift list.
     */
    private void initDateShiftListeners() {
        //if repetitive scheduler assign date and shift listeners.
        if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
            return;
        }
        startDateSelectionListener = new DateSelectionListener() {
            @Override
            public void dateSelectionChanged(Date value) {
                updateDayOfWeekShifts(value);
            }
        };
        completionDateSelectionListener = new DateSelectionListener() {
            @Override
            public void dateSelectionChanged(Date value) {
                updateDayOfWeekShifts(value);
            }
        };
        cmbShiftsListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    new EDTRunner() {
                        @Override
                        public void action() {
                            // An entry whose code is blank carries no shift number, so selecting
                            // it changes nothing.
                            CodeValue item = (CodeValue) evt.getItem();
                            if (!item.getCode().equals("")) {
                                // The code is the shift number written by updateDayOfWeekShifts,
                                // and it keys selectedDayOfWeekShifts.
                                Shift shift = selectedDayOfWeekShifts.get(Integer.parseInt(item.getCode()));
                                // In Forward mode the start time becomes the shift's start; a
                                // start-offset shift begins the previous day, so the start date
                                // moves back one day, for example from Tuesday to Monday. In
                                // Backward mode the completion time becomes the shift's end, and
                                // an end-offset shift moves the completion date forward one day.
                                if (((String) cmbSchedulingType.getSelectedItem()).equals("Forward")) {
                                    timeSpinner.setValue(shift.getStartTime());
                                    if (shift.isStartOffset()) {
                                        // getStartTime reads the time spinner that was just
                                        // updated, so the rolled value carries the shift's start
                                        // time.
                                        ComplexDate startTime = getStartTime();
                                        startTime.rollDayBackward();
                                        dateSpinner.setComplexDate(startTime);
                                    }
                                } else {
                                    completionTimeSpinner.setValue(shift.getEndTime());
                                    if (shift.isEndOffset()) {
                                        ComplexDate completionTime = getCompletionTime();
                                        completionTime.rollDayForward();
                                        completionDateSpinner.setComplexDate(completionTime);
                                    }
                                }
                            }
                        };
                    }.doAction();
                }
            }
        };
    }

    /**
     * Rebuilds the shift list for the weekday of the given date. Because this runs many times,
     * each listener is removed before it is re-added, so each one stays registered once; while
     * they are detached, refilling the model and selecting index 0 cannot move the spinners.
     */
    private void updateDayOfWeekShifts(Date date) {
        //only the repetitive scheduler has day of week shifts.
        if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
            return;
        }
        dateSpinner.removeDateSelectionListener(startDateSelectionListener);
        completionDateSpinner.removeDateSelectionListener(completionDateSelectionListener);
        cmbShifts.removeItemListener(cmbShiftsListener);

        // the resource may not have a department attached yet, in which case
        // the shifts are looked up by the resource's department code.
        DepartmentShifts departmentShifts;
        // Any null along the resource-to-shifts chain falls back to looking the shifts up by the
        // resource's department code.
        try {
            departmentShifts = production.getResource().getDepartment().getDepartmentShifts();
        } catch (NullPointerException npe) {
            departmentShifts = WhiteBoardTableModel.getDepartmentShifts(SelectorFactory.REPETITIVE_SCHEDULER, production.getResource().getDepartmentCode());
        }

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(date);
        // Example: a date on a Wednesday gives Calendar.WEDNESDAY, which maps to index 2 for
        // getShifts.
        int dayOfWeek = DAY_OF_WEEK_MAPPING.get(startCal.get(Calendar.DAY_OF_WEEK));
        CodeValueDataModel model = new CodeValueDataModel();
        selectedDayOfWeekShifts.clear();
        if (departmentShifts != null) {
            DailyShifts dailyShifts = departmentShifts.getShifts(dayOfWeek);
            // A null DailyShifts ends the loop at once, leaving the list with no shifts.
            for (int shiftCount = 0; dailyShifts != null && shiftCount < dailyShifts.getShiftCount(); shiftCount++) {
                Shift shift = dailyShifts.getShift(shiftCount);
                // The label marks the day offsets: a shift that starts the day before and ends the
                // next day reads "(-1)start - (+1)end", and a plain shift reads "start - end".
                StringBuilder display = new StringBuilder();
                if (shift.isStartOffset()) {
                    display.append("(-1)");
                }
                display.append(shift.getStartTime());
                display.append(" - ");
                if (shift.isEndOffset()) {
                    display.append("(+1)");
                }
                display.append(shift.getEndTime());
                // The shift number, as text, becomes the entry's code, and the same number keys
                // the map the listener reads.
                model.addEntry(Integer.toString(shift.getShiftNumber()), display.toString());
                selectedDayOfWeekShifts.put(shift.getShiftNumber(), shift);
            }
        }
        shiftsComboBoxModel.setDataModel(model);
        // Selecting the first entry happens while cmbShiftsListener is detached, so the spinners
        // keep their values.
        cmbShifts.setSelectedIndex(0);
        dateSpinner.addDateSelectionListener(startDateSelectionListener);
        completionDateSpinner.addDateSelectionListener(completionDateSelectionListener);
        cmbShifts.addItemListener(cmbShiftsListener);
    }

    /**
     * A fixed schedule disables every date, time and shift control. Otherwise Forward enables only
     * the start pair, Backward enables only the completion pair, and any other item leaves the
     * spinners as they were.
     */
    private void enableDateTimeFields() {
        new EDTRunner() {
            @Override
            public void action() {
                if (chkFixed.isSelected()) {
                    dateSpinner.setEnabled(false);
                    timeSpinner.setEnabled(false);
                    completionDateSpinner.setEnabled(false);
                    completionTimeSpinner.setEnabled(false);
                    if (cmbShifts != null) {
                        cmbShifts.setEnabled(false);
                    }
                } else {
                    if (cmbShifts != null) {
                        cmbShifts.setEnabled(true);
                    }
                    String item = (String) cmbSchedulingType.getSelectedItem();
                    if (item.equals("Forward")) {
                        dateSpinner.setEnabled(true);
                        timeSpinner.setEnabled(true);
                        completionDateSpinner.setEnabled(false);
                        completionTimeSpinner.setEnabled(false);
                    } else if (item.equals("Backward")) {
                        dateSpinner.setEnabled(false);
                        timeSpinner.setEnabled(false);
                        completionDateSpinner.setEnabled(true);
                        completionTimeSpinner.setEnabled(true);
                    }
                }
                revalidate();
            }
        }.doAction();
    }

    /**
     * Called from init on every setProduction and reset, after the other fields are filled;
     * subclasses load the main resource selector here.
     */
    abstract void fillResourceSelector();

    /**
     * Set the size of the text fields
     */
    private void setWidth(int i) {
        quantity.setColumns(i);
        queue.setColumns(i);
        setUp.setColumns(i);
        runStandard.setColumns(i);
    }

    /**
     * Rows alternate 5dlu gaps and pref rows, so each field sits on an even row with its label in
     * column 2 and its control in column 4, and row advances by 2 to skip the gap.
     */
    private void buildPanelWorkOrder() {
        FormLayout layout = new FormLayout("left:5dlu:none,fill:pref:none,left:5dlu:none,fill:pref:none,left:5dlu:none",
                "top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,"
                        + "top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,"
                        + "top:5dlu:none,top:pref:none, top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,"
                        + "top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,top:5dlu:none,top:pref:none,"
                        + "top:5dlu:none");
        PanelBuilder panelBuilder = new PanelBuilder(this, layout);
        CellConstraints constraint = new CellConstraints();
        CellConstraints constraintLabel = new CellConstraints();
        int row = 2;

        // add all of the components to the panel
        if (!plugin.equals(SelectorFactory.SCHEDULER)) {
            panelBuilder.add(new CmsLabel(uiText.getString("purchaseOrderNumber") + ":"), constraintLabel.xy(2, row), poNumber, constraint.xy(4, row));
            row += 2;
        } else {
            panelBuilder.add(new CmsLabel(uiText.getString("sequence") + ":"), constraintLabel.xy(2, row), sequenceNumber, constraint.xy(4, row));
            row += 2;
        }
        panelBuilder.add(new CmsLabel(uiText.getString("schedulingType") + ":"), constraintLabel.xy(2, row), cmbSchedulingType, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("startDate") + ":"), constraintLabel.xy(2, row), dateSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("startTime") + ":"), constraintLabel.xy(2, row), timeSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("completionDate") + ":"), constraintLabel.xy(2, row), completionDateSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("completionTime") + ":"), constraintLabel.xy(2, row), completionTimeSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("criticalStartTime") + ":"), constraintLabel.xy(2, row), criticalStartTime, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("freeToStartTime") + ":"), constraintLabel.xy(2, row), freeToStartTime, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("requiredQuantity") + ":"), constraintLabel.xy(2, row), quantity, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("queue") + ":"), constraintLabel.xy(2, row), queue, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("resource") + ":"), constraintLabel.xy(2, row), resourceSelector, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("parallelResources") + ":"), constraintLabel.xy(2, row), parallelResourceSelector, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("runStandard") + ":"), constraintLabel.xy(2, row), runStandard, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("setupTime") + ":"), constraintLabel.xy(2, row), setUp, constraint.xy(4, row));
    }

    /**
     * Builds the repetitive form: a shift combo with saved view preferences, the fix box and its
     * warning listener, and the component tabs on the last row.
     */
    private void buildPanelRepetitive() {
        FormLayout layout = new FormLayout("left:5dlu:none,fill:pref:none,left:5dlu:none,fill:pref:grow,left:5dlu:none",
                "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,"
                        + "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,top:pref:none,"
                        + "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,"
                        + "bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,bottom:pref:none,bottom:5dlu:none,"
                        + "bottom:pref:none,bottom:5dlu:none,bottom:pref:grow,bottom:5dlu:none");
        PanelBuilder panelBuilder = new PanelBuilder(this, layout);
        CellConstraints constraint = new CellConstraints();
        CellConstraints constraintLabel = new CellConstraints();

        // The combo's model allows an empty selection, and the combo shows the CODE_VALUE view by
        // default.
        shiftsComboBoxModel = new CmsComboBoxModel("", false);
        shiftsComboBoxModel.setSelectionAvailable(CmsComboBoxModel.EMPTY);
        cmbShifts = new CmsComboBox(shiftsComboBoxModel) {
            @Override
            public int getDefaultView() {
                return CodeValue.CODE_VALUE;
            }
        };
        // The user's chosen view is stored under this key for the concrete subclass and loaded
        // now.
        ComboBoxPreferences prefs = (ComboBoxPreferences) cmbShifts.getUIPreferences();
        prefs.setViewPreferenceKey("sequence_edit_panel_shift_view");
        prefs.setClassForPreferences(this.getClass());
        prefs.load();

        UIPreferencesManager.getInstance().addComponent("REPETITIVE_SCHEDULER", cmbShifts);

        componentsTabbedPane = new CmsTabbedPane();
        // Unchecking the fix box first shows the release warning; choosing Cancel checks it again.
        // The enable state is recomputed either way, and when the box ends up unchecked the
        // component data is cleared.
        ActionListener chkFixedListener = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                if (!chkFixed.isSelected()) {
                    if (ReleaseFixWarningUtility.showReleaseFixWarning(AbstractSequenceEditPanel.this) == javax.swing.JOptionPane.CANCEL_OPTION) {
                        chkFixed.setSelected(true);
                    }
                }
                enableFieldsBasedOnFixedFlag();
            }
        };
        chkFixed.addActionListener(chkFixedListener);

        int row = 2;
        // add all of the components to the panel
        panelBuilder.add(new CmsLabel(uiText.getString("schedulingType") + ":"), constraintLabel.xy(2, row), cmbSchedulingType, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("shift") + ":"), constraintLabel.xy(2, row), cmbShifts, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("startDate") + ":"), constraintLabel.xy(2, row), dateSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("startTime") + ":"), constraintLabel.xy(2, row), timeSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("completionDate") + ":"), constraintLabel.xy(2, row), completionDateSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("completionTime") + ":"), constraintLabel.xy(2, row), completionTimeSpinner, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("requiredDate") + ":"), constraintLabel.xy(2, row), dateRequired, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("runQuantity") + ":"), constraintLabel.xy(2, row), quantity, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("queue") + ":"), constraintLabel.xy(2, row), queue, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("resource") + ":"), constraintLabel.xy(2, row), resourceSelector, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("parallelResources") + ":"), constraintLabel.xy(2, row), parallelResourceSelector, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("runStandard") + ":"), constraintLabel.xy(2, row), runStandard, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("setupTime") + ":"), constraintLabel.xy(2, row), setUp, constraint.xy(4, row));
        row += 2;
        panelBuilder.add(new CmsLabel(uiText.getString("fix") + ":"), constraintLabel.xy(2, row), chkFixed, constraint.xy(4, row));
        row += 2;
        // The tab pane spans all five columns so that the component panels get the full width.
        panelBuilder.add(componentsTabbedPane, constraintLabel.xyw(1, row, 5));
    }

    /**
     * Reads the form into the working copy and returns it. Each changed kind ORs one flag into
     * rescheduleOptions; assigning the flag when the mask is 0 gives the same result as OR-ing.
     * Example: when only quantity changes from 100 to 120, the mask is QUANTITY_RESCHEDULE alone.
     */
    public PlannedProduction getProduction() {
        rescheduleOptions = 0;
        // current values on screen
        // an empty field keeps the production's value, as for the setup time
        int newQuantity = quantity.getText().trim().length() == 0 ? production.getRunQuantity() : Integer.parseInt(quantity.getText());
        // Non-numeric quantity, queue or setup text makes the parse throw before any value is
        // written.
        int newQueue = queue.getText().trim().length() == 0 ? Integer.parseInt(production.getQueueNumber()) : Integer.parseInt(queue.getText());
        String text = setUp.getText();
        double setUpTime = production.getSetUpTime();
        if (text != null && text.trim().length() != 0) {
            setUpTime = Double.parseDouble(setUp.getText());
        }
        ComplexDate startTime = getStartTime();
        ComplexDate completionTime = getCompletionTime();

        // compare with the original WorkOrder/Repetitive values and collect the
        // change flags: queue 1, quantity 2, setup time 4, dates 8,
        // parallel resources 16, purchase order number 32
        if (!production.getPurchaseOrderNumber().equals(poNumber.getText())) {
            production.setPurchaseOrderNumber(poNumber.getText());
            if (rescheduleOptions == 0) {
                rescheduleOptions = PlannedProduction.PURCHASE_ORDER_NUMBER_RESCHEDULE;
            } else {
                rescheduleOptions |= PlannedProduction.PURCHASE_ORDER_NUMBER_RESCHEDULE;
            }
        }
        if (production.getRunQuantity() != newQuantity) {
            // Only reached with non-empty text, because empty text defaults newQuantity to the
            // current value, so this second parse gives newQuantity.
            production.setRunQuantity(Integer.parseInt(quantity.getText()));
            if (rescheduleOptions == 0) {
                rescheduleOptions = PlannedProduction.QUANTITY_RESCHEDULE;
            } else {
                rescheduleOptions |= PlannedProduction.QUANTITY_RESCHEDULE;
            }
        }
        if (Integer.parseInt(production.getQueueNumber()) != newQueue) {
            production.setQueueNumber(String.valueOf(newQueue));
            if (rescheduleOptions == 0) {
                rescheduleOptions = PlannedProduction.QUEUE_RESCHEDULE;
            } else {
                rescheduleOptions |= PlannedProduction.QUEUE_RESCHEDULE;
            }
        }
        // Exact double comparison, so 1.5 against 1.50 parsed from text counts as equal, while any
        // rounding difference counts as a change.
        if (production.getSetUpTime() != setUpTime) {
            production.setSetUpTime(setUpTime);
            if (rescheduleOptions == 0) {
                rescheduleOptions = PlannedProduction.SETUP_RESCHEDULE;
            } else {
                rescheduleOptions |= PlannedProduction.SETUP_RESCHEDULE;
            }
        }
        // If either date differs, both are stored and a single flag covers them.
        if (!production.getSequenceStartDate().equals(startTime)
                || !production.getSequenceCompletionDate().equals(completionTime)) {
            production.setSequenceStartDate(startTime);
            production.setSequenceCompletionDate(completionTime);
            if (rescheduleOptions == 0) {
                rescheduleOptions = PlannedProduction.START_TIME_RESCHEDULE;
            } else {
                rescheduleOptions |= PlannedProduction.START_TIME_RESCHEDULE;
            }
        }
        // compare the parallel resources with the ones in the selector
        BasicResourceList parallelResources = production.getParallelResources();

        BasicResourceList parallelResourceSelectorResources = parallelResourceSelector.getParallelResources();

        if (parallelResources.getDataCount() == parallelResourceSelectorResources.getDataCount()) {
            for (int i = 0; i < parallelResourceSelectorResources.getDataCount(); i++) {
                if (!parallelResources.contains(parallelResourceSelectorResources.getBasicResource(i))) {
                    if (rescheduleOptions == 0) {
                        rescheduleOptions = PlannedProduction.PARALLEL_RESOURCE_RESCHEDULE;
                    } else {
                        rescheduleOptions |= PlannedProduction.PARALLEL_RESOURCE_RESCHEDULE;
                    }
                    // some resources in the list but not in the resources so we need to set the list.
                    production.setParallelResources(parallelResourceSelectorResources.copy());
                    break;
                }
            }
        } else {
            if (rescheduleOptions == 0) {
                rescheduleOptions = PlannedProduction.PARALLEL_RESOURCE_RESCHEDULE;
            } else {
                rescheduleOptions |= PlannedProduction.PARALLEL_RESOURCE_RESCHEDULE;
            }
            production.setParallelResources(parallelResourceSelectorResources.copy());
        }

        // RepetitiveProduction new values
        if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
            for (FamilyComponentPanel panel : componentPanels) {
                panel.updateDataModelFromUI();
            }
            RepetitiveProduction repetitiveProduction = (RepetitiveProduction) production;

            // It's always possible that the user dragged a part on to a resource
            // in which case the part is not part of a Family part.
            if (production.isFamilyProduction()) {
                repetitiveProduction.setOrderNumber("0");
                repetitiveProduction.setOrderItemNumber("0");
                repetitiveProduction.setContainerCode("");
            } else {
                repetitiveProduction.setOrderNumber(Integer.toString(fakeFamilyComponent.getOrderNumber()));
                repetitiveProduction.setOrderItemNumber(Integer.toString(fakeFamilyComponent.getItemNumber()));
                repetitiveProduction.setContainerCode(fakeFamilyComponent.getContainerCode());
            }
            // The fix flag is stored only for the repetitive plugins.
            repetitiveProduction.setScheduleFixed(isFixedSelected());
        }
        return production;
    }

    /**
     * Mask from the last getProduction call; 0 before any call or when nothing changed.
     */
    public int getRescheduleOptions() {
        return rescheduleOptions;
    }

    public boolean isFixedSelected() {
        return chkFixed.isSelected();
    }

    /**
     * Gets the start time from the selectors
     *
     * @return ComplexDate
     */
    public ComplexDate getStartTime() {
        return getComplexDate(dateSpinner.getValue(), (Date) timeSpinner.getValue());
    }

    /**
     * Gets the completion time from the selectors
     *
     * @return ComplexDate
     */
    public ComplexDate getCompletionTime() {
        return getComplexDate(completionDateSpinner.getValue(), (Date) completionTimeSpinner.getValue());
    }

    /**
     * Joins the year, month and day of the date with the hour, minute and second of the time in
     * the default time zone, and drops milliseconds. Month is passed as Calendar gives it,
     * counting from 0 for January. Example: a date on day 12 combined with a time of 14:30:15
     * gives day 12 at 14:30:15.
     */
    private ComplexDate getComplexDate(Date date, Date time) {
        GregorianCalendar dateGreg = new GregorianCalendar();
        dateGreg.setTime(date);
        GregorianCalendar timeGreg = new GregorianCalendar();
        timeGreg.setTime(time);
        return new ComplexDate(dateGreg.get(Calendar.YEAR),
                dateGreg.get(Calendar.MONTH),
                dateGreg.get(Calendar.DAY_OF_MONTH),
                timeGreg.get(Calendar.HOUR_OF_DAY),
                timeGreg.get(Calendar.MINUTE),
                timeGreg.get(Calendar.SECOND));
    }

    /**
     * Gets the required quantity
     *
     * @return int
     */
    public int getRequiredQuantity() {
        // Unlike getProduction, empty text is not defaulted here, so Integer.parseInt throws
        // NumberFormatException.
        return Integer.parseInt(quantity.getText());
    }

    /**
     * Gets the queue number
     *
     * @return String
     */
    public String getQueueNumber() {
        // Returns the raw text, which init may have toggled when changeQueue is set.
        return queue.getText();
    }

    public double getSetupTime() {
        // Empty or non-numeric text throws NumberFormatException.
        return Double.parseDouble(setUp.getText());
    }

    /**
     * Null when nothing is selected; otherwise the returned object reads the selector on each
     * call, and its department code is the selection's description.
     */
    public BasicResource getResource() {
        if (resourceSelector.getSelection() == null) {
            return null;
        }
        return new BasicResource() {
            @Override
            public String getResourceCode() {
                return resourceSelector.getSelection();
            }

            @Override
            public String getDepartmentCode() {
                return resourceSelector.getSelectionDescription();
            }
        };
    }

    /**
     * Reset the screen to its initial values
     */
    public void reset() {
        // Re-runs init from the working copy, which already holds any values an earlier
        // getProduction call wrote into it.
        init();
    }

    @Override
    public void selectionChanged(String selectionSource, String selectionType) {
        if (selectionType.equals("Resource")) {
            BasicResource resource = null;
            if (resourceSelector.getSelection() != null) {
                resource = new BasicResource() {
                    @Override
                    public String getResourceCode() {
                        return resourceSelector.getSelection();
                    }

                    @Override
                    public String getDepartmentCode() {
                        return resourceSelector.getSelectionDescription();
                    }
                };
            }
            if (resource == null) {
                runStandard.setText("");
                setUp.setText("");
            } else {
                // The run info comes from the first match in this order: an alternate resource
                // with the same department and code, the default resource, the production's
                // current resource carrying the production's standards, or a new entry that copies
                // those standards.
                BasicResourceList resources = production.getAlternateResources();
                // get the current resource/department
                WhiteBoardResource whiteboardResource = production.getResource();
                // Holds the production's own run standard, type and setup so that they can be
                // reused for the current resource or for one that has no run info.
                ResourcePartRunInfo tempResource = new ResourcePartRunInfo(whiteboardResource.isOutsideService(),
                        whiteboardResource.getResourceCode(), whiteboardResource.getDepartmentCode());
                tempResource.setRunStandard(production.getRunStandard());
                tempResource.setStandardType(production.getStandardType());
                tempResource.setSetUpStandard(production.getSetUpStandard());
                ResourcePartRunInfo defaultResource = (ResourcePartRunInfo) production.getDefaultResource();
                ResourcePartRunInfo currentResource =
                        (ResourcePartRunInfo) resources.getResource(
                        resource.getDepartmentCode(),
                        resource.getResourceCode());
                if (currentResource == null) {
                    if (resource.equals((defaultResource))) {
                        currentResource = defaultResource;
                    } else {
                        if (resource.equals(whiteboardResource)) {
                            currentResource = tempResource;
                        } else {
                            currentResource =
                                    new ResourcePartRunInfo(false, resource.getResourceCode(), resource.getDepartmentCode());
                            currentResource.setRunStandard(tempResource.getRunStandard());
                            currentResource.setSetUpStandard(tempResource.getSetUpStandard());
                            currentResource.setStandardType(tempResource.getStandardType());
                        }
                    }
                }
                runStandard.setText(String.valueOf(currentResource.getRunStandard()) + " " + currentResource.getStandardTypeString());
                setUp.setText(String.valueOf(currentResource.getSetUpStandard()));
                // Setup becomes editable only for SCHEDULER; every other plugin keeps it
                // read-only.
                if (plugin.equals(SelectorFactory.SCHEDULER)) {
                    setUp.setEnabled(true);
                } else {
                    setUp.setEnabled(false);
                }
            }
        }
    }

    /**
     * Shows the chosen parallel resources in a list with a "..." button that opens a modal picker.
     * The picker offers the other resources in the main resource's department, and the main
     * selector is disabled while any parallel resource is chosen.
     */
    class ParallelResourceSelector extends CmsPanel implements SelectionChangeListener {

        /**
         * Passed to the picker as its maximum size.
         */
        private static final int MAXIMUM_PARALLEL_RESOURCES = 9;

        private TemplateEditResourceListPanel resourceList;
        private CmsButton promptButton;
        private ParallelResourceSelectorUtility parallelResourceSelector;
        private CmsDialog dialog;
        private LocalComboBoxSelector mainResourceSelector;
        private String plugin;

        private ResourceBundle uiText = null;

        public ParallelResourceSelector(String plugin, LocalComboBoxSelector mainSelector) {
            this.plugin = plugin;
            mainResourceSelector = mainSelector;
            mainResourceSelector.addSelectionChangeListener(this);
            init();
            buildPanel();
        }

        /**
         * Also disposes the picker dialog, which holds a reference to the owner frame.
         */
        public void cleanup() {
            this.mainResourceSelector.cleanup();
            mainResourceSelector.removeSelectionChangeListener(this);
            dialog.dispose();
        }

        @Override
        public void setCursor(Cursor cursor) {
            super.setCursor(cursor);
            promptButton.setCursor(cursor);
            resourceList.setCursor(cursor);
        }

        @Override
        public void setEnabled(boolean b) {
            super.setEnabled(b);
            promptButton.setEnabled(b);
            resourceList.setEnabled(b);
        }

        private void init() {
            uiText = ProductionRB.getBundle();
            promptButton = new CmsButton("...");
            promptButton.setName("AbstractSequenceEditPanel.promptButton");
            resourceList = new TemplateEditResourceListPanel();
            resourceList.setPreferredSize(new Dimension(200, 100));

            prepareParallelResourceSelector();

            // The picker starts from a copy of the current list, so Cancel leaves the list
            // unchanged. The dialog is placed relative to the enclosing SequenceEditPanel when one
            // exists, and setVisible blocks here because the dialog is modal.
            promptButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    parallelResourceSelector.setSelectedResources(
                            resourceList.getSelection().copy());
                    Container c =
                            SwingUtilities.getAncestorOfClass(SequenceEditPanel.class, promptButton);
                    if (c != null) {
                        dialog.setLocationRelativeTo(c);
                    }
                    dialog.setVisible(true);
                }
            });
        }

        /**
         * build the panel
         */
        private void buildPanel() {
            FormLayout layout = new FormLayout("fill:pref:grow,left:pref:none", "top:pref:none");
            PanelBuilder builder = new PanelBuilder(this, layout);
            CellConstraints cc = new CellConstraints();
            builder.add(resourceList, cc.xy(1, 1));
            builder.add(promptButton, cc.xy(2, 1));
        }

        public void setResources(BasicResourceList resources) {
            resourceList.setResources(resources);
        }

        private void prepareParallelResourceSelector() {
            parallelResourceSelector = new ParallelResourceSelectorUtility();
            parallelResourceSelector.setMaximumSize(MAXIMUM_PARALLEL_RESOURCES);
            // The dialog's owner is the client shell frame registered under this key.
            JFrame frame = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
            dialog = new CmsDialog(frame);
            DialogPanel content = new DialogPanel();
            content.setContentArea(parallelResourceSelector);

            ButtonBar buttonBar = new ButtonBar(0);
            CmsButton okButton = new CmsButton("OK");
            CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    // the main resource selector is only editable when no
                    // parallel resources are selected
                    BasicResourceList resources = parallelResourceSelector.getSelection().copy();
                    // The main selector is editable only when the confirmed list is empty; for
                    // example, choosing two resources disables it, and clearing them enables it
                    // again.
                    if (resources.getDataCount() == 0) {
                        mainResourceSelector.setEnabled(true);
                    } else {
                        mainResourceSelector.setEnabled(false);
                    }
                    resourceList.setResources(resources);
                    dialog.setVisible(false);
                }
            });
            // Cancel only hides the dialog; the list keeps its previous resources.
            cancelButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    dialog.setVisible(false);
                }
            });

            buttonBar.addButton(okButton);
            buttonBar.addButton(cancelButton);
            buttonBar.build();
            content.setButtonBar(buttonBar);
            dialog.setContentPane(content);
            dialog.setModal(true);
            dialog.pack();
            dialog.setTitle(uiText.getString("parallelResourceSelector"));
        }

        /**
         * Loads a production: the picker's candidates come from the production's resource
         * department, the main selector is disabled for a parallel production, and the list shows
         * a copy of its parallel resources.
         */
        public void productionSelected(PlannedProduction p) {
            BasicResourceList parallelResources = p.getParallelResources();
            BasicResourceList departmentResources = getDepartmentResources(p.getResource());

            parallelResourceSelector.setDepartmentResources(departmentResources);
            if (p.isParallel()) {
                mainResourceSelector.setEnabled(false);
            } else {
                mainResourceSelector.setEnabled(true);
            }
            resourceList.setResources(parallelResources.copy());
        }

        /**
         * Filters the outer panel's resources to those in the same department, leaving out the
         * resource itself as judged by equals. Example: main R1 in D1, with resources R1 (D1), R2
         * (D1) and R3 (D2), gives [R2].
         */
        private BasicResourceList getDepartmentResources(BasicResource resource) {
            String departmentCode = resource.getDepartmentCode();
            BasicResourceList list = new BasicResourceList();
            for (int i = 0; i < resources.getBasicResourceCount(); i++) {
                BasicResource r = resources.getBasicResource(i);
                if (!r.equals(resource)) {
                    if (r.getDepartmentCode().equals(departmentCode)) {
                        list.addResource(r);
                    }
                }
            }
            return list;
        }

        public BasicResourceList getParallelResources() {
            // getProduction takes a copy of this list before storing it on the production.
            return resourceList.getSelection();
        }

        @Override
        public void selectionChanged(String selectionSource, String selectionType) {
            // When the main resource changes, the picker's candidates are rebuilt for its
            // department; with no selection the previous candidates stay.
            if (selectionType.equals("Resource")) {
                if (mainResourceSelector.getSelection() != null) {
                    // Re-init the department resources for dialog
                    BasicResource resource = new BasicResource() {
                        @Override
                        public String getResourceCode() {
                            return mainResourceSelector.getSelection();
                        }

                        @Override
                        public String getDepartmentCode() {
                            return mainResourceSelector.getSelectionDescription();
                        }
                    };
                    BasicResourceList resources = getDepartmentResources(resource);
                    parallelResourceSelector.setDepartmentResources(resources);
                }
            }
        }
    }

    /**
     * Edits one FamilyComponent: its sales order and item number and its container code. It reads
     * the production's resource codes, so the production must be set first.
     */
    class FamilyComponentPanel extends InsetPanel {

        private OrderItemSelectorPanel orderItemSelectorPanel;
        private LocalComboBoxSelector containerCodeSelector;
        private FamilyComponent dataModel;

        FamilyComponentPanel(FamilyComponent dataModel) {
            this.dataModel = dataModel;
            this.orderItemSelectorPanel = new OrderItemSelectorPanel(
                    dataModel.getOrderNumber(),
                    dataModel.getItemNumber(),
                    dataModel.getPartNumber(),
                    production.getResource().getDepartmentCode(),
                    production.getResource().getResourceCode());
            containerCodeSelector = SelectorFactory.getPartContainerCodeSelector(plugin);
            initData();
            FormLayout layout = new FormLayout("pref, 5dlu, pref", "pref, 5dlu, pref");
            PanelBuilder builder = new PanelBuilder(this, layout);
            CellConstraints cc = new CellConstraints();
            builder.add(new CmsLabel(uiText.getString("salesOrder/ItemNumber") + ":"), cc.xy(1, 1));
            builder.add(orderItemSelectorPanel, cc.xy(3, 1));
            builder.add(new CmsLabel(uiText.getString("containerCode") + ":"), cc.xy(1, 3));
            builder.add(containerCodeSelector, cc.xy(3, 3));
        }

        /**
         * Nulls the selectors after cleanup; the container response callback checks for null
         * because the response can arrive after this.
         */
        public void cleanup() {
            orderItemSelectorPanel.cleanup();
            orderItemSelectorPanel = null;
            containerCodeSelector.cleanup();
            containerCodeSelector = null;
            dataModel = null;
            removeAll();
            setLayout(null);
        }

        /**
         * Shows the stored container code at once, then requests the part's container code list
         * asynchronously. The selector is enabled only after the response, and only while the fix
         * box is checked and enabled.
         */
        private void initData() {
            final RequestListener requestListener = SelectorFactory.getRequestListener(plugin);
            new EDTRunner() {
                @Override
                public void action() {
                    containerCodeSelector.setSelection(dataModel.getContainerCode());
                }
            }.doAction();
            containerCodeSelector.prepareForUpdate();
            Request request = CommonRequestFactory.createPartContainerCodeListRequest(dataModel.getPartNumber(), containerCodeSelector.getWrapper());
            request.addNewResponseListener(new ResponseCompletedListener() {
                @Override
                public void requestCompleted() {
                    requestListener.notifyReceivedData();
                    new EDTRunner() {
                        @Override
                        public void action() {
                            if (containerCodeSelector != null) {
                                containerCodeSelector.setEnabled(
                                        chkFixed.isSelected() && chkFixed.isEnabled());
                            }
                        }
                    }.doAction();
                }
            });
            // The request listener is told about the one request before it is dispatched, so the
            // count is in place before the completion callback calls notifyReceivedData.
            requestListener.sendRequest(1);
            RequestResponseDispatcher.dispatchRequest(request);
        }

        /**
         * Copies the model values into the fields; the model itself is unchanged.
         */
        public void resetValues() {
            orderItemSelectorPanel.setOrderNumber(dataModel.getOrderNumber());
            orderItemSelectorPanel.setItemNumber(dataModel.getItemNumber());
            containerCodeSelector.setSelection(dataModel.getContainerCode());
        }

        /**
         * Writes the fields into the model; empty or non-numeric order or item text throws
         * NumberFormatException.
         */
        public void updateDataModelFromUI() {
            dataModel.setOrderNumber(getOrderNumber());
            dataModel.setItemNumber(getItemNumber());
            dataModel.setContainerCode(getContainerCode());
        }

        private int getOrderNumber() {
            return orderItemSelectorPanel.getOrderNumber();
        }

        private int getItemNumber() {
            return orderItemSelectorPanel.getItemNumber();
        }

        private String getContainerCode() {
            return containerCodeSelector.getSelection();
        }

        /**
         * Sets order and item to 0 and clears the container code in the fields only; the model
         * changes on the next updateDataModelFromUI.
         */
        public void clearData() {
            orderItemSelectorPanel.clearData();
            containerCodeSelector.clearSelection();
        }

        @Override
        public void setEnabled(final boolean enabled) {
            new EDTRunner() {
                @Override
                public void action() {
                    orderItemSelectorPanel.setEnabled(enabled);
                    containerCodeSelector.setEnabled(enabled && chkFixed.isSelected());
                }
            }.doAction();
        }

        /**
         * Two numeric fields for order and item, plus the shipping schedule prompt button; picking
         * a schedule entry fills both fields.
         */
        private class OrderItemSelectorPanel extends CmsPanel implements AbstractFilterTableSelector.SelectorDialogPanelListener {

            private CmsTextField tfOrderNumber = new CmsTextField(new DoubleDocument(9, 0));
            private CmsTextField tfItemNumber = new CmsTextField(new DoubleDocument(3, 0));
            private ShippingScheduleSelector shippingScheduleSelector;

            /**
             * The fields are filled before the selector is created; the prompt button keeps its
             * width but takes the order field's height, so the row lines up.
             */
            private OrderItemSelectorPanel(int orderNumber, int itemNumber, String partNumber, String departmentCode, String resourceCode) {
                this.tfOrderNumber.setColumns(9);
                this.tfItemNumber.setColumns(3);
                setOrderNumber(orderNumber);
                setItemNumber(itemNumber);
                this.shippingScheduleSelector = new ShippingScheduleSelector();
                this.shippingScheduleSelector.addSelectorDialogPanelListener(this);
                this.shippingScheduleSelector.initData(partNumber, departmentCode, resourceCode);
                FormLayout layout = new FormLayout("p, 5dlu, p:none, left:p:none", "p");
                Dimension pd = this.shippingScheduleSelector.getPromptButton().getPreferredSize();
                this.shippingScheduleSelector.getPromptButton().setPreferredSize(new Dimension(
                        pd.width, this.tfOrderNumber.getPreferredSize().height));
                PanelBuilder builder = new PanelBuilder(this, layout);
                CellConstraints cc = new CellConstraints();
                builder.add(this.tfOrderNumber, cc.xy(1, 1));
                builder.add(this.tfItemNumber, cc.xy(3, 1));
                builder.add(this.shippingScheduleSelector.getPromptButton(), cc.xy(4, 1));
            }

            /**
             * Removes this panel as a listener before cleaning up the selector, then drops the
             * references.
             */
            public void cleanup() {
                shippingScheduleSelector.removeSelectorDialogPanelListener(this);
                shippingScheduleSelector.cleanup();
                tfOrderNumber = null;
                tfItemNumber = null;
                shippingScheduleSelector = null;
                removeAll();
            }

            @Override
            public void setEnabled(final boolean enabled) {
                new EDTRunner() {
                    @Override
                    public void action() {
                        // Editable only when asked, while the fix box is checked, and while the
                        // repetitive production allows order association; this cast requires a
                        // RepetitiveProduction.
                        boolean setEnabled = enabled
                                && chkFixed.isSelected()
                                && ((RepetitiveProduction) production).isOrderAssociationAllowed();

                        tfOrderNumber.setEnabled(setEnabled);
                        tfItemNumber.setEnabled(setEnabled);
                        shippingScheduleSelector.setEnabled(setEnabled);
                    }
                }.doAction();
            }

            /**
             * Parses the field text, so empty or non-numeric text throws NumberFormatException.
             */
            public int getOrderNumber() {
                return Integer.parseInt(tfOrderNumber.getText());
            }

            public int getItemNumber() {
                return Integer.parseInt(tfItemNumber.getText());
            }

            /**
             * Both setters wrap the text change in EDTRunner, like the other UI updates in this
             * file.
             */
            public void setOrderNumber(final int orderNumber) {
                new EDTRunner() {
                    @Override
                    public void action() {
                        tfOrderNumber.setText(Integer.toString(orderNumber));
                    }
                }.doAction();
            }

            public void setItemNumber(final int itemNumber) {
                new EDTRunner() {
                    @Override
                    public void action() {
                        tfItemNumber.setText(Integer.toString(itemNumber));
                    }
                }.doAction();
            }

            /**
             * Zero is used as the cleared order and item number, matching the 0 fallback used for
             * unparsable numbers.
             */
            public void clearData() {
                setOrderNumber(0);
                setItemNumber(0);
            }

            @Override
            public void itemSelected(Object object) {
                final SalesOrderShippingScheduleEntry entry = (SalesOrderShippingScheduleEntry) object;
                new EDTRunner() {
                    @Override
                    public void action() {
                        tfOrderNumber.setText(Integer.toString(entry.getOrderNumber()));
                        tfItemNumber.setText(Integer.toString(entry.getOrderItemNumber()));
                    }
                }.doAction();
            }
        }
    }
}
