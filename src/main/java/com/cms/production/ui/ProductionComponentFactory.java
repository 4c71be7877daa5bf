/*
 * Static factory methods that assemble production-screen Swing parts. They build a work-order
 * notes panel wired to its load and save requests, and a dialog wrapping such a panel with a
 * single close button. They also build combo boxes for scheduling direction, family-or-part
 * planning mode and reschedule choices, a message scroll pane, a drop-prompt popup menu and a
 * modal short-term scheduling dialog. The methods share no state; each call builds a new component
 * for the caller to place and show.
 */
package com.cms.production.ui;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.ComponentFactory;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.ProviderPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsComboBoxModel;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.DefaultPlugin;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesComponent;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.models.WorkOrderNotes;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel.RescheduleAndRequeueActions;
import com.cms.production.util.ShortTermSchedulingDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ProductionComponentFactory {

	/**
	 * The panel is passed to the get-request factory together with the work-order number, tying
	 * the load request to this panel. The save request is built from the model alone.
	 */
	public static PlannedProductionNotesPanel getWorkOrderNotesComponent(WorkOrderNotes model, boolean includeSuspense,
			DefaultPlugin plugin) {
		PlannedProductionNotesPanel notesPanel = new PlannedProductionNotesPanel(includeSuspense, plugin);
		notesPanel.setGetRequest(SchedulerRequestFactory.getWorkOrderNotesRequest(model.getWoNumber(), notesPanel));
		notesPanel.setSaveRequest(SchedulerRequestFactory.saveWorkOrderNotesRequest(model));

		return notesPanel;
	}

	/**
	 * The notes component's data model must be a WorkOrderNotes, because it is cast to one to put
	 * its work-order number in the header. Any other model throws ClassCastException.
	 */
	public static CmsDialog getWorkOrderNotesDialog(NotesComponent notesComponent) {
		ProviderPanel provider;
		// Declared final so the anonymous close action can refer to the dialog it closes.
		final CmsDialog workOrderNotesDialog;

		ResourceBundle rb = ProductionRB.getBundle();
		provider = new ProviderPanel();
		provider.getHeader().setVisible(true);
		provider.getHeader().setText(rb.getString("workOrder") + ": "
				+ ((WorkOrderNotes) notesComponent.getDataModel()).getWoNumber() + " " + rb.getString("notes"));
		provider.setContentPane(notesComponent);

		workOrderNotesDialog = ComponentFactory.createCmsDialog(rb.getString("workOrderNotes"), null, provider,
				null, null);

		// Closing both hides and disposes the dialog, releasing its native window resources.
		AbstractAction addAction = new AbstractAction(rb.getString("close")) {
			public void actionPerformed(ActionEvent e) {
				workOrderNotesDialog.setVisible(false);
				workOrderNotesDialog.dispose();
			}
		};

		// The bar is sized for one button and is built only after that button has been added.
		ButtonBar bb = new ButtonBar(1);
		CmsButton button = new CmsButton(addAction);
		bb.addButton(button);
		bb.build();

		((DialogPanel) workOrderNotesDialog.getContentPane()).setButtonBar(bb);
		return workOrderNotesDialog;
	}

	/**
	 * The items are the literal strings "Forward" and "Backward", so code reading the selection
	 * compares against these strings. Forward is preselected.
	 */
	public static CmsComboBox getSchedulingTypeComboBox() {
		final String FORWARD = "Forward";
		final String BACKWARD = "Backward";
		DefaultComboBoxModel schedulingTypeModel = new DefaultComboBoxModel();
		schedulingTypeModel.addElement(FORWARD);
		schedulingTypeModel.addElement(BACKWARD);
		CmsComboBox comboBox = new CmsComboBox(schedulingTypeModel);
		comboBox.setSelectedItem(FORWARD);
		return comboBox;

	}

	/**
	 * Same pattern with the literal items "Family" and "Part", with Family preselected.
	 */
	public static CmsComboBox getFamilyPartPlanningModeComboBox() {
		final String ITEM_FAMILY_VALUE = "Family";
		final String ITEM_PART_VALUE = "Part";

		DefaultComboBoxModel familyPartPlanningModeModel = new DefaultComboBoxModel();
		familyPartPlanningModeModel.addElement(ITEM_FAMILY_VALUE);
		familyPartPlanningModeModel.addElement(ITEM_PART_VALUE);
		CmsComboBox comboBox = new CmsComboBox(familyPartPlanningModeModel);
		comboBox.setSelectedItem(ITEM_FAMILY_VALUE);
		return comboBox;

	}

	/**
	 * An empty message list collapses the scroll pane to a 0x0 preferred size, so it takes no
	 * layout space. Any message gives it 100x100.
	 */
	public static CmsScrollPane getDownTimeRecordsMessagePanel(ServiceResponseMessageList messages) {
		CmsScrollPane panel = ErrorPanelBuilder.getErrorPanel(messages);
		if (messages.getMessageCount() > 0)
			panel.setPreferredSize(new Dimension(100, 100));
		else
			panel.setPreferredSize(new Dimension(0, 0));
		return panel;
	}

	/**
	 * Entries are added in display order: the prompt option first, then forward and backward
	 * scheduling from the start time, then from the end time.
	 */
	public static CmsComboBox getRescheduleAndRequeueOptionsComboBox() {
		CmsComboBox comboBox;
		CmsComboBoxModel cmsModel = new CmsComboBoxModel("reschedule and re-queue options model", false);
		CodeValueDataModel model = new CodeValueDataModel();
		model.addEntry(RescheduleAndRequeueActions.PROMPT.getCodeValue());
		model.addEntry(RescheduleAndRequeueActions.FORWARD_FROM_START_TIME.getCodeValue());
		model.addEntry(RescheduleAndRequeueActions.BACKWARD_FROM_START_TIME.getCodeValue());
		model.addEntry(RescheduleAndRequeueActions.FORWARD_FROM_END_TIME.getCodeValue());
		model.addEntry(RescheduleAndRequeueActions.BACKWARD_FROM_END_TIME.getCodeValue());
		cmsModel.setDataModel(model);
		comboBox = new CmsComboBox(cmsModel);
		return comboBox;
	}

	/**
	 * Each item is created from its action and then relabelled from the bundle. The menu text
	 * therefore replaces the actions' own names, while choosing an item still fires the given
	 * action.
	 */
	public static JPopupMenu getWorkOrderPromptOnDropMenu(AbstractAction rescheduleToStartAction,
			AbstractAction rescheduleAnchorAction, AbstractAction backwardsScheduleAction) {
		ResourceBundle rb = ProductionRB.getBundle();
		JPopupMenu menu = new JPopupMenu(rb.getString("schedulingType"));
		JMenuItem rescheduleToStartMenuItem = new JMenuItem(rescheduleToStartAction);
		JMenuItem rescheduleAnchorMenuItem = new JMenuItem(rescheduleAnchorAction);
		JMenuItem backwardScheduleMenuItem = new JMenuItem(backwardsScheduleAction);

		rescheduleToStartMenuItem.setText(rb.getString("rescheduleToStartTime"));
		rescheduleAnchorMenuItem.setText(rb.getString("rescheduleWithAnchor"));
		backwardScheduleMenuItem.setText(rb.getString("backwardsSchedule"));

		menu.add(rescheduleToStartMenuItem);
		menu.add(rescheduleAnchorMenuItem);
		menu.add(backwardScheduleMenuItem);

		return menu;
	}

	public static ShortTermSchedulingDialog getShortTermSchedulingDialog() {
		// The owner frame is looked up under KEY_CLIENT_SHELL and cast to JFrame. The dialog is
		// modal, so showing it blocks the caller until it closes. Its size is fixed at 380 by 200
		// pixels.
		JFrame clientShell = (JFrame) ClientResourceManager.getResource("KEY_CLIENT_SHELL");
		ShortTermSchedulingDialog shortTermSchedulingDialog = new ShortTermSchedulingDialog(clientShell);
		shortTermSchedulingDialog.setModal(true);
		shortTermSchedulingDialog.setSize(new Dimension(380, 200));

		return shortTermSchedulingDialog;
	}
}
