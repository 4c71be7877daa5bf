/*
 * A Swing dialog panel that reorders one whiteboard resource's planned productions into numbered
 * shuffle groups and reschedules them against the resource's daily capacity. The constructor asks
 * for capacity, which arrives through setDataModel, and splits the productions into those kept in
 * queue order and the shuffle candidates. The views then move through three button bars: OK/Cancel
 * on the initial sorting table, Find Shuffle Groups/Cancel on the sorted table, and
 * Calculate/Preview/Save/Cancel once groups exist. Shuffling advances the shared
 * currentGroupStartDate from one group to the next. Calculating writes start, setup-end and
 * completion dates into the grouped productions. Saving sends one reschedule request and then
 * closes the parent dialog.
 */
package com.cms.production.util;

import com.cms.common.ClientResourceManager;
import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.common.ui.ButtonBar;
import com.cms.common.ui.DialogPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.production.ProductionRB;
import com.cms.production.SchedulerRequestFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ScrollPaneConstants;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts as the data-model wrapper that receives the capacity response. It also supplies the
 * capacity walks (getFirstAvailableStartTime, getNextAvailableStartTime) that the sorted table
 * panel is handed through the constructor.
 */
public class ShuffleUtility extends DialogPanel implements CmsDataModelWrapper, ShuffleListener {
	static Logger logger = LogManager.getLogger(ShuffleUtility.class);
	/**
	 * Maps group number to that group's productions, in the order they were accepted. Numbers run
	 * 1..n with no gaps, because shuffle assigns size+1 and the map is only cleared, never pruned.
	 * save depends on that when it looks groups up by number.
	 */
	private Hashtable<Integer, PlannedProductions> groupsHashtable = new Hashtable<Integer, PlannedProductions>();
	private InitialSortingPanel initialSortingPanel = new InitialSortingPanel();
	private SortedProductionsTablePanel sortedProductionsTablePanel;
	/**
	 * Holds the component whose cursor is switched while capacity is requested, so it must be set
	 * before getAvailableCapacity runs.
	 */
	private Component currentView = null;
	private WhiteBoardResource resource;
	private ComplexDate startDateTime;
	private ButtonBar okCancel = new ButtonBar(0);
	private ButtonBar shuffleCancel = new ButtonBar(0);
	private ButtonBar calculateSavePreviewCancel = new ButtonBar(0);

	private CmsDialog parentDialog;
	private PlannedProductions allProductions = new PlannedProductions();
	/**
	 * Productions that are not shuffled: those already started, those with a fixed schedule, and
	 * those the user left unselected. Save renumbers the scheduled ones.
	 */
	private PlannedProductions requeueProductions = new PlannedProductions();
	/**
	 * Scratch list for the group being built. shuffle clears it on each call and stores a copy in
	 * groupsHashtable.
	 */
	private PlannedProductions shuffleGroupProductions = new PlannedProductions();

	/**
	 * Productions from the sorted table that no group accepted. It is a deep copy, so shuffle's
	 * removals leave the table's own list untouched.
	 */
	private PlannedProductions remainingProductions = new PlannedProductions();

	/**
	 * Cursor for group building. Each shuffle call starts its group here and moves it to where
	 * that group ends.
	 */
	private ComplexDate currentGroupStartDate;
	/**
	 * Empty until setDataModel receives the capacity response. While it is empty,
	 * getInitialStartTime returns null, so shuffle fails.
	 */
	private DailyCapacityDetails dailyCapacityDetails = new DailyCapacityDetails();
	private CmsScrollPane contentPanel = new CmsScrollPane(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
			ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

	private ArrayList descriptionMode;
	private boolean enableStatusIcons;
	/**
	 * Set when no production qualifies for shuffling. The constructor then returns before building
	 * any view, and callers can check completed().
	 */
	private boolean completed = false;
	private String plugin;

	private ResourceBundle uiText = null;
	/**
	 * Kept as fields because the Shuffle and Calculate listeners enable and disable these buttons.
	 * Preview and Save stay off until times have been calculated.
	 */
	private CmsButton save = null;
	private CmsButton preview = null;
	private int previewRowHeight;
	private int previewColumnWidth;

	/**
	 * The order of steps matters here. The resource and currentView must be set before
	 * getAvailableCapacity. buildInitialShuffleProductions may move startDateTime or set
	 * completed, and currentGroupStartDate is copied only after that.
	 */
	public ShuffleUtility(CmsDialog parentDialog, WhiteBoardResource resource,
			ArrayList descriptionMode, boolean enableStatusIcons, String plugin,
			int previewRowHeight, int previewColumnWidth) {
		
		this.plugin = plugin;
		this.previewRowHeight = previewRowHeight;
		this.previewColumnWidth = previewColumnWidth;
		// Copies the whiteboard's visible range start, so the later reassignments never change the
		// whiteboard's own time range.
		startDateTime = ((TimeRange) WhiteBoardPanel.getProperty(
				"TimeRange_" + plugin)).getStartTime().copy();
		sortedProductionsTablePanel = new SortedProductionsTablePanel(this);
		this.parentDialog = parentDialog;
		this.resource = resource;
		this.descriptionMode = descriptionMode;
		this.enableStatusIcons = enableStatusIcons;

		uiText = ProductionRB.getBundle();

		save = new CmsButton(uiText.getString("saveSchedule"));
		preview = new CmsButton(uiText.getString("previewSchedule"));

		currentView = initialSortingPanel.getViewport().getView();

		getAvailableCapacity(startDateTime);// This also notifies the request
											// listener of a submitted request
		buildInitialShuffleProductions(resource.getPlannedProductions());
		// With no shuffle candidates, no content area or button bars are built.
		if (completed) {
			return;
		}
		currentGroupStartDate = startDateTime.copy();
		initialSortingPanel.updateTableModel(allProductions);
		setContentArea(contentPanel);
		contentPanel.setViewportView(initialSortingPanel);
		setButtonBar(okCancel);
		buildButtonBars();
	}

	/**
	 * Tells the caller whether the constructor stopped early because no production could be
	 * shuffled.
	 */
	public boolean completed() {
		return completed;
	}

	/**
	 * Sorts the productions into two lists and picks the shuffle start time. Any production whose
	 * sequence start is before startDateTime goes to the requeue list, and the latest completion
	 * among these is tracked. The variable keeps the larger date despite its name. A
	 * fixed-schedule production is requeued without affecting any date. All other productions
	 * become candidates, and their earliest start is tracked. Example: the candidates' earliest
	 * start is 08:00 and a started job completes at 10:00, so startDateTime becomes 10:00.
	 */
	private void buildInitialShuffleProductions(PlannedProductions productions) {
		ComplexDate earliestQueuedDate = null;
		ComplexDate firstScheduledStartDate = null;

		for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
			PlannedProduction plannedProduction = productions
					.getPlannedProduction(i);
			if (plannedProduction.getSequenceStartDate().lessThan(
					startDateTime)) {
				requeueProductions.addPlannedProduction(plannedProduction);
				if (earliestQueuedDate == null) {
					earliestQueuedDate = plannedProduction
							.getSequenceCompletionDate();
				} else if (earliestQueuedDate
						.lessThan(plannedProduction.getSequenceCompletionDate())) {
					earliestQueuedDate = plannedProduction
							.getSequenceCompletionDate();
				}
			} else {
				// A fixed production is requeued without updating earliestQueuedDate, so it never
				// pushes the shuffle start later.
				if (plannedProduction.isScheduleFixed()) {
					requeueProductions.addPlannedProduction(plannedProduction);
				} else {
					if (firstScheduledStartDate == null) {
						firstScheduledStartDate = plannedProduction
								.getSequenceStartDate().copy();
					} else if (plannedProduction.getSequenceStartDate()
							.lessThan(firstScheduledStartDate)) {
						firstScheduledStartDate = plannedProduction
								.getSequenceStartDate().copy();
					}
					allProductions.addPlannedProduction(plannedProduction);
				}
			}
		}

		// No candidate at all means there is nothing to shuffle.
		if (firstScheduledStartDate == null) {
			completed = true;
		} else if (earliestQueuedDate != null
				&& firstScheduledStartDate.lessThan(earliestQueuedDate)) {
			startDateTime = earliestQueuedDate.copy();
		} else {
			startDateTime = firstScheduledStartDate.copy();
		}
	}

	private void buildButtonBars() {
		buildOkCancelButtonBar();
		buildShuffleCancelButtonBar();
		buildCalculateSavePreviewCancelButtonBar();
	}

	private void buildOkCancelButtonBar() {
		CmsButton okButton = new CmsButton("OK");
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));

		// OK moves to the sorted table with the user's chosen productions. Every candidate is
		// first removed from the requeue list and only then are the unselected ones added back. A
		// second OK, after Cancel returns to this view, therefore does not pile up entries from
		// the earlier press.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Add Sorted productions to the group list...
				PlannedProductions productions = initialSortingPanel
						.getShuffleProductions().copy();
				PlannedProductions notSelectedProductions = initialSortingPanel
						.getNotSelectedProductions().copy();
				for (int i = 0; i < allProductions.getPlannedProductionCount(); i++) {
					requeueProductions.removePlannedProduction(allProductions.getPlannedProduction(i));
				}
				for (int i = 0; i < notSelectedProductions.getPlannedProductionCount(); i++) {
					requeueProductions.addPlannedProduction(notSelectedProductions
							.getPlannedProduction(i));
				}

				// Any groups from an earlier shuffle are dropped, because the selection may have
				// changed.
				sortedProductionsTablePanel.clearGroups();
				sortedProductionsTablePanel.updateTableModel(productions);
				currentView = sortedProductionsTablePanel;
				setContentArea(sortedProductionsTablePanel);
				setButtonBar(shuffleCancel);

				revalidate();
				repaint();
			}
		});

		// setVisible(false) and dispose do not raise WINDOW_CLOSING, so each listener of the
		// parent dialog is called by hand. This lets the listeners run their closing logic before
		// cleanup and dispose.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parentDialog.setVisible(false);
				WindowListener windowListeners[] = parentDialog
						.getWindowListeners();
				for (int i = 0; i < windowListeners.length; i++) {
					windowListeners[i].windowClosing(new WindowEvent(
							parentDialog, WindowEvent.WINDOW_CLOSING));
				}
				cleanup();
				parentDialog.dispose();
			}
		});

		okCancel.addButton(okButton);
		okCancel.addButton(cancelButton);
		okCancel.build();
	}

	private void buildShuffleCancelButtonBar() {
		CmsButton shuffleButton = new CmsButton(
				uiText.getString("findShuffleGroups"));
		shuffleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Resets all group state and restarts from startDateTime, so repeated presses
				// rebuild the groups from scratch.
				shuffleGroupProductions.clear();
				groupsHashtable.clear();
				currentGroupStartDate = startDateTime.copy();
				remainingProductions = sortedProductionsTablePanel
						.getProductions().getPlannedProductionsDeepCopy();
				// Each shuffle call builds at most one group and removes its members from
				// remainingProductions. The loop stops after the first call that accepts nothing.
				// That happens at the latest once the list is empty, because every non-empty group
				// removes at least one production.
				while (true) {
					boolean retVal = shuffle(remainingProductions);
					if (!retVal) {
						Object[] options = { "OK" };
						String message = uiText
								.getString("unableToCompleteShuffleOperationMessage");
						int result = JOptionPane.showOptionDialog(parentDialog,
								message,
								uiText.getString("shuffleUtility"),
								JOptionPane.YES_NO_OPTION,
								JOptionPane.INFORMATION_MESSAGE, null, options,
								options[0]);
						// With a single option the result is either 0 or CLOSED_OPTION, so a
						// shuffle failure closes the whole utility.
						if (result == JOptionPane.CLOSED_OPTION || result == 0) {
							parentDialog.setVisible(false);
							cleanup();
							parentDialog.dispose();
							return;
						}
					}
					if (shuffleGroupProductions.getPlannedProductionCount() == 0) {
						break;
					}
				}

				// The new groups have no calculated times yet, so Preview and Save wait for
				// Calculate.
				save.setEnabled(false);
				preview.setEnabled(false);
				sortedProductionsTablePanel.updateGroups(groupsHashtable,
						remainingProductions);
				setButtonBar(calculateSavePreviewCancel);
				revalidate();
				repaint();
			}
		});

		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				currentView = initialSortingPanel;
				setContentArea(initialSortingPanel);
				setButtonBar(okCancel);

				revalidate();
				repaint();
			}
		});

		shuffleCancel.addButton(shuffleButton);
		shuffleCancel.addButton(cancelButton);
		shuffleCancel.build();
	}

	private void buildCalculateSavePreviewCancelButtonBar() {
		CmsButton calculateButton = new CmsButton(
				uiText.getString("calculateStartCompletionTimes"));
		CmsButton cancelButton = new CmsButton(uiText.getString("cancel"));
		calculateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Restarts from startDateTime rather than from where the last shuffle left the
				// cursor, so the times are laid out from the beginning.
				currentGroupStartDate = startDateTime.copy();
				PlannedProductions sortedProductions = sortedProductionsTablePanel
						.getSortedGroupProductions();
				calculateShuffleGroupRunTime(sortedProductions);
				preview.setEnabled(true);
				save.setEnabled(true);
			}
		});

		preview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				preview();
			}
		});

		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				save();
			}
		});

		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				currentView = initialSortingPanel;
				setContentArea(initialSortingPanel);
				setButtonBar(okCancel);

				revalidate();
				repaint();
			}
		});

		calculateSavePreviewCancel.addButton(calculateButton);
		calculateSavePreviewCancel.addButton(preview);
		calculateSavePreviewCancel.addButton(save);
		calculateSavePreviewCancel.addButton(cancelButton);
		calculateSavePreviewCancel.build();
	}

	private void preview() {
		// Builds two read-only copies of the resource for a preview whiteboard. The first holds
		// the unshuffled productions and the second, whose code carries a suffix, holds the
		// grouped ones. Both copies get the same daily capacity details, so the two rows show the
		// same working windows.
		WhiteBoardResource viewModelWRes = new WhiteBoardResource(
				resource.isOutsideService(), resource.getResourceCode(),
				resource.getName(), resource.getDepartmentCode(),
				resource.getMachineGroupCode(),
				resource.getMachineGroupDescription(), false, "");
		WhiteBoardResource shuffleModelWRes = new WhiteBoardResource(
				resource.isOutsideService(), resource.getResourceCode()
						+ " (shuffle groups)", resource.getName(),
				resource.getDepartmentCode(), resource.getMachineGroupCode(),
				resource.getMachineGroupDescription(), false, "");

		for (int i = 0; i < resource.getDailyCapacityDetailCount(); i++) {
			shuffleModelWRes
					.addDailyCapacityDetail(resource.getDailyCapacityDetail(i));
			viewModelWRes
					.addDailyCapacityDetail(resource.getDailyCapacityDetail(i));
		}

		// Hashtable key order is unspecified, so groups may be added in any order. Each group's
		// productions are still added together and in their group order.
		Iterator iterator = groupsHashtable.keySet().iterator();
		while (iterator.hasNext()) {
			PlannedProductions prods = groupsHashtable
					.get(iterator.next());
			for (int i = 0; i < prods.getPlannedProductionCount(); i++) {
				shuffleModelWRes.addPlannedProduction(prods
						.getPlannedProduction(i));
			}
		}

		viewModelWRes.addPlannedProductions(remainingProductions);
		viewModelWRes.addPlannedProductions(requeueProductions);

		BasicResourceList dataModel = new BasicResourceList();
		dataModel.addResource(viewModelWRes);
		dataModel.addResource(shuffleModelWRes);
		// Clones the range so that the preview panel, registered under its own property name,
		// cannot move the main whiteboard's time range.
		TimeRange originalRange = (TimeRange) WhiteBoardPanel
				.getProperty("TimeRange_" + plugin);
		TimeRange clonedTimeRange = new TimeRange(originalRange.getStartTime()
				.copy(), originalRange.getEndTime().copy());
		final WhiteBoardPanel fakeWhiteBoardPanel = new WhiteBoardPanel(
				previewRowHeight, previewColumnWidth, clonedTimeRange, "fake_"
						+ plugin);
		
		fakeWhiteBoardPanel.getFocus(true);
		fakeWhiteBoardPanel.disablePanel();
		fakeWhiteBoardPanel.getWhiteBoardModel().setDataModel(dataModel);
		if (descriptionMode != null) {
			fakeWhiteBoardPanel
					.descriptionModeChanged(descriptionMode, true);
		}
		DialogPanel previewPanel = new DialogPanel();
		JFrame parent = (JFrame) ClientResourceManager
				.getResource("KEY_CLIENT_SHELL");

		final CmsDialog previewDialog = new CmsDialog(parent);
		previewDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				fakeWhiteBoardPanel.setFocusable(false);				
			}
		});
		// The preview dialog is modal, so setVisible(true) blocks until Close or the window is
		// closed.
		previewDialog.setModal(true);
		previewPanel.setContentArea(fakeWhiteBoardPanel);

		ButtonBar buttonBar = new ButtonBar(0);
		CmsButton closeButton = new CmsButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				previewDialog.setVisible(false);
				previewDialog.dispose();
			}
		});
		buttonBar.addButton(closeButton);
		buttonBar.build();
		previewPanel.setButtonBar(buttonBar);
		previewDialog.setContentPane(previewPanel);
		previewDialog.setTitle(uiText.getString("previewSchedule"));
		previewDialog.setSize(new Dimension(800, 500));
		previewDialog.setLocationRelativeTo(parentDialog);
		previewDialog.setVisible(true);
	}

	/**
	 * Sends nothing when no group exists, but closes the dialog either way. minQueueNumber falls
	 * to the smallest queue number among grouped, requeued and remaining productions. Grouped
	 * productions are always sent. Requeued and remaining ones are sent only if scheduled. Any
	 * non-numeric queue number makes parseInt throw, and the dialog then stays open.
	 */
	private void save() {
		PlannedProductions productions = new PlannedProductions();
		Set keySet = groupsHashtable.keySet();
		if (keySet.size() != 0) {
			int minQueueNumber = PlannedProduction.NON_SCHEDULED_QUEUE;
			RequestListener requestListener = SelectorFactory
					.getRequestListener(plugin);
			PlannedProductions shuffled = new PlannedProductions();
			// The loop uses the group numbers 1..n that shuffle assigns, which is why it indexes
			// by number rather than iterating the keys.
			for (int i = 1; i <= keySet.size(); i++) {
				PlannedProductions prods = groupsHashtable.get(i);
				for (int j = 0; j < prods.getPlannedProductionCount(); j++) {
					PlannedProduction production = prods
							.getPlannedProduction(j);
					int queueNumber = Integer.parseInt(production
							.getQueueNumber());
					if (queueNumber < minQueueNumber) {
						minQueueNumber = queueNumber;
					}
					shuffled.addPlannedProduction(production);
					productions.addPlannedProduction(production);
				}
			}

			for (int j = 0; j < requeueProductions.getPlannedProductionCount(); j++) {
				PlannedProduction production = requeueProductions
						.getPlannedProduction(j);
				if (production.isScheduled()) {
					productions.addPlannedProduction(production);
				}
				int queueNumber = Integer.parseInt(production.getQueueNumber());
				if (queueNumber < minQueueNumber) {
					minQueueNumber = queueNumber;
				}
			}

			for (int j = 0; j < remainingProductions.getPlannedProductionCount(); j++) {
				PlannedProduction production = remainingProductions
						.getPlannedProduction(j);
				if (production.isScheduled()) {
					productions.addPlannedProduction(production);
				}
				int queueNumber = Integer.parseInt(production.getQueueNumber());
				if (queueNumber < minQueueNumber) {
					minQueueNumber = queueNumber;
				}
			}

			// Each entry in sequencingFlags matches the production at the same index after this
			// sort, so the two lists must not be reordered afterwards.
			productions.sort();
			ArrayList sequencingFlags = new ArrayList();
			for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
				PlannedProduction production = productions
						.getPlannedProduction(i);
				int flag;
				// A shuffled production always has its start time rescheduled. It also has its
				// queue rescheduled if it is scheduled. Every other sent production has only its
				// queue rescheduled.
				if (shuffled.contains(production)) {
					flag = PlannedProduction.START_TIME_RESCHEDULE;
					if (production.isScheduled()) {
						flag |= PlannedProduction.QUEUE_RESCHEDULE;
					}
				} else {
					flag = PlannedProduction.QUEUE_RESCHEDULE;
				}
				sequencingFlags.add(Integer.valueOf(flag));
				// Queue-flagged productions get consecutive numbers from the minimum in sorted
				// order. Example: a minimum of 5 and three such productions gives 5, 6 and 7.
				if ((flag & PlannedProduction.QUEUE_RESCHEDULE) != 0) {
					production.setQueueNumber(String.valueOf(minQueueNumber++));
				}

			}

			// Registers one pending request with the plugin's listener before dispatching.
			requestListener.sendRequest(1);
			RequestResponseDispatcher
					.dispatchRequest(SchedulerRequestFactory
							.getRescheduleProductionRequest(plugin, resource,
									resource, productions, sequencingFlags));
		}

		if (parentDialog != null) {
			parentDialog.setVisible(false);
			WindowListener windowListeners[] = parentDialog.getWindowListeners();
			for (int i = 0; i < windowListeners.length; i++) {
				windowListeners[i].windowClosing(new WindowEvent(parentDialog,
						WindowEvent.WINDOW_CLOSING));
			}
			cleanup();
			parentDialog.dispose();

		}
	}

	/**
	 * Greedily builds one group from productions in list order, starting at the first capacity
	 * window at or after currentGroupStartDate. A production joins only if its critical start is
	 * not before the current working date. Every member already in the group must also tolerate
	 * the candidate's time. Returns false when capacity runs out. On success it moves
	 * currentGroupStartDate to the group's end and stores the group.
	 */
	private boolean shuffle(PlannedProductions productions) {
		shuffleGroupProductions.clear();
		ComplexDate workingDate = getInitialStartTime(currentGroupStartDate
				.copy());
		if (workingDate == null) {
			return false;
		}
		// The first window found may start earlier on the same day than the cursor, so the result
		// is clamped to the cursor.
		if (workingDate.lessThan(currentGroupStartDate)) {
			workingDate = currentGroupStartDate.copy();
		}

		for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
			PlannedProduction production = productions.getPlannedProduction(i);
			int parallelResourceCount = 1 + production.getParallelResources()
					.getDataCount();
			// The working date has already passed this production's critical start, so it cannot
			// join this group.
			if (production.getCriticalStartTime().lessThan(workingDate)) {
				continue;
			}
			boolean success = true;

			for (int j = 0; j < shuffleGroupProductions
					.getPlannedProductionCount(); j++) {
				PlannedProduction shuffleGroupProduction = shuffleGroupProductions
						.getPlannedProduction(j);
				int shuffleGroupProductionParallelResourceCount = 1 + shuffleGroupProduction
						.getParallelResources().getDataCount();
				// The difference in hours between candidate and member, each being setup plus run
				// time split over the primary and its parallel resources and rounded up by
				// Math.ceil. Example: a candidate of 3 hours against a member of 5 gives -2, so
				// the working date is walked back 2 capacity hours. The member is rejected if its
				// critical start is before the shifted date.
				double test = Math.ceil(production.getRunTime()
						/ parallelResourceCount)
						+ production.getSetUpTime()
						- (Math.ceil(shuffleGroupProduction.getRunTime()
								/ shuffleGroupProductionParallelResourceCount) + shuffleGroupProduction
								.getSetUpTime());
				ComplexDate testWorkingDate = null;
				if (test < 0) {
					testWorkingDate = getFirstAvailableStartTime(workingDate,
							Math.abs(test));
				} else {
					testWorkingDate = getNextAvailableStartTime(workingDate,
							test);
				}
				if (testWorkingDate == null) {
					return false;
				}
				if (shuffleGroupProduction.getCriticalStartTime().lessThan(
						testWorkingDate)) {
					success = false;
					break;
				}
			}

			if (success) {
				productions.removePlannedProduction(production);
				shuffleGroupProductions.addPlannedProduction(production);
				// The accepted production was removed from the list, so the index is stepped back
				// to avoid skipping the production that moved into its slot.
				i--;
				workingDate = getNextAvailableStartTime(workingDate, Math
						.ceil(production.getRunTime() / parallelResourceCount)
						+ production.getSetUpTime());
				if (workingDate == null) {
					return false;
				}
			}
		}

		currentGroupStartDate = workingDate == null ? workingDate : workingDate
				.copy();
		if (shuffleGroupProductions.getPlannedProductionCount() != 0) {
			// shuffleGroupProductions is cleared on the next call, so a copy is stored.
			int groupNumber = groupsHashtable.keySet().size() + 1;
			groupsHashtable.put(groupNumber, shuffleGroupProductions.copy());
		}

		return true;
	}

	/**
	 * Returns the start of the first window, in capacity-detail order, that getTimeRangeForNext
	 * finds at or after the given time. Returns null when no detail has one.
	 */
	private ComplexDate getInitialStartTime(ComplexDate startTime) {
		ComplexDate time = startTime.copy();
		for (int i = 0; i < dailyCapacityDetails.getDailyCapacityDetailCount(); i++) {
			DailyCapacityDetail detail = dailyCapacityDetails
					.getCapacityDetail(i);
			TimeRange timeRange = detail.getTimeRangeForNext(time);
			if (timeRange != null) {
				return timeRange.getStartTime().copy();
			}
		}
		return null;
	}

	/**
	 * Walks backwards from endTime through capacity windows until duration hours are used up, and
	 * returns the start. Returns null when no earlier capacity detail exists. A zero duration
	 * returns the caller's own endTime object, not a copy.
	 */
	@Override
	public ComplexDate getFirstAvailableStartTime(ComplexDate endTime,
			double duration) {
		DailyCapacityDetail capacityDetail = null;
		ComplexDate startTime = null;
		ComplexDate actualStartTime = endTime.copy();
		TimeRange timeRange = null;
		
		if (duration == 0) {			
			return endTime;
		}

		startTime = actualStartTime;
		while (duration != 0) {
			capacityDetail = dailyCapacityDetails
					.getCapacityDetailForPrevious(startTime);
			if (capacityDetail == null) {
				return null;
			}
			
			// The detail found belongs to an earlier date, so the walk starts from that day's last
			// second.
			if (!capacityDetail.getCapacityDate().sameDate(startTime)){
				startTime=capacityDetail.getCapacityDate().copy();
				startTime.setHour(23);
				startTime.setMinute(59);
				startTime.setSecond(59);
			}

			timeRange = capacityDetail.getTimeRangeForPrevious(startTime);
			// No window before this point on the day, so the walk moves to the end of the previous
			// day and searches again.
			if (timeRange == null) {
				// step back to the end of the previous day
				startTime.add(Calendar.DAY_OF_YEAR, -1);
				startTime.setHour(23);
				startTime.setMinute(59);
				startTime.setSecond(59);
				capacityDetail = null;
				timeRange = null;
				continue;
			} else {
			   
				// A window that straddles the walk point is cut to end there, so only the time
				// before the point counts.
				if (timeRange.containsDateTime(startTime) && !timeRange.getEndTime().equals(startTime)){
					timeRange=new TimeRange(timeRange.getStartTime().copy(),startTime.copy());
				}
				if (timeRange.getDuration() >= duration) { // this is the last time range/interval
					ComplexDate start = null;
					// Converts hours to whole hours, minutes and seconds, and subtracts them from
					// the window end. Example: 2.75 hours is 9900 seconds, which is 2 h 45 m 0 s.
					// Fractions of a second are dropped by the int cast.
					double remainingSeconds = duration * 60 * 60;
					double hoursDouble = (remainingSeconds / 3600);
					int hours = (int) Math.floor(hoursDouble);
					remainingSeconds = remainingSeconds % 3600;
					double minutesDouble = (remainingSeconds / 60);
					int minutes = (int) Math.floor(minutesDouble);
					double secondDecimal = remainingSeconds % 60;
					int seconds = (int) secondDecimal;

					start = timeRange.getEndTime().copy();
					start.add(Calendar.SECOND, -1 * seconds);
					start.add(Calendar.MINUTE, -1 * minutes);
					start.add(Calendar.HOUR_OF_DAY, -1 * hours);

					return start.copy();
				} else {
					// The window is too short, so its hours are consumed and the walk continues
					// one second before it starts.
					duration = duration - timeRange.getDuration();
					startTime = timeRange.getStartTime().copy();
					startTime.add(Calendar.SECOND, -1);
					capacityDetail = null;
					timeRange = null;
				}
			}
		}
		return null;
	}

	/**
	 * The forward twin of getFirstAvailableStartTime. It consumes duration hours from startTime
	 * through the following capacity windows and returns the end. Returns null when no later
	 * capacity detail is left. A zero duration returns a copy.
	 */
	@Override
	public ComplexDate getNextAvailableStartTime(ComplexDate startTime,
			double duration) {
		DailyCapacityDetail capacityDetail = null;
		ComplexDate endTime = null;
		ComplexDate actualStartTime = startTime.copy();
		TimeRange timeRange = null;
		
		
		if (duration == 0) {
			return startTime.copy();
		}

		endTime = actualStartTime;
		while (duration != 0) {
			capacityDetail = dailyCapacityDetails
					.getCapacityDetailForNext(endTime);
			if (capacityDetail == null) {
				break;
			}
			
			// The detail belongs to a later date, so the walk starts at that day's midnight.
			if (!capacityDetail.getCapacityDate().sameDate(endTime)){
				endTime=capacityDetail.getCapacityDate().copy();
				endTime.setHour(0);
				endTime.setMinute(0);
				endTime.setSecond(0);
			}

			timeRange = capacityDetail.getTimeRangeForNext(endTime);
			if (timeRange == null) {
				// advance to the start of the next day
				endTime.add(Calendar.DAY_OF_YEAR, 1);
				endTime.setHour(0);
				endTime.setMinute(0);
				endTime.setSecond(0);
				capacityDetail = null;
				timeRange = null;
				continue;
			} else {
				
				// A window that straddles the walk point is cut to start there, so time already
				// passed is not counted.
				if (timeRange.containsDateTime(endTime) && !timeRange.getStartTime().equals(endTime)){
					timeRange=new TimeRange(endTime.copy(),timeRange.getEndTime().copy());
				}
				
				if (timeRange.getDuration() >= duration) { 
					// this is the last time range/interval
					ComplexDate end = null;
					// Same split as the backward walk, but added to the window start. Example: 1.5
					// hours is added as 1 h 30 m 0 s.
					double remainingSeconds = duration * 60 * 60;
					double hoursDouble = (remainingSeconds / 3600);
					int hours = (int) Math.floor(hoursDouble);
					remainingSeconds = remainingSeconds % 3600;
					double minutesDouble = (remainingSeconds / 60);
					int minutes = (int) Math.floor(minutesDouble);
					double secondDecimal = remainingSeconds % 60;
					int seconds = (int) secondDecimal;

					end = timeRange.getStartTime().copy();
					end.add(Calendar.SECOND, seconds);
					end.add(Calendar.MINUTE, minutes);
					end.add(Calendar.HOUR_OF_DAY, hours);

					return end;
				} else {
					// The window is too short, so its hours are consumed and the walk resumes one
					// second after the window ends.
					duration = duration - timeRange.getDuration();
					endTime = timeRange.getEndTime().copy();
					endTime.add(Calendar.SECOND, 1);
					capacityDetail = null;
					timeRange = null;
				}
			}
		}
		return null;
	}

	/**
	 * Lays the sorted group productions end to end from the first window at or after
	 * currentGroupStartDate. For each one, the sequence start is the current time, the setup end
	 * follows after setup hours, and completion follows after the run time split over its
	 * resources. The fields of the date objects the getters return are set in place. When capacity
	 * runs out, the user is told and the date is pinned to 23:59:59 on the last capacity detail's
	 * date. Later productions then start from there.
	 */
	private void calculateShuffleGroupRunTime(PlannedProductions productions) {
		ComplexDate groupStartTime = getInitialStartTime(currentGroupStartDate
				.copy());
		// As in shuffle, the first window may start before the cursor, so the start is clamped to
		// it.
		if (groupStartTime.lessThan(currentGroupStartDate)) {
			groupStartTime = currentGroupStartDate.copy();
		}

		for (int i = 0; i < productions.getPlannedProductionCount(); i++) {
			PlannedProduction production = productions.getPlannedProduction(i);
			ComplexDate sequenceStartDate = production.getSequenceStartDate();
			sequenceStartDate.setYear(groupStartTime.getYear());
			sequenceStartDate.setMonth(groupStartTime.getMonth());
			sequenceStartDate.setDay(groupStartTime.getDay());
			sequenceStartDate.setHour(groupStartTime.getHour());
			sequenceStartDate.setMinute(groupStartTime.getMinute());
			sequenceStartDate.setSecond(groupStartTime.getSecond());
			// The next production starts right after this one completes, because groupStartTime
			// carries forward through setup and run.
			groupStartTime = getNextAvailableStartTime(groupStartTime,
					production.getSetUpTime());
			if (groupStartTime != null) {
				ComplexDate setupEndTime = production.getSetupEndTime();
				setupEndTime.setYear(groupStartTime.getYear());
				setupEndTime.setMonth(groupStartTime.getMonth());
				setupEndTime.setDay(groupStartTime.getDay());
				setupEndTime.setHour(groupStartTime.getHour());
				setupEndTime.setMinute(groupStartTime.getMinute());
				setupEndTime.setSecond(groupStartTime.getSecond());

				int parallelResourceCount = 1 + production
						.getParallelResources().getDataCount();
				groupStartTime = getNextAvailableStartTime(groupStartTime, Math
						.ceil(production.getRunTime() / parallelResourceCount));
				if (groupStartTime != null) {
					ComplexDate sequenceCompletionDate = production
							.getSequenceCompletionDate();
					sequenceCompletionDate.setYear(groupStartTime.getYear());
					sequenceCompletionDate.setMonth(groupStartTime.getMonth());
					sequenceCompletionDate.setDay(groupStartTime.getDay());
					sequenceCompletionDate.setHour(groupStartTime.getHour());
					sequenceCompletionDate.setMinute(groupStartTime.getMinute());
					sequenceCompletionDate.setSecond(groupStartTime.getSecond());
				} else {
					String message = uiText
							.getString("utilityNotEnoughInformationToCalculateSequenceCompletionTimeMessage");
					JOptionPane.showMessageDialog(parentDialog, message,
							uiText.getString("shuffleUtility"),
							JOptionPane.INFORMATION_MESSAGE);

					// Takes the date of the last entry in dailyCapacityDetails as the fallback end
					// of the known capacity.
					ComplexDate lastCapacityDate = dailyCapacityDetails
							.getCapacityDetail(
									dailyCapacityDetails
											.getDailyCapacityDetailCount() - 1)
							.getCapacityDate();
					ComplexDate sequenceCompletionDate = production
							.getSequenceCompletionDate();
					sequenceCompletionDate.setYear(lastCapacityDate.getYear());
					sequenceCompletionDate
							.setMonth(lastCapacityDate.getMonth());
					sequenceCompletionDate.setDay(lastCapacityDate.getDay());
					sequenceCompletionDate.setHour(23);
					sequenceCompletionDate.setMinute(59);
					sequenceCompletionDate.setSecond(59);
					groupStartTime = sequenceCompletionDate.copy();
				}
			} else {
				String message = uiText
						.getString("utilityNotEnoughInformationToCalculateSetupCompletionTimeMessage");
				JOptionPane.showMessageDialog(parentDialog, message, uiText
						.getString("shuffleUtility"),
						JOptionPane.INFORMATION_MESSAGE);

				ComplexDate lastCapacityDate = dailyCapacityDetails
						.getCapacityDetail(
								dailyCapacityDetails
										.getDailyCapacityDetailCount() - 1)
						.getCapacityDate();
				ComplexDate setupEndTime = production.getSetupEndTime();
				setupEndTime.setYear(lastCapacityDate.getYear());
				setupEndTime.setMonth(lastCapacityDate.getMonth());
				setupEndTime.setDay(lastCapacityDate.getDay());
				setupEndTime.setHour(23);
				setupEndTime.setMinute(59);
				setupEndTime.setSecond(59);

				ComplexDate sequenceCompletionDate = production
						.getSequenceCompletionDate();
				sequenceCompletionDate.setYear(lastCapacityDate.getYear());
				sequenceCompletionDate.setMonth(lastCapacityDate.getMonth());
				sequenceCompletionDate.setDay(lastCapacityDate.getDay());
				sequenceCompletionDate.setHour(23);
				sequenceCompletionDate.setMinute(59);
				sequenceCompletionDate.setSecond(59);
				groupStartTime = sequenceCompletionDate.copy();
			}
		}
		// The dates were changed in place, so the table is told to redraw them.
		sortedProductionsTablePanel.getTableModel().fireTableDataChanged();
	}

	/**
	 * Marks one pending request and shows a wait cursor. It then dispatches a capacity request
	 * with this object as the data-model wrapper, so the answer comes back through setDataModel.
	 */
	private void getAvailableCapacity(ComplexDate startingDate) {
		RequestListener requestListener = SelectorFactory
				.getRequestListener(plugin);
		requestListener.sendRequest(1);
		currentView.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		RequestResponseDispatcher
				.dispatchRequest(SchedulerRequestFactory
						.getGetResourceAvailableCapacityForTimePeriod(plugin,
								this, startingDate, resource));
	}

	@Override
	public void setDataModel(CmsDataModel dataModel) {
		// Only a capacity response is handled. It replaces the capacity list, marks the request as
		// received and restores the cursor. Any other model type is ignored.
		if (dataModel instanceof DailyCapacityDetails) {
			dailyCapacityDetails = (DailyCapacityDetails) dataModel;

			RequestListener requestListener = SelectorFactory
					.getRequestListener(plugin);

			requestListener.notifyReceivedData();
			currentView.setCursor(Cursor
					.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

		}
	}

	public void dataModelUpdated() {
	}

	/**
	 * Called on each path that disposes the parent dialog.
	 */
	private void cleanup() {
		sortedProductionsTablePanel.cleanup();
	}
}
