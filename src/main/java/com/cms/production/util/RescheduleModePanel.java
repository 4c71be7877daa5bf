/*
 * Lets the user pick one of four rescheduling modes with radio buttons and keeps the choice per
 * plugin in user preferences as a code from RescheduleOptionsPanel. The constructor builds the
 * buttons and then loads the saved code, selecting the matching button. store turns the selected
 * button into a code, saves it and notifies each listener. cancel reselects the button for the
 * held code, which changes only when store runs.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsPanel;
import com.cms.production.ProductionRB;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * Panele de prefrinte pentru rescheduling
 */
public class RescheduleModePanel extends CmsPanel {
	/**
	 * Holds a mode code. The default 1 is TO_START, which matches b1 being selected at
	 * construction and is used when no key is saved.
	 */
	private int selection = 1;

	private JRadioButton b1 = null;
	private JRadioButton b2 = null;
	private JRadioButton btnBackwardsSchedule = null;
	private JRadioButton btnPrompt = null;

	private static final String PREF_NAME = "RescheduleModeSelection";
	private Preferences prefs;
	private String plugin;

	public RescheduleModePanel(Color bkg, String plugin) {
		super();
		this.plugin = plugin;
		setBackground(bkg);
		buildPanel();
		init();
	}

	private void buildPanel() {
		// The group keeps at most one of the four buttons selected, so only one branch of
		// setSelection can match.
		ButtonGroup g = new ButtonGroup();
		ResourceBundle RB = ProductionRB.getBundle();
		b1 = new JRadioButton(RB.getString("rescheduleToStartTime"), true);
		b2 = new JRadioButton(RB.getString("rescheduleWithAnchor"), false);
		btnBackwardsSchedule = new JRadioButton(RB.getString("backwardsSchedule"), false);
		btnPrompt = new JRadioButton(RB.getString("prompt"), false);
		setBackgroundColor(getBackground());
		g.add(b1);
		g.add(b2);
		g.add(btnBackwardsSchedule);
		g.add(btnPrompt);
		String columnSpecs = "left:3dlu:none,fill:pref:none,left:3dlu:none";
		// Buttons sit in column 2 at rows 2, 4, 6 and 8, each below a 5dlu spacer row.
		String rowSpecs = "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none";
		FormLayout layout = new FormLayout(columnSpecs, rowSpecs);
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		builder.add(b1, cc.xy(2, 2));
		builder.add(b2, cc.xy(2, 4));
		builder.add(btnBackwardsSchedule, cc.xy(2, 6));
		builder.add(btnPrompt, cc.xy(2, 8));
		builder.getPanel().setBorder(
				BorderFactory.createTitledBorder(RB.getString("rescheduleModeForDragAndDrop")));
	}

	private void setBackgroundColor(Color bkg) {
		b1.setBackground(bkg);
		b2.setBackground(bkg);
		btnBackwardsSchedule.setBackground(bkg);
		btnPrompt.setBackground(bkg);
	}

	private void init() {
		prefs = Preferences.userNodeForPackage(getClass());
		// For example, a saved "3" is FROM_END and selects btnBackwardsSchedule. The plugin prefix
		// keeps a separate mode for each plugin.
		selection = Integer.parseInt(prefs.get(plugin +  PREF_NAME, String
				.valueOf(selection)));
		initSelection();
	}

	/**
	 * Maps b1 to 1, b2 to 2, btnBackwardsSchedule to 3 and btnPrompt to 4. If no button is
	 * selected, selection keeps its old value.
	 */
	private void setSelection() {
		if (b1.isSelected()) {
			selection = RescheduleOptionsPanel.TO_START;
		} else if (btnBackwardsSchedule.isSelected()) {
			selection = RescheduleOptionsPanel.FROM_END;
		} else if (btnPrompt.isSelected()) {
			selection = RescheduleOptionsPanel.PROMPT;
		} else if (b2.isSelected()) {
			selection = RescheduleOptionsPanel.ANCHOR;
		}
	}

	private void initSelection() {
		// A code outside 1 to 4 matches no branch and leaves the buttons as they were, which is b1
		// at startup.
		if (selection == RescheduleOptionsPanel.TO_START) {
			b1.setSelected(true);
		} else if (selection == RescheduleOptionsPanel.FROM_END) {
			btnBackwardsSchedule.setSelected(true);
		} else if (selection == RescheduleOptionsPanel.PROMPT) {
			btnPrompt.setSelected(true);
		} else if (selection == RescheduleOptionsPanel.ANCHOR) {
		    b2.setSelected(true);
		}
	}

	public void store() throws BackingStoreException {
		setSelection();
		prefs.put(plugin + PREF_NAME, String.valueOf(selection));
		RescheduleModeListener[] ls = listenerList
				.getListeners(RescheduleModeListener.class);
		for (int i = 0; i < ls.length; i++) {
			ls[i].rescheduleModeUpdate(selection);
		}
	}

	/**
	 * Restores the buttons from selection, so clicks made since the last store are dropped.
	 */
	public void cancel() {
		initSelection();
	}

	public void addRescheduleModeListener(RescheduleModeListener l) {
		listenerList.add(RescheduleModeListener.class, l);
		// The new listener is told the current mode straight away, so it starts in step without
		// waiting for a store.
		l.rescheduleModeUpdate(selection);
	}

	public void removeRescheduleModeListener(RescheduleModeListener l) {
		listenerList.remove(RescheduleModeListener.class, l);
	}
}
