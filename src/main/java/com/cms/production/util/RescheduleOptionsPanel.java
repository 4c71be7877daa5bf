/*
 * Stacks the preference sub-panels for a plugin in a scrollable view and passes store, cancel and
 * listener registration on to them. The mode codes and rounding codes are public constants. The
 * mode codes are what RescheduleModePanel saves and sends to listeners. The plugin decides which
 * drag-and-drop panel is built, whether the mode panel is shown, and whether a requeue panel
 * exists. The plugin must not be null, because every branch calls equals on it.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.util.prefs.BackingStoreException;

import javax.swing.JPanel;

/**
 * Panele complexe pentru preferinte
 */
public class RescheduleOptionsPanel extends CmsScrollPane {
	//rescheduling modes
	public static final int TO_START = 1;
	public static final int ANCHOR = 2;
	public static final int FROM_END = 3;
	public static final int PROMPT = 4;
	// rounding modes
	public static final int EXACT = 1;
	public static final int MINUTE = 2;
	public static final int QUARTER_HOUR = 3;
	public static final int HALF_HOUR = 4;
	public static final int HOUR = 5;

	private RescheduleModePanel rescheduleModePanel ;
	private DnDResolutionPreferencePanel dndResolutionPanel ;
	private SelectedSequenceOptionsPanel selectedSequenceOptionsPanel;
	private RequeueOptionsPanel requeueOptionsPanel;
	private String plugin;

	public RescheduleOptionsPanel(Color bkg, String plugin) {
		super();
		this.plugin = plugin;
		setBackground(bkg);
		// init must come before buildPanel, since the layout adds the sub-panels that init
		// creates.
		init();
		JPanel p = buildPanel();
		p.setBackground(bkg);
		setViewportView(p);
	}
	
 	private void init() {
		Color bkg = getBackground();
		rescheduleModePanel = new RescheduleModePanel(bkg, plugin) ;
		// The repetitive scheduler gets the RepetitiveDnDResolutionPreferencePanel subtype; every
		// other plugin gets the base panel.
		if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
		    dndResolutionPanel = new RepetitiveDnDResolutionPreferencePanel(bkg, plugin);
		} else {
		    dndResolutionPanel = new DnDResolutionPreferencePanel(bkg, plugin);
		}
		selectedSequenceOptionsPanel = new SelectedSequenceOptionsPanel(bkg, plugin);  
		// requeueOptionsPanel stays null unless the plugin is SCHEDULER. That is why store and
		// cancel test the plugin and the listener methods test for null.
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
		    requeueOptionsPanel = new RequeueOptionsPanel(bkg, plugin);
		}
	}
	
	private JPanel buildPanel() {
		String columnSpecs = "left:3dlu:none,fill:pref:grow,left:3dlu:none" ;
		// Rows 2, 4, 6 and 8 hold the sub-panels with 7dlu spacers between them. Column 2 grows so
		// the sub-panels stretch across the viewport.
		String rowSpecs = "bottom:3dlu:none,bottom:pref:none,bottom:7dlu:none, bottom:pref:none, bottom:7dlu:none, bottom:pref:none, bottom:7dlu:none, bottom:pref:none, bottom:3dlu:none";
		FormLayout layout = new FormLayout(columnSpecs, rowSpecs) ;
		PanelBuilder builder = new PanelBuilder(layout) ;
		CellConstraints cc = new CellConstraints() ;
		builder.add(dndResolutionPanel, cc.xy(2, 2)) ;
		// For the repetitive scheduler the mode panel is left out of the layout. It is still
		// created, stored and cancelled, so its preference is still written and its listeners are
		// still notified.
		if (!plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
		    builder.add(rescheduleModePanel, cc.xy(2, 4)) ;
		}
		builder.add(selectedSequenceOptionsPanel, cc.xy(2, 6)) ;
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
			builder.add(requeueOptionsPanel, cc.xy(2, 8)) ;
		}
		return builder.getPanel() ;
	}
	
	/**
	 * Sub-panels are stored in this order, and an exception thrown by one stops the later ones
	 * from saving or notifying.
	 */
	public void store() throws BackingStoreException {
		dndResolutionPanel.store();
		rescheduleModePanel.store() ;
		selectedSequenceOptionsPanel.store();
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
		    requeueOptionsPanel.store();
		}
	}

	/**
	 * Each sub-panel goes back to its last saved state; nothing is written to preferences here.
	 */
	public void cancel() {
		dndResolutionPanel.cancel();
		rescheduleModePanel.cancel();	
		selectedSequenceOptionsPanel.cancel();
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
		    requeueOptionsPanel.cancel();
		}
	}
	
	public void addRescheduleModeListener(RescheduleModeListener l){
		rescheduleModePanel.addRescheduleModeListener(l);
	}
	
	public void removeRescheduleModeListener(RescheduleModeListener l){
		rescheduleModePanel.removeRescheduleModeListener(l);
	}
	
	public void addSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l){
		selectedSequenceOptionsPanel.addSelectedSequenceOptionsListener(l);
	}
	
	public void removeSelectedSequenceOptionsListener(SelectedSequenceOptionsListener l){
		selectedSequenceOptionsPanel.removeSelectedSequenceOptionsListener(l);
	}

	public void addDnDReschedulingOptionsListener(DnDReschedulingOptionsListener l) {
		dndResolutionPanel.addDnDReschedulingOptionListener(l);
	}

	public void removeDnDReschedulingOptionsListener(DnDReschedulingOptionsListener l) {
		dndResolutionPanel.removeDnDReschedulingOptionListener(l);
	}

	public void addRequeueOptionsListener(RequeueOptionsListener l) {
		// With no requeue panel, the listener is ignored and never receives a value.
		if (requeueOptionsPanel != null) {
		    requeueOptionsPanel.addRequeueOptionsListener(l);
		}
	}

	public void removeRequeueOptionsListener(RequeueOptionsListener l) {
		if (requeueOptionsPanel != null) {
	    	requeueOptionsPanel.removeRequeueOptionsListener(l);
	    }
	}
}
