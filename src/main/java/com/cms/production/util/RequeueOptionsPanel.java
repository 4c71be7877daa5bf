/*
 * Edits, saves and broadcasts a per-plugin integer increment through a labelled spinner limited to
 * 1 to 998. The constructor builds the widgets and then loads the saved value into the field and
 * the spinner. store copies the spinner into the field, saves it and notifies listeners, while
 * cancel only resets the spinner from the field.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.util.EDTRunner;
import com.cms.production.ProductionRB;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.SpinnerNumberModel;

/**
 * Panele de preferinte pentru ordonare slot-urilor
 */
public class RequeueOptionsPanel extends CmsPanel {
	/**
	 * Last loaded or saved increment; its 1 is the spinner's start value and the fallback when no
	 * preference exists.
	 */
	private int requeueIncrement = 1;
	private CmsSpinner spnRequeueIncrement;
	
	private static final String PREF_NAME = "RequeueIncrement";
	private Preferences prefs;
	private String plugin;

	public RequeueOptionsPanel(Color bkg, String plugin) {
		super();
		this.plugin = plugin;
		setBackground(bkg);
		// buildPanel must run first, because init writes into the spinner that buildPanel creates.
		buildPanel();
		init();
	}

	private void buildPanel() {
		ResourceBundle RB = ProductionRB.getBundle();
		CmsLabel lblRequeueIncrement = new CmsLabel(RB.getString("requeueIncrement") + ":");
		spnRequeueIncrement = new CmsSpinner(new SpinnerNumberModel(requeueIncrement, 1, 998, 1));
		setBackgroundColor(getBackground());
		// The label goes in column 2 and the spinner in column 4 of row 2, with 3dlu margins and
		// gap around them.
		String columnSpecs = "left:3dlu:none,fill:pref:none,3dlu, fill:pref:none,left:3dlu:none";
		String rowSpecs = "bottom:5dlu:none fill:pref:none,bottom:5dlu:none fill:pref:none,bottom:5dlu:none";
		FormLayout layout = new FormLayout(columnSpecs, rowSpecs);
		PanelBuilder builder = new PanelBuilder(this, layout);
		CellConstraints cc = new CellConstraints();
		builder.add(lblRequeueIncrement, cc.xy(2, 2));
		builder.add(spnRequeueIncrement, cc.xy(4, 2));
		builder.getPanel().setBorder(
				BorderFactory.createTitledBorder(RB.getString("requeueOptions")));
	}

	private void setBackgroundColor(Color bkg) {
		spnRequeueIncrement.setBackground(bkg);
	}

	private void init() {
		prefs = Preferences.userNodeForPackage(getClass());
		// The plugin prefix keeps a separate increment per plugin in the same node; with no key
		// saved, the default 1 is parsed back.
		requeueIncrement = Integer.parseInt(prefs.get(plugin +  PREF_NAME, String.valueOf(requeueIncrement)));
		initSelection();
	}

	private void setSelection() {
		// The model was built from int arguments, so its values are Integer.
		requeueIncrement = (Integer)spnRequeueIncrement.getValue();
	}

	private void initSelection() {
		new EDTRunner() {			
			@Override
			public void action() {
				spnRequeueIncrement.setValue(requeueIncrement);
			}
		}.doAction();
	}

	public void store() throws BackingStoreException {
		// Only here does the field take the spinner's value, so cancel can fall back to the last
		// saved number.
		setSelection();
		prefs.put(plugin + PREF_NAME, String.valueOf(requeueIncrement));
		RequeueOptionsListener[] ls = listenerList
				.getListeners(RequeueOptionsListener.class);
		for (RequeueOptionsListener l : ls) {
			l.incrementChanged(requeueIncrement);
		}
	}

	public void cancel() {
		initSelection();
	}

	public void addRequeueOptionsListener(RequeueOptionsListener l) {
		listenerList.add(RequeueOptionsListener.class, l);
		// A new listener gets the current value at once, so it starts in step before any store.
		l.incrementChanged(requeueIncrement);
	}

	public void removeRequeueOptionsListener(RequeueOptionsListener l) {
		listenerList.remove(RequeueOptionsListener.class, l);
	}
}
