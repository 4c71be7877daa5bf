/*
 * Lets the user view, add, update and delete the capacity records of one resource on one date,
 * then saves them and reloads the schedule. The dialog's content switches between the record list
 * with an Add/Update/Delete/Done bar and a single-record form with an OK/Cancel bar. The Add and
 * Update handlers set mode and selectedRecord, which the OK handler reads. prepareUtility must run
 * before the dialog is used, since Done reads the resource and date it stores. Done hides the
 * dialog, dispatches a save request, then a schedule reload request, and notifies
 * ResourceScheduleListeners; a failure reply replaces the dialog content with an error panel.
 */
package com.cms.production.util;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.util.ErrorPanelBuilder;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ResponseCompletedListener;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.CapacityRecord;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.ResourceScheduleListener;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MaintainCapacityRecordsUtilityNew extends DialogPanel 
												implements NewResponseListener {
	
	private static Logger logger = LogManager.getLogger(MaintainCapacityRecordsUtilityNew.class);
	
	/**
	 * Holds the working list of records; Done sends exactly this list in the save request.
	 */
	private CapacityRecordsPanel dailyCapacityRecordsPanel;
	/**
	 * One form reused for every add and update; its date is set in prepareUtility.
	 */
	private CapacityRecordPanel capacityRecordPanel = new CapacityRecordPanel();
	private CmsDialog parentDialog;

	private static final int ADD = 0;
	private static final int UPDATE = 1;
	
	/**
	 * Written by the Add and Update buttons before the form opens and read by the OK handler to
	 * pick the branch.
	 */
	private int mode = ADD; 		//add or update
	/**
	 * Captured by Update and Delete; the OK handler re-adds it if the replacement record is
	 * rejected.
	 */
	private CapacityRecord selectedRecord = null;
	private WhiteBoardResource resource;
	private ComplexDate date;
	
	/**
	 * Both bars are built once in the constructor and swapped with setButtonBar as the view
	 * changes.
	 */
	private ButtonBar addUpdateDeleteDone = new ButtonBar(0);
	private ButtonBar okCancel = new ButtonBar(0);
	
	private String plugin;
	private ResourceBundle uiText = null;
	
	
	/**
	 * The resource bundle must be loaded before buildButtonBars, because every button label except
	 * OK comes from it.
	 */
	public MaintainCapacityRecordsUtilityNew(CmsDialog parent, String plugin) {
		this.plugin = plugin;
		uiText = ProductionRB.getBundle();
				
		dailyCapacityRecordsPanel = new CapacityRecordsPanel(plugin);
		
		this.parentDialog = parent;
		buildButtonBars();
	}
	
	public void prepareUtility( WhiteBoardResource resource, ComplexDate date ) {
		this.resource = resource;
		this.date = date;

		// substring(3) drops the first three characters of the department code and throws
		// StringIndexOutOfBoundsException if the code is shorter than three.
		parentDialog.setTitle( uiText.getString("maintainCapacityRecordsForResource") + ": " + resource.getDepartmentCode().substring(3) + "-" + resource.getResourceCode() );

		dailyCapacityRecordsPanel.refreshRecords( resource, date );
		
		capacityRecordPanel.setDate(date.copy());
		
		// Always opens on the record list, whatever view was showing when the dialog was last
		// closed.
		setContentArea(dailyCapacityRecordsPanel);
		setButtonBar(addUpdateDeleteDone);
		revalidate();
		repaint();
	}
	
	
	private void buildButtonBars() {
		buildAddUpdateDeleteDoneButtonBar();
		buildOkCancelButtonBar();
	}
	
	
	public void buildOkCancelButtonBar() {
		CmsButton okButton = new CmsButton("OK");
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
		
		okButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				CapacityRecord record = capacityRecordPanel.getCapacityRecord();
				
				// Update is delete-then-add: deleteRecord takes no argument, so it acts on the
				// list's current selection, which the Update handler checked is not null.
				if (mode == UPDATE) {
					dailyCapacityRecordsPanel.deleteRecord();
					String msg = dailyCapacityRecordsPanel.addRecord( record );
					
					if (msg != null) {
						// restore the original record when the update is rejected
						dailyCapacityRecordsPanel.addRecord( selectedRecord );
						JOptionPane.showMessageDialog( parentDialog,
														msg,
														uiText.getString("updateRecordError"),
														JOptionPane.ERROR_MESSAGE );
						// Returning keeps the form open so the user can correct the values.
						return;
					}
				} 
				else if (mode == ADD) {
					String msg = dailyCapacityRecordsPanel.addRecord( record );
					if (msg != null) {
						JOptionPane.showMessageDialog( parentDialog,
														msg,
														uiText.getString("addRecordError"),
														JOptionPane.ERROR_MESSAGE );
						return;
					}
				} 
				
				// Reached only when the add or update was accepted, or when mode matched neither
				// constant.
				setContentArea(dailyCapacityRecordsPanel);
				setButtonBar(addUpdateDeleteDone);
				revalidate();
				repaint();
			}
		});
		
		cancelButton.addActionListener( new ActionListener() { 
			public void actionPerformed( ActionEvent e ) {
				// Cancel leaves the list untouched and drops whatever was typed in the form.
				setContentArea(dailyCapacityRecordsPanel);
				setButtonBar(addUpdateDeleteDone);
				revalidate();
				repaint();
			}
		});
		
		okCancel.addButton(okButton);
		okCancel.addButton(cancelButton);
		okCancel.build();
	}

	public void buildAddUpdateDeleteDoneButtonBar() {
		CmsButton addButton = new CmsButton(uiText.getString("add"));
		CmsButton updateButton = new CmsButton(uiText.getString("update"));
		CmsButton deleteButton = new CmsButton(uiText.getString("delete"));
		CmsButton doneButton = new CmsButton(uiText.getString("done"));
		
		addButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				mode = ADD;
				setContentArea(capacityRecordPanel);
				setButtonBar(okCancel);
				revalidate();
				repaint();
			}
		});
		
		// Declared final so the anonymous Update and Delete listeners below can use it.
		final String emptySelectionText = uiText.getString("emptySelection");
		updateButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				mode = UPDATE;
				// mode becomes UPDATE before the null check, so a rejected click still leaves mode
				// set, but the form is not shown.
				selectedRecord = dailyCapacityRecordsPanel.getSelectedRecord();
				
				if (selectedRecord == null) {
					JOptionPane.showMessageDialog( parentDialog, 
													uiText.getString("noRecordSelectedForUpdate"),
													emptySelectionText,
													JOptionPane.INFORMATION_MESSAGE );
					return;
				}				
				// The form is pre-filled with copies of the selected record's start and end times.
				capacityRecordPanel.setStartTime( selectedRecord.getStartTime().copy() );
				capacityRecordPanel.setEndTime( selectedRecord.getEndTime().copy() );
				setContentArea(capacityRecordPanel);
				setButtonBar(okCancel);
				revalidate();
				repaint();
			}
		});
		
		deleteButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				selectedRecord = dailyCapacityRecordsPanel.getSelectedRecord();
				
				if (selectedRecord == null) {
					JOptionPane.showMessageDialog( parentDialog, 
													uiText.getString("noRecordSelectedForDelete"), 
													emptySelectionText,
													JOptionPane.INFORMATION_MESSAGE );
					return;
				}
				
				dailyCapacityRecordsPanel.deleteRecord();
			}
		});
		
		doneButton.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent e ) {
				
				// Hidden first, so the dialog is already closed even if the method returns early
				// below.
				parentDialog.setVisible(false);
				
				Request req;
				// Carries the whole current list, so adds, updates and deletes made in this
				// session are saved in one request.
				req = SchedulerRequestFactory.getSaveCapacityRecordRequest( plugin, resource, date, dailyCapacityRecordsPanel.getRecords() );
				// The cast needs the parent dialog's content pane to be this panel; requestFailed
				// swaps it out and its OK button puts it back.
				req.addNewResponseListener( ((MaintainCapacityRecordsUtilityNew) parentDialog.getContentPane()));
				
				WhiteBoardTableModel model = (WhiteBoardTableModel) WhiteBoardPanel.getProperty("WhiteBoardModel_" + plugin); 
				final RequestListener scheduledProgressBarListener = SelectorFactory.getRequestListener(plugin);
				
				// If either lookup fails, the save request built above is never dispatched and the
				// method stops after logging.
				if (scheduledProgressBarListener == null || model == null) {

					logger.error( "Invalid plugin for UI component: " + plugin );
					return;
				}
				
				req.addNewResponseListener( new ResponseCompletedListener() {
		        	public void requestCompleted() {
		        		scheduledProgressBarListener.notifyReceivedData();
		        	}
			    });

				// Registers one pending request with the progress listener; the completion
				// listener added above reports it back.
				scheduledProgressBarListener.sendRequest(1);

				RequestResponseDispatcher.dispatchRequest( req );
				
				
				BasicResourceList list = model.getResources();
				// With no resources in the model there is no schedule to reload and no listener is
				// notified.
				if (list.getDataCount() == 0)
					return;
				
				//clear the cached shift infos before reloading the schedule
				WhiteBoardTableModel.clearShiftInfos(plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ? SelectorFactory.REPETITIVE_SCHEDULER : plugin );
				
				req = SchedulerRequestFactory.getGetScheduleRequest( list, false, plugin );
				req.addNewResponseListener(new ResponseCompletedListener() {
		        	public void requestCompleted() {
		        		scheduledProgressBarListener.notifyReceivedData();
		        	}
			    });
				
				scheduledProgressBarListener.sendRequest(1);

				RequestResponseDispatcher.dispatchRequest(req);
				
				// Listeners are told right after dispatch, not when the reload reply arrives.
				ResourceScheduleListener[] listeners = listenerList.getListeners(ResourceScheduleListener.class);
				BasicResource[] rsrcs = list.getAsBasicResourceArray();
				for (int i=0; i<listeners.length; i++)
					listeners[i].scheduleModified(rsrcs);
			}
		});

		addUpdateDeleteDone.addButton(addButton);
		addUpdateDeleteDone.addButton(updateButton);
		addUpdateDeleteDone.addButton(deleteButton);
		addUpdateDeleteDone.addButton(doneButton);
		addUpdateDeleteDone.build();
	}

	@Override
	public void requestSucceeded() {
	}
	
	
	/**
	 * Warnings are shown in a modal box with no owner window, then handling continues in the empty
	 * no-argument overload.
	 */
	public void requestSucceeded(ServiceResponseMessageList w) {
		JOptionPane.showMessageDialog(null, w.toString(),
				uiText.getString("warning"),
				JOptionPane.WARNING_MESSAGE);
			requestSucceeded();
	}
	public void requestFailed(ServiceResponseMessageList e) {
		requestFailed(e, null);
	}

	
	/**
	 * context is not used. The error panel replaces the dialog content; its OK button hides the
	 * dialog and restores this panel as content pane, so later Done clicks can still cast it.
	 */
	public void requestFailed(ServiceResponseMessageList e, Object context) {
		CmsButton okButton = new CmsButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parentDialog.setVisible(false);
				parentDialog.setContentPane(MaintainCapacityRecordsUtilityNew.this);
			}
		});
		ButtonBar bar = new ButtonBar(0);
		bar.addButton(okButton);
		bar.build();
		
		DialogPanel newPanel = new DialogPanel();
		newPanel.setContentArea(ErrorPanelBuilder.getErrorPanel(e));
		newPanel.setButtonBar(bar);

		parentDialog.setContentPane(newPanel);
		parentDialog.setVisible(true);
	}
	
	/**
	 * Listeners are kept in the inherited listenerList and called by Done with the model's
	 * resources.
	 */
	public void addResourceScheduleListener ( ResourceScheduleListener listener ) {
		listenerList.add(ResourceScheduleListener.class, listener);
	}
	
	public void removeResourceScheduleListener ( ResourceScheduleListener listener ) {
		listenerList.remove(ResourceScheduleListener.class, listener);
	}

}
