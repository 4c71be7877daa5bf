/*
 * Shows read-only details of one selected planned production in a scrollable form, and offers an
 * Edit button that opens a modal dialog to reschedule it. The constructor builds the button bar
 * first and then init, which lays the fields out in one of two grids chosen by the plugin name.
 * productionSelected fills the fields and the colour swatch from a PlannedProduction, clear
 * empties them, and refresh finds the selection again inside newly loaded white board resources.
 * The edit dialog is built on the first Edit click; its OK button builds and dispatches a
 * reschedule request and then passes the affected resources to every registered
 * ResourceScheduleListener.
 */
package com.cms.production.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTabbedPane;
import com.cms.common.ui.component.CmsTextField;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.editors.ColorSelector;
import com.cms.production.models.ColorCodingModeListener;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.UpdateRequestListener;
import com.cms.production.models.WhiteBoardListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.util.ColorCodingPreferencePanel;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;
import com.jgoodies.forms.layout.Sizes;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as a white board listener and a colour coding mode listener, and keeps the current
 * selection in selectedProduction, which also decides whether Edit is enabled.
 */
@SuppressWarnings("serial")
public class WorkOrderSequenceDetailsPanel extends CmsPanel implements WhiteBoardListener,
		ColorCodingModeListener {

	/**
	 * Used only to report an unrecognised plugin name when the layout is chosen.
	 */
	private static Logger logger = LogManager.getLogger(WorkOrderSequenceDetailsPanel.class);

	/**
	 * Column count given to every display field in setMaxTextLength, so all fields share one
	 * preferred width.
	 */
	private static final int MIN_FIELD_LENGTH = 18;

	/**
	 * Sequence tab of the edit dialog; stays null until initEditDialog runs, which is why cleanup
	 * checks it.
	 */
	private SequenceEditPanel editPanel;
	/**
	 * Created only for plugins other than the two repetitive ones, and every use is guarded by the
	 * same plugin test; dropping a guard would reach a null field for repetitive plugins.
	 */
	private WorkOrderEditPanel workOrderEditPanel;
	private CmsTabbedPane cmsTabbedPane;
	private CmsDialog editDialog;
	/**
	 * Created in buildButtonBar, which the constructor calls before init; init dereferences it at
	 * once, so that order must be kept.
	 */
	private CmsButton editProduction = null;
	/**
	 * Local list refilled by refresh and pruned by removeResource.
	 */
	private BasicResourceList whiteBoardResources = new BasicResourceList();
	private com.cms.common.ui.component.CmsLabel partTitle = null;
	private com.cms.common.ui.component.CmsLabel resourceTitle = null;
	
	/**
	 * Colour swatch beside the part title; coloured by productionSelected and
	 * colorCodingModeUpdate, reset by clear.
	 */
	private CmsLabel colorLabel = new CmsLabel();

	// fields for display purpose only

	private CmsTextField partNumber = new CmsTextField();
	private CmsTextField partDescription = new CmsTextField();
	private CmsTextField sequenceNumber = new CmsTextField();
	private CmsTextField workOrder = new CmsTextField();
	private CmsTextField parentWorkOrder = new CmsTextField();
	private CmsTextField order = new CmsTextField();
	private CmsTextField sequenceStartTime = new CmsTextField();
	private CmsTextField sequenceEndTime = new CmsTextField();
	private CmsTextField sequenceCriticalStartTime = new CmsTextField();
	private CmsTextField sequenceFreeToStartTime = new CmsTextField();
	private CmsTextField sequenceRequiredDate = new CmsTextField();
	private CmsTextField setUpTime = new CmsTextField();
	private CmsTextField runTime = new CmsTextField();
	private CmsTextField runQuantity = new CmsTextField();
	private CmsTextField queueNumber = new CmsTextField();
	private CmsTextField resource = new CmsTextField();
	private CmsTextField efficiency = new CmsTextField();
	private CmsTextField setUpStandard = new CmsTextField();
	private CmsTextField runStandard = new CmsTextField();
	
	private CmsTextField poNumber = new CmsTextField();

	/**
	 * Null means nothing is shown; productionSelected, clear and setCursor keep Edit disabled
	 * while it is null.
	 */
	private PlannedProduction selectedProduction = null;

	private CmsPanel contentPanel = new CmsPanel();

	/**
	 * Compared against SelectorFactory constants to pick the layout, the dialog tabs and the
	 * options added to the reschedule request.
	 */
	private String plugin;

	private ResourceBundle uiText = null;

	/**
	 * When true the Edit button is left out of the bar, but it is still created so the enable and
	 * disable calls elsewhere keep working.
	 */
	private boolean isInquiryOnly = false;
	/**
	 * Handed to SequenceEditPanel; for the SCHEDULER plugin initEditDialog replaces it with the
	 * resources of the shared resource table model.
	 */
	private IBasicResourceList resources;

	/**
	 * Set only at the end of initEditDialog; until then productionSelected does not push the
	 * selection into the dialog.
	 */
	private boolean isEditDialogInitialized = false;
	
	/**
	 * Starts at 0 until colorCodingModeUpdate is called, and is compared with
	 * ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT when choosing the swatch colour.
	 */
	private int colorCodingMode;

	/**
	 * Builds an editable panel by passing inquiryOnly as false.
	 */
	public WorkOrderSequenceDetailsPanel(String newPlugin, IBasicResourceList resourceList) {
		this(newPlugin, resourceList, false);
	}

	/**
	 * The steps run in a fixed order: fields are made read-only, the titles are made, the scroll
	 * pane and button bar are added (creating editProduction), and then init lays out the form.
	 */
	public WorkOrderSequenceDetailsPanel(String newPlugin, IBasicResourceList resourceList,
			boolean inquiryOnly) {
		setName("WorkOrderSequenceDetailsPanel");
		contentPanel.setName( "WorkOrderSequenceDetailsPanel.contentPanel");
		uiText = ProductionRB.getBundle();

		this.plugin = newPlugin;
		this.isInquiryOnly = inquiryOnly;
		// Every display field is read-only; changes are made only through the edit dialog.
		setNonEditable();

		partTitle = new CmsLabel(uiText.getString("part").toUpperCase());
		partTitle.setFont(CmsUIDefaults.getDefaultFont());

		resourceTitle = new CmsLabel(uiText.getString("resource").toUpperCase());
		resourceTitle.setFont(CmsUIDefaults.getDefaultFont());

		// The layout builders later fill contentPanel directly, so it is already inside the scroll
		// pane when they run.
		CmsScrollPane scrollPane = new CmsScrollPane(contentPanel);

		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
		add(buildButtonBar(), BorderLayout.SOUTH);

		// init does not read this list; initEditDialog does, later, when the dialog is built.
		resources = resourceList;

		init();
	}

	/**
	 * Builds the modal edit dialog once, on the first Edit click; for SCHEDULER it looks up the
	 * model stored under "ResourceListModel_" plus the plugin name, and the cast needs that
	 * property to be a ResourceTableModel.
	 */
	private void initEditDialog() {
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			ResourceTableModel resourceTableModel = (ResourceTableModel) WhiteBoardPanel
					.getProperty("ResourceListModel_" + SelectorFactory.SCHEDULER);

			resources = resourceTableModel.getResources();
		}

		editPanel = new SequenceEditPanel(plugin, false, resources);

		cmsTabbedPane = new CmsTabbedPane();
		cmsTabbedPane.addTab(uiText.getString("woSequence"), editPanel);
		cmsTabbedPane.setSelectedIndex(0);

		// Repetitive plugins get only the sequence tab; other plugins also get a work order header
		// tab, built with the current selection, which may still be null.
		if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			workOrderEditPanel = new WorkOrderEditPanel(plugin, selectedProduction);
			cmsTabbedPane.addTab(uiText.getString("workOrderHeader"), workOrderEditPanel);
		}

		// The dialog is parented on the client shell frame that ClientResourceManager registers
		// under KEY_CLIENT_SHELL.
		JFrame frame = (JFrame) ClientResourceManager
				.getResource("KEY_CLIENT_SHELL");
		editDialog = new CmsDialog(frame);

		DialogPanel editContentPanel = new DialogPanel();
		// Repetitive plugins show editPanel without tabs; the tabbed pane is still built for them
		// but not shown.
		if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			editContentPanel.setContentArea(editPanel);
		} else {
			editContentPanel.setContentArea(cmsTabbedPane);
		}

		// button bar
		ButtonBar buttonBar = new ButtonBar(0);
		CmsButton okButton = new CmsButton("OK");
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));

		buttonBar.addButton(okButton);
		buttonBar.addButton(cancelButton);
		buttonBar.build();
		editContentPanel.setButtonBar(buttonBar);

		editDialog.setContentPane(editContentPanel);

		// Hiding the dialog first ends the modal wait inside the Edit action; the request is then
		// built from the values still held by the edit panels.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				editDialog.setVisible(false);
				buildRescheduleProductionRequest();
			}
		});

		// Cancel resets only editPanel so its discarded edits do not show next time; the work
		// order tab is not reset here.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				editPanel.reset();
				editDialog.setVisible(false);
			}
		});

		// Because the dialog is modal, setVisible(true) in the Edit action blocks until OK or
		// Cancel hides it.
		editDialog.setModal(true);
		editDialog.pack();

		// A selection made before the dialog existed was not passed on by productionSelected, so
		// it is copied in here.
		if (selectedProduction != null) {
			updateEditDialogProduction();
		}

		isEditDialogInitialized = true;
	}

	private void setNonEditable() {
		partNumber.setEditable(false);
		partDescription.setEditable(false);
		sequenceNumber.setEditable(false);
		workOrder.setEditable(false);
		parentWorkOrder.setEditable(false);
		poNumber.setEditable(false);
		order.setEditable(false);
		sequenceStartTime.setEditable(false);
		sequenceEndTime.setEditable(false);
		setUpTime.setEditable(false);
		runTime.setEditable(false);
		runQuantity.setEditable(false);
		sequenceCriticalStartTime.setEditable(false);
		sequenceFreeToStartTime.setEditable(false);
		sequenceRequiredDate.setEditable(false);
		queueNumber.setEditable(false);
		resource.setEditable(false);
		efficiency.setEditable(false);
		setUpStandard.setEditable(false);
		runStandard.setEditable(false);
	}

	/**
	 * Disposes the dialog and the edit panel; both may be null because the dialog is only built on
	 * the first Edit click.
	 */
	public void cleanup() {
		if (editDialog != null) {
			editDialog.dispose();
		}

		if (editPanel != null)
			editPanel.cleanup();
	}

	/**
	 * Sets field widths, keeps Edit disabled until a production is selected, styles the swatch,
	 * wires the Edit action and then builds the plugin's layout.
	 */
	private void init() {
		setMaxTextLength();

		// disable buttons if no work order available
		editProduction.setEnabled(false);
		
		colorLabel.setOpaque(true);
		colorLabel.setBorder(BorderFactory.createLineBorder(CmsUIDefaults.getColorBlack()));
		colorLabel.setPreferredSize(new Dimension(60,20));

		// button actions
		editProduction.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionEvent) {
				if (!isEditDialogInitialized) {
					initEditDialog();
				}
				// For repetitive plugins each UpdateRequestListener is asked in turn; because of
				// short-circuit &&, once one returns false the rest are not called and the dialog
				// stays closed, e.g. answers true, false leave a third listener uncalled.
				boolean updateRequestOk = true;
				if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)
						|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
					UpdateRequestListener[] listeners = listenerList
							.getListeners(UpdateRequestListener.class);
					for (int i = 0; i < listeners.length; i++) {
						updateRequestOk = updateRequestOk && listeners[i].updateRequested();
					}
				}
				// Centres the dialog on the panel's root pane when the panel is in one; otherwise
				// the dialog keeps its default position.
				if (updateRequestOk) {
					Container rootPane = SwingUtilities.getAncestorOfClass(JRootPane.class,
							WorkOrderSequenceDetailsPanel.this);
					if (rootPane != null) {
						editDialog.setLocationRelativeTo(rootPane);
					}
					editDialog.setVisible(true);
				}
			}
		});

		initPluginSpecific();
	}

	/**
	 * An unrecognised plugin only logs an error and leaves contentPanel empty.
	 */
	private void initPluginSpecific() {
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			buildPanelWorkOrder();
		} else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)
				|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			buildPanelRepetitive();
		} else {
			logger.error("Invalid plugin for UI component: " + plugin);
		}

	}

	/**
	 * Columns are a 5dlu margin, labels, a 10dlu gap, fields spanning columns 4 and 5 (5 grows),
	 * and a 2dlu margin; rows are appended in pairs of spacer then content, so content lands on
	 * even rows 2 to 42 and adding a field shifts every later row number by 2.
	 */
	private void buildPanelWorkOrder() {
		FormLayout layout = new FormLayout("left:5dlu:none,left:pref:none,"
				+
				"left:10dlu:none,left:pref:none,fill:pref:grow,"
				+
				"left:2dlu:none",

				"");

		PanelBuilder builder = new PanelBuilder(contentPanel, layout);
		CellConstraints cc = new CellConstraints();
		CellConstraints ccXYW = new CellConstraints();
		// Both specs are bottom-aligned and do not grow: sep is a fixed 5dlu gap and r takes the
		// preferred height of its content.
		RowSpec sep = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(5), 0.0);
		RowSpec r = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0.0); // <----
																		// BOTTOM,
																		// PREF

		{

			// Row 1 is a 10dlu top gap; row 2 holds the part title in column 2 and the colour
			// swatch in column 4.
			builder.appendRow("bottom:10dlu:none");
			builder.appendRow(r);

			builder.add(partTitle, cc.xy(2, 2));
			builder.add(colorLabel, cc.xy(4,2));

			builder.appendRow("bottom:10dlu:none");
			builder.appendRow(r);

			// addLabel puts the label in column 2 and the field across columns 4 and 5 (width 2),
			// so the field stretches with the growing column.
			builder.addLabel(uiText.getString("partNumber"), cc.xy(2, 4), partNumber, ccXYW.xyw(4,
					4, 2));

			// PART NUMBER AND DESCRIPTION
			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("partDescription"), cc.xy(2, 6), partDescription,
					ccXYW.xyw(4, 6, 2));

			// SCHEDULE SEQUENCE
			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("sequence"), cc.xy(2, 8), sequenceNumber, ccXYW.xyw(
					4, 8, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("workOrder"), cc.xy(2, 10), workOrder, ccXYW.xyw(4,
					10, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("parentWorkOrder"), cc.xy(2, 12), parentWorkOrder,
					ccXYW.xyw(4, 12, 2));
			
			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("purchaseOrderNumber"), cc.xy(2, 14), poNumber,
					ccXYW.xyw(4, 14, 2));
			
			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("orderBracketsItem"), cc.xy(2, 16), order, ccXYW.xyw(
					4, 16, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("queueNumber"), cc.xy(2, 18), queueNumber, ccXYW.xyw(
					4, 18, 2));

			builder.appendRow(sep);
			builder.appendRow(r);

			builder.addLabel(uiText.getString("startDate"), cc.xy(2, 20), sequenceStartTime, ccXYW
					.xyw(4, 20, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("completionDate"), cc.xy(2, 22), sequenceEndTime,
					ccXYW.xyw(4, 22, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("criticalStartTime"), cc.xy(2, 24),
					sequenceCriticalStartTime, ccXYW.xyw(4, 24, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("freeToStartTime"), cc.xy(2, 26),
					sequenceFreeToStartTime, ccXYW.xyw(4, 26, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("setupTime"), cc.xy(2, 28), setUpTime, ccXYW.xyw(4,
					28, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("runTime"), cc.xy(2, 30), runTime, ccXYW.xyw(4, 30, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("runQuantity"), cc.xy(2, 32), runQuantity, ccXYW.xyw(
					4, 32, 2));

			// A 30dlu gap separates the part section from the resource section, whose title sits
			// on row 34.
			builder.appendRow("bottom:30dlu:none"); // <---- SPACE
			builder.appendRow(r);
			builder.add(resourceTitle, cc.xy(2, 34));

			builder.appendRow("bottom:10dlu:none");
			builder.appendRow(r);

			builder.addLabel(uiText.getString("resource"), cc.xy(2, 36), resource, ccXYW.xyw(4, 36,
					2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("efficiency"), cc.xy(2, 38), efficiency, ccXYW.xyw(4,
					38, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("setupStandard"), cc.xy(2, 40), setUpStandard,
					ccXYW.xyw(4, 40, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("runStandard"), cc.xy(2, 42), runStandard, ccXYW.xyw(
					4, 42, 2));

		}
		// The last row grows, taking up extra height so the fields stay packed at the top.
		builder.appendRow("bottom:5dlu:grow");
	}

	/**
	 * Uses the same grid as buildPanelWorkOrder, but leaves out work order, parent work order, PO,
	 * order, critical start and free-to-start, adds the required date, and ends at row 32; the
	 * fields left out are still filled by productionSelected but never shown.
	 */
	private void buildPanelRepetitive() {
		FormLayout layout = new FormLayout("left:5dlu:none,left:pref:none,"
				+
				"left:10dlu:none,left:pref:none,fill:pref:grow,"
				+
				"left:2dlu:none",

				"");

		PanelBuilder builder = new PanelBuilder(contentPanel, layout);
		CellConstraints cc = new CellConstraints();
		CellConstraints ccXYW = new CellConstraints();
		RowSpec sep = new RowSpec(RowSpec.BOTTOM, Sizes.dluY(5), 0.0);
		RowSpec r = new RowSpec(RowSpec.BOTTOM, Sizes.PREFERRED, 0.0);

		{

			builder.appendRow("bottom:10dlu:none");
			builder.appendRow(r);

			builder.add(partTitle, cc.xy(2, 2));
			builder.add(colorLabel, cc.xy(4,2));

			builder.appendRow("bottom:10dlu:none");
			builder.appendRow(r);

			builder.addLabel(uiText.getString("partNumber"), cc.xy(2, 4), partNumber, ccXYW.xyw(4,
					4, 2));

			// PART NUMBER AND DESCRIPTION
			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("partDescription"), cc.xy(2, 6), partDescription,
					ccXYW.xyw(4, 6, 2));

			// SCHEDULE SEQUENCE
			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("sequence"), cc.xy(2, 8), sequenceNumber, ccXYW.xyw(
					4, 8, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("queueNumber"), cc.xy(2, 10), queueNumber, ccXYW.xyw(
					4, 10, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("startDate"), cc.xy(2, 12), sequenceStartTime,
					ccXYW.xyw(4, 12, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("completionDate"), cc.xy(2, 14), sequenceEndTime,
					ccXYW.xyw(4, 14, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			// The required date field is placed only in this layout.
			builder.addLabel(uiText.getString("requiredDate"), cc.xy(2, 16), sequenceRequiredDate,
					ccXYW.xyw(4, 16, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("setupTime"), cc.xy(2, 18), setUpTime, ccXYW.xyw(4,
					18, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("runTime"), cc.xy(2, 20), runTime, ccXYW.xyw(4, 20, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("runQuantity"), cc.xy(2, 22), runQuantity, ccXYW.xyw(
					4, 22, 2));

			builder.appendRow("bottom:30dlu:none"); // <---- SPACE
			builder.appendRow(r);
			builder.add(resourceTitle, cc.xy(2, 24));

			builder.appendRow("bottom:10dlu:none");
			builder.appendRow(r);

			builder.addLabel(uiText.getString("resource"), cc.xy(2, 26), resource, ccXYW.xyw(4, 26,
					2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("efficiency"), cc.xy(2, 28), efficiency, ccXYW.xyw(4,
					28, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("setupStandard"), cc.xy(2, 30), setUpStandard,
					ccXYW.xyw(4, 30, 2));

			builder.appendRow(sep);
			builder.appendRow(r);
			builder.addLabel(uiText.getString("runStandard"), cc.xy(2, 32), runStandard, ccXYW.xyw(
					4, 32, 2));

		}
		builder.appendRow("bottom:5dlu:grow");
	}

	/**
	 * The Edit button is created in every mode and added to the bar only when the panel is not
	 * inquiry-only.
	 */
	private ButtonBar buildButtonBar() {

		editProduction = new CmsButton(uiText.getString("edit"));

		ButtonBar tempButtonBar = new ButtonBar(0);

		if (!isInquiryOnly) {
			tempButtonBar.addButton(editProduction);
		}
		tempButtonBar.build();
		return tempButtonBar;
	}

	/**
	 * setColumns sets each field's preferred width in character columns; it does not cap how much
	 * text a field holds.
	 */
	private void setMaxTextLength() {

		partNumber.setColumns(MIN_FIELD_LENGTH);
		partDescription.setColumns(MIN_FIELD_LENGTH);
		sequenceNumber.setColumns(MIN_FIELD_LENGTH);
		workOrder.setColumns(MIN_FIELD_LENGTH);
		parentWorkOrder.setColumns(MIN_FIELD_LENGTH);
		poNumber.setColumns(MIN_FIELD_LENGTH);
		order.setColumns(MIN_FIELD_LENGTH);
		sequenceStartTime.setColumns(MIN_FIELD_LENGTH);
		sequenceEndTime.setColumns(MIN_FIELD_LENGTH);
		sequenceCriticalStartTime.setColumns(MIN_FIELD_LENGTH);
		sequenceFreeToStartTime.setColumns(MIN_FIELD_LENGTH);
		sequenceRequiredDate.setColumns(MIN_FIELD_LENGTH);
		setUpTime.setColumns(MIN_FIELD_LENGTH);
		runTime.setColumns(MIN_FIELD_LENGTH);
		runQuantity.setColumns(MIN_FIELD_LENGTH);
		resource.setColumns(MIN_FIELD_LENGTH);
		efficiency.setColumns(MIN_FIELD_LENGTH);
		setUpStandard.setColumns(MIN_FIELD_LENGTH);
		runStandard.setColumns(MIN_FIELD_LENGTH);
		queueNumber.setColumns(MIN_FIELD_LENGTH);
	}

	/**
	 * Takes the edited production from the sequence tab, merges in work order header values for
	 * non-repetitive plugins, wraps it in a single-production request with one options value,
	 * dispatches it, and then tells schedule listeners which resources to refresh.
	 */
	private void buildRescheduleProductionRequest() {

		PlannedProduction productionTemp = editPanel.getProduction();

		BasicResource resourceTemp = editPanel.getResource();
		// A null choice falls back to the production's own resource, so the two resource arguments
		// given to the factory are then the same.
		if (resourceTemp == null) // resource unchanged from original production
			resourceTemp = productionTemp.getResource();

		int schedulerOptions = editPanel.getRescheduleOptions();

		if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			workOrderEditPanel.getProduction();
			productionTemp.setPurchaseOrderNumber(workOrderEditPanel.getPurchaseOrderNumber());
			productionTemp.setCustomerPart(workOrderEditPanel.getCustomerPart());
			productionTemp.setReleaseNumber(workOrderEditPanel.getReleaseNumber());
			productionTemp.setQuantityRequiredWO(workOrderEditPanel.getQuantityRequired());

			// update production for run to order quantity option
			int woSchOptions = workOrderEditPanel.getRescheduleOptions();
			// If bit 0x100 is set the run quantity becomes the required quantity, cast to int;
			// e.g. options 0x104 give 0x104 & 0x100 = 0x100, so the bit is set.
			if ((woSchOptions & 0x100) == 0x100) {
				productionTemp.setRunQuantity((int) productionTemp.getQuantityRequiredWO());
			}
			// The work order options are OR-ed into the sequence options, e.g. 0x003 | 0x104 =
			// 0x107.
			schedulerOptions |= woSchOptions;
		}

		PlannedProductions productionsTemp = new PlannedProductions();
		productionsTemp.addPlannedProduction(productionTemp);

		// The factory takes one options entry here, matching the single production in
		// productionsTemp.
		ArrayList<Integer> optionsList = new ArrayList<Integer>();
		optionsList.add(schedulerOptions);

		// Passes the chosen resource and the production's own resource as the two resource
		// arguments.
		Request rescheduleProductionRequest = SchedulerRequestFactory.getRescheduleProductionRequest(plugin, resourceTemp,
				productionTemp.getResource(), productionsTemp, optionsList);

		// These are the three plugins that initPluginSpecific accepts, so any panel that got a
		// layout also adds the SchedulingType option taken from the sequence tab.
		if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)
				|| plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)
				|| plugin.equals(SelectorFactory.SCHEDULER)) {
			SimpleElement elem = new SimpleElement("SchedulingType", editPanel.getSchedulingType());
			rescheduleProductionRequest.addOption(elem);
		}

		// The plugin's request listener is told before the request is dispatched.
		SelectorFactory.getRequestListener(plugin).sendRequest(1);
		RequestResponseDispatcher.dispatchRequest(rescheduleProductionRequest);

		if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			workOrderEditPanel.refresh();
		}

		// The cast needs the property stored under "WhiteBoardModel_" plus the plugin name to be a
		// WhiteBoardTableModel.
		BasicResourceList list = ((WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"
				+ plugin)).getResources();
		list = list.copy();
		// The chosen resource is appended only when missing, so a move to a resource not on the
		// white board is still reported, and one already listed is not repeated.
		if (!list.contains(resourceTemp)) {
			list.addResource(resourceTemp);
		}

		// Every registered ResourceScheduleListener receives the same array.
		ResourceScheduleListener[] listeners = listenerList
				.getListeners(ResourceScheduleListener.class);
		BasicResource[] resources = list.getAsBasicResourceArray();
		for (int i = 0; i < listeners.length; i++) {
			listeners[i].scheduleModified(resources);
		}
	}

	/**
	 * Clears the selection first if it belongs to the removed resource, then removes equal entries
	 * from the local list by index.
	 */
	public void removeResource(BasicResource resource) {
		// Relies on the selected production having a non-null resource.
		if ((selectedProduction != null) && selectedProduction.getResource().equals(resource)) {
			productionSelected(null);
		}
		for (int i = 0; i < whiteBoardResources.getDataCount(); i++) {
			if (whiteBoardResources.getBasicResource(i).equals(resource)) {
				whiteBoardResources.removeResource(i);
			}
		}
	}

	/**
	 * Needs editPanel and editDialog to exist, so it is only called after initEditDialog has built
	 * them; the title joins part, sequence and work order, e.g. "ABC", 20 and "W1" give "ABC 20
	 * [W1]".
	 */
	private void updateEditDialogProduction() {
		editPanel.setProduction(selectedProduction);

		String titleString = selectedProduction.getPartNumber() + " "
				+ selectedProduction.getSequenceNumber() + "   [" + selectedProduction.getWoNumber() + "]";

		if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) && !plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
			workOrderEditPanel.setProduction(selectedProduction);
		}

		editDialog.setTitle(titleString);
	}

	// resource timeline panel listener method
	public void productionSelected(PlannedProduction newSelectedProduction) {

		// Null empties the fields and disables Edit through clear; the edit dialog keeps its last
		// production.
		if (newSelectedProduction == null) {
			clear();
			selectedProduction = null;
			return;
		}

		// Edit is enabled here even while a wait cursor is set; a later setCursor call can disable
		// it again.
		editProduction.setEnabled(true);

		selectedProduction = newSelectedProduction;
		// The dialog exists only after the first Edit click; before that, initEditDialog copies
		// the selection in itself.
		if (isEditDialogInitialized) {
			updateEditDialogProduction();
		}
		
		// mode 0 colors by work order, otherwise by whether the critical start time (if any) is missed
		colorLabel.setBackground(colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT ? 
				ColorSelector.getWOColor(selectedProduction.getWoNumber()): 
				selectedProduction.getCriticalStartTime() != null
						&& selectedProduction.getCriticalStartTime().lessThan(selectedProduction.getSequenceStartDate()) 
						? CmsUIDefaults.getColorRed() : CmsUIDefaults.getColorGreen());
		
		partNumber.setText(selectedProduction.getPartNumber());
		partDescription.setText(selectedProduction.getPartDescription());
		sequenceNumber.setText(String.valueOf(selectedProduction.getSequenceNumber()));
		workOrder.setText(selectedProduction.getWoNumber());
		
		// A null parent work order is shown as an empty field.
		String woNumber = (selectedProduction.getParentWoNumber() == null) ? "" : selectedProduction.getParentWoNumber();
		parentWorkOrder.setText(woNumber); //parent WO#
		
		poNumber.setText(selectedProduction.getPurchaseOrderNumber());

		String orderNumber = selectedProduction.getOrderNumber();
		// The order is shown only when present and not numerically zero: "123" with item 2 gives
		// "123 [ 2 ]", while "0" or "000" give empty text; non-numeric text makes parseInt throw
		// NumberFormatException, leaving the later fields unset.
		String orderText = (orderNumber != null && Integer.parseInt(orderNumber) != 0) ? orderNumber
				+ " [ " + selectedProduction.getOrderItemNumber() + " ]" : "";
		order.setText(orderText);
		
		// Start and completion dates are used without null checks; critical, free-to-start and
		// required dates are checked and shown empty when null.
		sequenceStartTime.setText(selectedProduction.getSequenceStartDate().toString());
		sequenceEndTime.setText(selectedProduction.getSequenceCompletionDate().toString());
		setUpTime.setText(String.valueOf(selectedProduction.getSetUpTime()));
		
		ComplexDate critTime = selectedProduction.getCriticalStartTime();
		sequenceCriticalStartTime.setText((critTime == null) ? "" : critTime.toString() );
		
		ComplexDate freeTime = selectedProduction.getFreeToStartTime();
		sequenceFreeToStartTime.setText((freeTime == null) ? "" : freeTime.toString() );
		
		ComplexDate requiredTime = selectedProduction.getDateRequired();
		// The required date is formatted with dateToStringJavaFormat, while the other dates use
		// toString.
		sequenceRequiredDate.setText((requiredTime == null) ? "" : requiredTime.dateToStringJavaFormat() );
		
		queueNumber.setText(selectedProduction.getQueueNumber());
		
		runTime.setText(String.valueOf(selectedProduction.getRunTime()));
		runQuantity.setText(String.valueOf(selectedProduction.getRunQuantity()));

		// Drops the first three characters of the department code and joins the rest to the
		// resource code with a hyphen, e.g. "001ASM" and "R1" give "ASM-R1"; a code shorter than
		// three characters throws StringIndexOutOfBoundsException.
		resource.setText(selectedProduction.getResource().getDepartmentCode().substring(3) + "-"
				+ selectedProduction.getResource().getResourceCode());
		efficiency.setText(String.valueOf(selectedProduction.getResourceEfficiency()));

		setUpStandard.setText(String.valueOf(selectedProduction.getSetUpStandard()));
		// The run standard is followed by its standard type text.
		runStandard.setText(String.valueOf(selectedProduction.getRunStandard()) + " "
				+ selectedProduction.getStandardTypeString());
		// Re-lays out the form, since the new text can change preferred sizes.
		revalidate();
	}

	/**
	 * Replaces the local resource list, then looks for the selected production among the new data
	 * so the panel shows the fresh instance, e.g. after a reschedule.
	 */
	public void refresh(BasicResourceList whiteBoardResources, BasicResourceList otherResources) {
		this.whiteBoardResources.clearData();
		this.whiteBoardResources.addAll(whiteBoardResources);

		// if there is a selected production, reset it to new white board instance, e.g., on refresh after
		// rescheduling request
		boolean foundSelectedProduction = false;
		if (selectedProduction != null) {
			// Only resources that the selection accepts as a valid alternative are searched, and
			// the labelled break stops at the first production equal to the selection.
			outer: for (int i = 0; i < whiteBoardResources.getDataCount(); i++) {
				// The cast needs every element of the incoming list to be a WhiteBoardResource.
				WhiteBoardResource wbResource = (WhiteBoardResource) whiteBoardResources
						.getBasicResource(i);
				if (selectedProduction.isValidAlternativeResource(wbResource)) {
					PlannedProductions productions = wbResource.getPlannedProductions();
					for (int j = 0; j < productions.getPlannedProductionCount(); j++) {
						PlannedProduction production = productions.getPlannedProduction(j);
						if (production.equals(selectedProduction)) {
							// Passing the new instance refreshes the fields and, once the dialog
							// exists, the dialog too.
							productionSelected(production);
							foundSelectedProduction = true;
							break outer;
						}
					}
				}
			}
		}

		// If the selection is gone from the new data, the panel is cleared.
		if (!foundSelectedProduction) {
			productionSelected(null);
		}
	}

	// resource timeline panel listener method
	// Resource Schedule Scheduler panel
	public void resourceSelected(WhiteBoardResource selectedResource) {
		// not used
	}

	public void refreshBOMAnalyzerData(WorkOrderBOMProblemList problems) {
		// not used
	}

	/**
	 * Empties every field, disables Edit and gives the swatch the look-and-feel label background.
	 */
	private void clear() {
		partNumber.setText("");
		partDescription.setText("");
		sequenceNumber.setText("");
		workOrder.setText("");
		parentWorkOrder.setText("");
		poNumber.setText("");
		order.setText("");
		sequenceStartTime.setText("");
		sequenceEndTime.setText("");
		sequenceCriticalStartTime.setText("");
		sequenceFreeToStartTime.setText("");
		sequenceRequiredDate.setText("");
		queueNumber.setText("");
		
		setUpTime.setText("");
		runTime.setText("");
		runQuantity.setText("");
		resource.setText("");
		efficiency.setText("");
		setUpStandard.setText("");
		runStandard.setText("");
		editProduction.setEnabled(false);
		
		colorLabel.setBackground(UIManager.getColor("Label.background"));
		
		revalidate();
	}

	public PlannedProduction getSelectedProduction() {
		return selectedProduction;
	}

	/**
	 * Applies the cursor to each display field as well, so it shows over them, and enables Edit
	 * only when the cursor is not WAIT_CURSOR and a production is selected.
	 */
	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);

		partNumber.setCursor(cursor);
		partDescription.setCursor(cursor);
		sequenceNumber.setCursor(cursor);
		workOrder.setCursor(cursor);
		parentWorkOrder.setCursor(cursor);
		poNumber.setCursor(cursor);
		order.setCursor(cursor);
		sequenceStartTime.setCursor(cursor);
		sequenceEndTime.setCursor(cursor);
		sequenceFreeToStartTime.setCursor(cursor);
		sequenceCriticalStartTime.setCursor(cursor);
		sequenceRequiredDate.setCursor(cursor);
		queueNumber.setCursor(cursor);
		
		setUpTime.setCursor(cursor);
		runTime.setCursor(cursor);
		runQuantity.setCursor(cursor);
		resource.setCursor(cursor);
		efficiency.setCursor(cursor);
		setUpStandard.setCursor(cursor);
		runStandard.setCursor(cursor);

		if (cursor.getType() != Cursor.WAIT_CURSOR && selectedProduction != null) {
			editProduction.setEnabled(true);
		} else {
			editProduction.setEnabled(false);
		}
	}

	/**
	 * Stored in the component's listenerList; these listeners are asked only in the repetitive
	 * plugins' Edit action.
	 */
	public void addUpdateRequestListener(UpdateRequestListener listener) {
		listenerList.add(UpdateRequestListener.class, listener);
	}

	public void removeUpdateRequestListener(UpdateRequestListener listener) {
		listenerList.remove(UpdateRequestListener.class, listener);
	}

	/**
	 * These listeners are told the affected resources after each reschedule request is dispatched.
	 */
	public void addResourceScheduleListener(ResourceScheduleListener listener) {
		listenerList.add(ResourceScheduleListener.class, listener);
	}

	public void removeResourceScheduleListener(ResourceScheduleListener listener) {
		listenerList.remove(ResourceScheduleListener.class, listener);
	}

	/**
	 * Stores the mode first, so later selections use it under any plugin, but recolours at once
	 * only for SCHEDULER with a selection and a changed mode, e.g. from 1 to 1 nothing is
	 * repainted.
	 */
	public void colorCodingModeUpdate(int colorCodingMode) {
		int previous = this.colorCodingMode;
		this.colorCodingMode = colorCodingMode;
		if (!plugin.equals(SelectorFactory.SCHEDULER)) {
			return;
		}
		if (selectedProduction == null) {
			return;
		}
		if (previous == colorCodingMode) {
			return;
		}
		// Uses the same colour rule as productionSelected; a change to one place must be copied to
		// the other.
		if (colorCodingMode == ColorCodingPreferencePanel.WO_NUMBER_DEPENDENT) {
			colorLabel.setBackground(ColorSelector.getWOColor(selectedProduction.getWoNumber()));
		} else {
			colorLabel.setBackground(selectedProduction.getCriticalStartTime() != null
					&& selectedProduction.getCriticalStartTime().lessThan(
					selectedProduction.getSequenceStartDate()) ? CmsUIDefaults.getColorRed()
					: CmsUIDefaults.getColorGreen());
		}

	}
}
