/*
 * Shows a single checkbox for filtering alternate resources and keeps its value in Java
 * Preferences under a key prefixed with the plugin. The constructor builds the checkbox, then init
 * loads the saved value into both the field and the checkbox. store copies the checkbox into the
 * field, saves it and notifies listeners. cancel puts the checkbox back to the last loaded or
 * stored value.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsCheckBox;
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

/**
 * Preference panel for options applied when a sequence is selected, such as
 * filtering alternate resources.
 *
 */

public class SelectedSequenceOptionsPanel extends CmsPanel {
	/**
	 * Last committed value; the checkbox can differ from it until store or cancel.
	 */
	private boolean filterAlternateResources = false;
	private CmsCheckBox chkFilterAlternateResources;
	/**
	 * Used with the plugin prefix so each plugin keeps its own entry, e.g. plugin "A" reads
	 * "AFilterAlternateResourceOnSelection".
	 */
	private final static String PREF_NAME = "FilterAlternateResourceOnSelection";
	private Preferences prefs;
	private String plugin;

	public SelectedSequenceOptionsPanel(final Color bg, final String plugin) {
		super();
		this.plugin = plugin;
		setBackground(bg);
		// buildPanel must come first because init sets the checkbox it creates.
		buildPanel();
		init();
	}

	private void buildPanel() {
		final ResourceBundle rb = ProductionRB.getBundle();
		chkFilterAlternateResources = new CmsCheckBox(rb.getString("filterAlternateResources"));

		// The background was set in the constructor, so the checkbox takes the same color.
		setBackgroundColor(getBackground());

		// Build panel with controls in it
		final FormLayout layout = new FormLayout("left:3dlu:none," + "fill:pref:none," + "left:3dlu:none",
				"bottom:5dlu:none fill:pref:none," + "bottom:5dlu:none fill:pref:none," + "bottom:5dlu:none");
		// Columns are 3dlu pad, pref, 3dlu pad; rows alternate 5dlu gaps with pref rows, and the
		// checkbox sits in cell (2,2).
		final PanelBuilder builder = new PanelBuilder(this, layout);
		final CellConstraints cc = new CellConstraints();
		builder.add(chkFilterAlternateResources, cc.xy(2, 2));

		builder.getPanel().setBorder(BorderFactory.createTitledBorder(rb.getString("selectedSequenceOptions")));
	}

	//
	// Support methods
	//
	private void setBackgroundColor(final Color bg) {
		chkFilterAlternateResources.setBackground(bg);
	}

	private void init() {
		prefs = Preferences.userNodeForPackage(this.getClass());
		// A missing entry gives "false"; parseBoolean also yields false for any stored text other
		// than "true" in any case.
		filterAlternateResources = Boolean.parseBoolean(prefs.get(plugin+PREF_NAME, String.valueOf(false)));

		initSelection();
	}

	private void setSelection() {
		filterAlternateResources = chkFilterAlternateResources.isSelected();
	}

	private void initSelection() {
		chkFilterAlternateResources.setSelected(filterAlternateResources);
	}

	//
	// Public methods
	//
	public void store() throws BackingStoreException {
		setSelection();
		prefs.put(plugin+PREF_NAME, String.valueOf(filterAlternateResources));

		// Notify listeners of changes
		final SelectedSequenceOptionsListener[] listeners = listenerList
				.getListeners(SelectedSequenceOptionsListener.class);
		// Listeners are told even when the value did not change.
		for (final SelectedSequenceOptionsListener listener : listeners) {
			listener.filterAlternateResourcesChanged(filterAlternateResources);
		}
	}

	public void cancel() {
		initSelection();
	}

	public void addSelectedSequenceOptionsListener(final SelectedSequenceOptionsListener l) {
		listenerList.add(SelectedSequenceOptionsListener.class, l);
		// The new listener gets the current value at once instead of waiting for the next store.
		l.filterAlternateResourcesChanged(filterAlternateResources);
	}

	public void removeSelectedSequenceOptionsListener(final SelectedSequenceOptionsListener l) {
		listenerList.remove(SelectedSequenceOptionsListener.class, l);
	}
}
