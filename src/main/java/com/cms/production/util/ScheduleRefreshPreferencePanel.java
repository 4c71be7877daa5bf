/*
 * Lets the user choose manual or automatic whiteboard refresh and an interval in minutes, and
 * stores the choice per plugin in Java Preferences. The constructor builds the widgets first,
 * because init reads the saved values and writes them into those widgets and into a
 * WhiteBoardRefreshInfo. store copies the widget state into that object, saves it and passes it to
 * each registered listener. cancel puts the widgets back to the values last loaded or stored.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.production.ProductionRB;
import com.cms.production.models.WhiteBoardRefreshInfo;
import com.cms.production.models.WhiteBoardRefreshRateListener;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SpinnerNumberModel;

public class ScheduleRefreshPreferencePanel extends CmsPanel
{
	// 0 = manual refresh, 1 = automatic refresh
	private int refreshMode = WhiteBoardRefreshInfo.MANUAL_REFRESH;
	/**
	 * With refreshMode, holds the last loaded or stored values; cancel restores the widgets from
	 * these.
	 */
	private int refreshRate = WhiteBoardRefreshInfo.DEFAULT_REFRESH_RATE;
	private JRadioButton manualRefreshButton = null;
	private JRadioButton automaticRefreshButton = null;
	private CmsSpinner spnMinutes = null;

	/**
	 * The plugin name is prefixed to each key, so each plugin keeps its own settings; for plugin
	 * "P" the mode key is "PWorkOrderInquiryWhiteBoardRefreshMode".
	 */
	private static final String PREF_REFRESH_MODE = "WorkOrderInquiryWhiteBoardRefreshMode", 
			PREF_REFRESH_RATE = "WorkOrderInquiryWhiteBoardRefreshRate";
	/**
	 * A single instance, changed in place by store and cancel and returned by getRefreshInfo.
	 */
	private WhiteBoardRefreshInfo refreshInfo;
	private Preferences prefs;
	private String plugin;

	private ResourceBundle uiText = null;

	public ScheduleRefreshPreferencePanel (Color backgroundColor, String plugin)
	{
		this.plugin = plugin;
		
		uiText = ProductionRB.getBundle();
		setBackground(backgroundColor);

		buildPanel();
		init();
	}

	private void buildPanel()
	{
		ButtonGroup buttonGroup;
		buttonGroup = new ButtonGroup();

		// Manual is selected only until init applies the saved mode.
		manualRefreshButton = new JRadioButton(uiText.getString("manualRefresh"), true);
		automaticRefreshButton = new JRadioButton(uiText.getString("automaticRefresh"), false);


		//Automatic refresh's minute options.
		spnMinutes = new CmsSpinner(new SpinnerNumberModel(1, 1, 999, 1));
		// Must run after both radio buttons exist, since it sets their backgrounds.
		setBackgroundColor(this.getBackground());

		//Add the components to their respective component groups.
		buttonGroup.add(manualRefreshButton);
		buttonGroup.add(automaticRefreshButton);


		//Build the panel.
		FormLayout formLayout = new FormLayout(
				"left:3dlu:none,left:5dlu:none,fill:pref:none,left:3dlu:none",
		"bottom:5dlu:none,fill:pref:none,bottom:3dlu:none,fill:pref:none,bottom:5dlu:none,fill:pref:none,bottom:3dlu:none,fill:pref:none,bottom:5dlu:none,fill:pref:none,bottom:5dlu:none");
		PanelBuilder builder = new PanelBuilder(this, formLayout);

		//Get a new cellconstraints object.
		CellConstraints cellConstraints = new CellConstraints();

		builder.add(manualRefreshButton, cellConstraints.xyw(2, 2, 2));
		builder.add(automaticRefreshButton, cellConstraints.xyw(2, 4, 2));
		builder.add(buildAutomaticRefreshOptionsPanel(getBackground()), cellConstraints.xy(3, 6));

		builder.getPanel().setBorder(BorderFactory.createTitledBorder(uiText.getString("refreshMode")));

	}

	private void setBackgroundColor(Color backgroundColor)
	{
		manualRefreshButton.setBackground(backgroundColor);
		automaticRefreshButton.setBackground(backgroundColor);
	}
	private void init()
	{
		refreshInfo = new WhiteBoardRefreshInfo();

		prefs = Preferences.userNodeForPackage(getClass());
		// A missing key falls back to the defaults; a stored value that isn't an integer makes
		// parseInt throw NumberFormatException.
		refreshMode = Integer.parseInt(prefs.get(this.plugin+PREF_REFRESH_MODE, String.valueOf(WhiteBoardRefreshInfo.MANUAL_REFRESH)));
		refreshRate = Integer.parseInt(prefs.get(this.plugin+PREF_REFRESH_RATE, String.valueOf(WhiteBoardRefreshInfo.DEFAULT_REFRESH_RATE)));

		initSelection();

	}

	private void setSelection()
	{
		if(manualRefreshButton.isSelected())
		{
			refreshMode = WhiteBoardRefreshInfo.MANUAL_REFRESH;	
		}
		else if(automaticRefreshButton.isSelected())
		{
			refreshMode = WhiteBoardRefreshInfo.AUTOMATIC_REFRESH;
		}

		// The cast holds because the spinner uses a SpinnerNumberModel built with int values.
		refreshRate = ((Integer) spnMinutes.getValue()).intValue();

		refreshInfo.setRefreshMode(refreshMode);
		refreshInfo.setRefreshRate(refreshRate);

	}
	private void initSelection()
	{
		// A saved mode matching neither constant changes no radio button, but it is still copied
		// into refreshInfo.
		if(refreshMode == WhiteBoardRefreshInfo.MANUAL_REFRESH)
		{
			manualRefreshButton.setSelected(true);
		}
		else if(refreshMode == WhiteBoardRefreshInfo.AUTOMATIC_REFRESH)
		{
			automaticRefreshButton.setSelected(true);
		}

		spnMinutes.setValue(refreshRate);

		refreshInfo.setRefreshMode(refreshMode);
		refreshInfo.setRefreshRate(refreshRate);


	}


	public void store() throws BackingStoreException

	{
		setSelection();
		// Values are read back from refreshInfo, which setSelection has just filled from the
		// widgets.
		prefs.put(this.plugin+PREF_REFRESH_MODE, Integer.toString( refreshInfo.getRefreshMode()));
		prefs.put(this.plugin+PREF_REFRESH_RATE, Integer.toString(refreshInfo.getRefreshRate()));

		// Every listener receives the same refreshInfo instance, not a copy.
		for(WhiteBoardRefreshRateListener listener: listenerList.getListeners(WhiteBoardRefreshRateListener.class))
		{
			listener.refreshInfoChanged(refreshInfo);
		}

	}

	public void cancel()
	{
		// Reuses the load path, so widgets show refreshMode and refreshRate as last loaded or
		// stored.
		initSelection();
	}

	public void addWhiteBoardRefreshRateListener(WhiteBoardRefreshRateListener refreshRateListener)
	{
		listenerList.add(WhiteBoardRefreshRateListener.class, refreshRateListener);
	}

	public void removeWhiteBoardRefreshRateListener(WhiteBoardRefreshRateListener refreshRateListener)
	{
		listenerList.remove(WhiteBoardRefreshRateListener.class, refreshRateListener);
	}

	private JPanel buildAutomaticRefreshOptionsPanel(Color backgroundColor)
	{
		FormLayout formLayout;
		PanelBuilder builder;
		CellConstraints cellConstraints;

		formLayout = new FormLayout(
				"left:7dlu:none,fill:pref:none,left:10dlu:none,fill:pref:none,left:7dlu:none",
				"bottom:5dlu:none,fill:pref:none,bottom:5dlu");

		// Unlike buildPanel, this builder makes its own new panel, which is returned and nested in
		// row 6 of the outer layout.
		builder = new PanelBuilder(formLayout);

		//Get a new cellconstraints.
		cellConstraints = new CellConstraints();

		builder.addLabel(uiText.getString("refreshRate(minutes)"), cellConstraints.xy(2, 2));
		builder.add(spnMinutes, cellConstraints.xy(4, 2));

		JPanel panel = builder.getPanel();
		panel.setBackground(backgroundColor);
		panel.setBorder(BorderFactory.createTitledBorder(""));

		return panel;

	}
	
	public WhiteBoardRefreshInfo getRefreshInfo(){
		return refreshInfo;
	}

}
