/*
 * Hosts a dialog for listing, adding, updating and deleting scheduled down-time records of one
 * resource. An inner DialogPanel swaps between two views: the records list with the
 * Add/Update/Delete/Done bar, and the time-range form with the OK/Cancel bar. OK and delete
 * confirmation send a maintain-scheduled-down-time request through RequestResponseDispatcher,
 * carrying the shared wrapper and the resource. displayMessagePanel shows returned messages and
 * re-enables the form. Done closes the parent dialog, clears whiteboard shift data when the
 * resource is on the board, and calls requestSucceeded on each registered NewResponseListener.
 */
package com.cms.production.util;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.resource.BasicResource;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ScheduleDownTimeUtility extends DialogPanel
{
	//Logger
	private static Logger logger = LogManager.getLogger(ScheduleDownTimeUtility.class);

	/**
	 * The edit form, shared by add and update; its mode string decides which operation OK sends.
	 */
	private UnavailableTimeRangePanel unavailableTimeRangePanel;

	/**
	 * Created in both modes, because OK and delete read its minimum date even when the list is not
	 * shown.
	 */
	private DownTimeRecordsPanel downTimeRecordsPanel;
	private CmsDialog parentDialog;
	private ButtonBar okCancel = new ButtonBar(0);
	private ButtonBar addDelete = new ButtonBar(0);
	private BasicResource resource;
	private String plugin;

	private ResourceBundle uiText = null;

	private boolean useListPanel = true;

	private CmsDataModelWrapper wrapper;
	private Component confirmationDialogParent;

	/**
	 * Set only by displayUpdatePanel and sent with every OK request; the add path does not reset
	 * it.
	 */
	private DownTimeRecord selectedDownTimeRecord;

	/**
	 * Its content area and button bar are swapped to move between the list view and the form view.
	 */
	private DialogPanel downTimeDialog;

	/**
	 * Empty placeholder in the SOUTH region until displayMessagePanel supplies a message panel.
	 */
	private CmsScrollPane spMessagePanel = new CmsScrollPane();

	/**
	 * uiText must be loaded before prepareButtonBars, because button labels come from it. The bars
	 * are built before init places addDelete in the dialog; their listeners use
	 * unavailableTimeRangePanel, which init creates, but they run only after construction.
	 */
	private ScheduleDownTimeUtility(CmsDialog parentDialog, BasicResource resource, String plugin, boolean useListPanel)
	{
		this.plugin = plugin;
		this.resource = resource;
		this.parentDialog = parentDialog;
		this.useListPanel = useListPanel;

		downTimeDialog = new DialogPanel();

		uiText = ProductionRB.getBundle();
		
		prepareButtonBars();

		init();

		setPreferredSize(new Dimension(800, 500));
	}

	public ScheduleDownTimeUtility(CmsDialog dialog, BasicResource resource, String plugin) {
		// The wrapper can only be taken from the list panel after the delegated constructor has
		// run init and created that panel.
		this(dialog, resource, plugin, true);

		wrapper = downTimeRecordsPanel.getDownTimeRecordsModel();
		confirmationDialogParent = downTimeRecordsPanel;

	}

	public ScheduleDownTimeUtility(BasicResource resource, String plugin, Component confirmationDialogParent) {
		// Without a list panel, wrapper and parentDialog stay null until setWrapper and
		// setParentDialog are called; Cancel disposes parentDialog in this mode.
		this(null, resource, plugin, false);
		this.confirmationDialogParent = confirmationDialogParent;
	}

	/**
	 * @param wrapper
	 *            the wrapper to set
	 */
	public void setWrapper(CmsDataModelWrapper wrapper) {
		this.wrapper = wrapper;
	}

	/**
	 * @param parentDialog
	 *            the parentDialog to set
	 */
	public void setParentDialog(CmsDialog parentDialog) {
		this.parentDialog = parentDialog;
	}

	private void buildOkCancelButtonBar() {

		CmsButton okButton = new CmsButton("OK");
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));

		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Stops before dispatch when no down-time reason is chosen, so the form stays open
				// for correction.
				if (!unavailableTimeRangePanel.isReasonSelected()) {
					JOptionPane.showMessageDialog(unavailableTimeRangePanel, uiText.getString("downTimeCodeCanNotBeEmpty"),
							uiText.getString("emptyDownTimeCode"), JOptionPane.INFORMATION_MESSAGE);
					return;
				} else {
					// TODO put this logic in a method, which checks the
					// radiobuttons and disables/enables some child components
					// accordingly
					unavailableTimeRangePanel.setEnabled(false);
					// Form and buttons stay disabled while the request is pending;
					// displayMessagePanel turns them back on.
					okCancel.setEnabled(false);

					// Mode is "ADD" or "UPDATE", as set by the Add button or displayUpdatePanel.
					RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getMaintainScheduledDownTimeRequest(plugin, wrapper,
							unavailableTimeRangePanel.getMode(), resource, downTimeRecordsPanel.getMinDate(),
							unavailableTimeRangePanel.getNewDownTimeRecord(), selectedDownTimeRecord));

					if (useListPanel) {
						// In list mode the view returns to the list at once, with a wait cursor
						// shown while the request is pending.
						downTimeRecordsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						downTimeDialog.setContentArea(downTimeRecordsPanel);// Shows the list panel instead.
						downTimeDialog.setButtonBar(addDelete); // Shows add-delete button-bar instead.
						revalidate();
						repaint();
					}
				}
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (useListPanel) { // Prevents disposal of the dialog containing it, after a cancel operation
					downTimeDialog.setContentArea(downTimeRecordsPanel);// Shows the list panel instead.
					downTimeDialog.setButtonBar(addDelete); // Shows add-delete button-bar instead.
					revalidate();
					repaint();
				} else{
					// Without a list panel there is no list view to return to, so Cancel closes
					// the hosting dialog.
					parentDialog.dispose();
				}
					
			}
		});

		okCancel.addButton(okButton);
		okCancel.addButton(cancelButton);

		// Called after both buttons are added, so the bar lays out all of them.
		okCancel.build(); 

	}

	private void buildAddDeleteButtonBar() {

		CmsButton addButton = new CmsButton(uiText.getString("add"));

		//Including update as well
		CmsButton updateButton = new CmsButton(uiText.getString("update"));
		
		CmsButton deleteButton = new CmsButton(uiText.getString("delete"));
		CmsButton doneButton = new CmsButton(uiText.getString("done"));

		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// TODO put this logic in a method, which checks the
				// radiobuttons and disables/enables some child components
				// accordingly
				unavailableTimeRangePanel.setMode("ADD");
				// Add allows the date to be edited, unlike update, which keeps the record's date
				// fixed.
				unavailableTimeRangePanel.enableDateUpdate(true);
				unavailableTimeRangePanel.setEnabled(true);
				okCancel.setEnabled(true);

				downTimeDialog.setContentArea(unavailableTimeRangePanel);
				downTimeDialog.setButtonBar(okCancel);

				revalidate();
				repaint();

			}
		});

		//Close/Done
		doneButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// Done does nothing while no parent dialog is set.
				if (parentDialog != null) {
					parentDialog.setVisible(false);
					parentDialog.dispose();
					// Looks up the whiteboard model stored under "WhiteBoardModel_" plus the
					// plugin; shift data is cleared only if this resource appears on that board.
					if (((WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_"+plugin)).containsResource(resource))
						WhiteBoardTableModel.clearShiftInfos(plugin);
					
					// listenerList is inherited from the Swing component base; entries come from
					// addNewResponseListener.
					NewResponseListener[] listeners = ScheduleDownTimeUtility.this.listenerList.getListeners(NewResponseListener.class);
					for(int i=0;i<listeners.length; i++)
					{
						listeners[i].requestSucceeded();
					}
				}
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				DownTimeRecord record = downTimeRecordsPanel.getSelectedDownTimeRecord();

				if (record != null) {
					// Service work order records can't be deleted here; only other records reach
					// the confirmation.
					if (record.isServiceWorkOrder()) {
						JOptionPane.showMessageDialog(downTimeRecordsPanel, uiText.getString("serviceWorkOrderRecordsCannotBeSelected"),
								uiText.getString("pleaseSelectARecordToBeDeleted"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						displayDeleteConfirmation(record);
					}
				} else {
					JOptionPane.showMessageDialog(downTimeRecordsPanel, uiText.getString("pleaseSelectARecordToBeDeleted"),
							uiText.getString("noSelectionMade"), JOptionPane.INFORMATION_MESSAGE);
				}

			}
		});
		
		updateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				DownTimeRecord record = downTimeRecordsPanel.getSelectedDownTimeRecord();

				if (record != null) {
					// Service work order records are also blocked from update, by the same check
					// used for delete.
					if (record.isServiceWorkOrder()) {
						JOptionPane.showMessageDialog(downTimeRecordsPanel, uiText.getString("serviceWorkOrderRecordsCannotBeSelected"),
								uiText.getString("pleaseSelectARecordToBeUpdated"), JOptionPane.INFORMATION_MESSAGE);
					} else {
						displayUpdatePanel(record);
					}
				} else {
					JOptionPane.showMessageDialog(downTimeRecordsPanel, uiText.getString("pleaseSelectARecordToBeUpdated"),
							uiText.getString("noSelectionMade"), JOptionPane.INFORMATION_MESSAGE);
				}

			}
		});

		addDelete.addButton(addButton);
		addDelete.addButton(updateButton);
		addDelete.addButton(deleteButton);
		addDelete.addButton(doneButton);

		addDelete.build();
	}

	/**
	 * Switches to the form in UPDATE mode, filled from the record, and remembers the record so OK
	 * sends it as the one being replaced.
	 */
	public void displayUpdatePanel(DownTimeRecord record) {
		selectedDownTimeRecord = record;

		// TODO put this logic in a method, which checks the
		// radiobuttons and disables/enables some child components
		// accordingly
		unavailableTimeRangePanel.setMode("UPDATE");
		// The date stays fixed in update, so only start time, end time and reason can change.
		unavailableTimeRangePanel.enableDateUpdate(false);
		unavailableTimeRangePanel.setEnabled(true);
		okCancel.setEnabled(true);

		// Each time is passed as a copy() result rather than the record's own time object.
		unavailableTimeRangePanel.setDate(record.getStartTime().copy());
		unavailableTimeRangePanel.setStartTime(record.getStartTime().copy());
		unavailableTimeRangePanel.setEndTime(record.getEndTime().copy());
		unavailableTimeRangePanel.setDownTimeCodeReason(record);

		downTimeDialog.setContentArea(unavailableTimeRangePanel);
		downTimeDialog.setButtonBar(okCancel);

		revalidate();
		repaint();

	}

	public void displayMessagePanel(ServiceResponseMessageList messageList) {
		spMessagePanel = ProductionComponentFactory.getDownTimeRecordsMessagePanel(messageList);
		// BorderLayout lays out only the last component added to a region, so this message panel
		// takes the SOUTH slot.
		add(spMessagePanel, BorderLayout.SOUTH);

		// Re-enables the form that OK disabled, so the user can correct input and resubmit.
		unavailableTimeRangePanel.setEnabled(true);
		okCancel.setEnabled(true);
		revalidate();

	}

	/**
	 * Public so callers without the list panel can ask to delete a record; the dialog is shown
	 * over confirmationDialogParent.
	 */
	public void displayDeleteConfirmation(DownTimeRecord record) {
		if (record != null) {
			// Builds three lines: date, start time and end time. The date and start time both come
			// from the record's start.
			String message = uiText.getString("date") + ": " + record.getStartTime().dateToStringJavaFormat()
					+ "\n" + uiText.getString("startTime") + ": " + record.getStartTime().timeToStringJavaFormat()
					+ "\n" + uiText.getString("endTime") + ": " + record.getEndTime().timeToStringJavaFormat();

			if (JOptionPane.showConfirmDialog(confirmationDialogParent, message, uiText.getString("deleteDownTimeRecord"),
					JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) { // Deletes a record

				// DELETE sends no new record, only the record to remove.
				RequestResponseDispatcher.dispatchRequest(SchedulerRequestFactory.getMaintainScheduledDownTimeRequest(plugin, wrapper, "DELETE", resource,
						downTimeRecordsPanel.getMinDate(), null, record));

				if (useListPanel) {
					downTimeRecordsPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				}
			}
		} else {
			JOptionPane.showMessageDialog(confirmationDialogParent, uiText.getString("pleaseSelectARecordToBeDeleted"),
					uiText.getString("noSelectionMade"), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Both panels are created here, but the list is shown first; the form appears only through Add
	 * or Update.
	 */
	private void init() {

		unavailableTimeRangePanel = new UnavailableTimeRangePanel(this.plugin);
		downTimeRecordsPanel = new DownTimeRecordsPanel(resource, this.plugin, useListPanel);
		
		downTimeDialog.setContentArea(downTimeRecordsPanel);
		downTimeDialog.setButtonBar(addDelete);

		setLayout(new BorderLayout());
		add(downTimeDialog, BorderLayout.CENTER);
		add(spMessagePanel, BorderLayout.SOUTH);

	}

	private void prepareButtonBars() {
		buildOkCancelButtonBar();
		buildAddDeleteButtonBar();

	}
	
	/**
	 * Listeners added here are called by the Done button after the dialog closes.
	 */
	public void addNewResponseListener(NewResponseListener listener) {
		listenerList.add(NewResponseListener.class, listener);
	}
	
	public void removeNewResponseListener(NewResponseListener listener){
		listenerList.remove(NewResponseListener.class, listener);
	}
}
