/*
 * Extends the drag-and-drop resolution preference panel with a sixth choice,
 * reschedule-and-requeue, and a combo box choosing which reschedule action applies. Each override
 * calls the superclass hook first, then handles its own radio button b6. The chosen action is kept
 * in preferences under a key prefixed with the repetitive scheduler name. It is also published to
 * WhiteBoardPanel properties in both initSelection and store.
 */
package com.cms.production.util;

import com.cms.common.data.CodeValue;
import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.ProductionRB;
import com.cms.production.ui.ProductionComponentFactory;
import com.cms.production.ui.WhiteBoardPanel;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.prefs.BackingStoreException;

import javax.swing.JRadioButton;

public class RepetitiveDnDResolutionPreferencePanel extends
		DnDResolutionPreferencePanel {
	
	/**
	 * Value stored in selection when b6 is chosen.
	 */
	public static final int RESCHEDULE_AND_REQUEUE = 6;
	
	private JRadioButton b6;
	private CmsComboBox cmbOptions;
	/**
	 * Set from preferences in initSelection, changed by the combo listener, written back in store.
	 */
	private RescheduleAndRequeueActions rescheduleAndRequeueAction;
	
	
	
	public static final String PREF_RESCHEDULE_AND_REQUEUE_OPTION = SelectorFactory.REPETITIVE_SCHEDULER + "RescheduleAndRequeueOption";
	
	private static final ResourceBundle uiText = ProductionRB.getBundle();

	public RepetitiveDnDResolutionPreferencePanel(Color bgColor, String plugin) {
		super(bgColor, plugin);
	}
	
	protected void buildPanel() {
		
		b6 = new JRadioButton(uiText.getString("rescheduleAndRequeue"),
				false);
		
		cmbOptions = ProductionComponentFactory.getRescheduleAndRequeueOptionsComboBox();
		cmbOptions.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events count, because changing the choice also fires DESELECTED
				// for the old item.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					rescheduleAndRequeueAction = RescheduleAndRequeueActions.
						getEnum(((CodeValue)cmbOptions.getSelectedItem()).getCode());
				}
			}
		});
		
		super.buildPanel();
		
		// Adds one row and one column pair to the superclass layout, so b6 sits in column 2 and
		// the combo in column 4 of row 12.
		builder.appendRow("fill:pref:none");
		builder.appendRow("bottom:5dlu:none");
		builder.appendColumn("fill:100dlu:none");
		builder.appendColumn("3dlu:none");
		
		builder.add(b6, constraints.xy(2, 12));
		builder.add(cmbOptions, constraints.xy(4, 12));
		
		// Joining the shared group makes b6 mutually exclusive with the superclass radio buttons.
		group.add(b6);
	}
	
	protected void setBackgroundColor(Color bgColor) {
		super.setBackgroundColor(bgColor);
		
		b6.setBackground(bgColor);
	}
	
	protected void initSelection() {
		super.initSelection();
		
		if (selection == RESCHEDULE_AND_REQUEUE) {
			b6.setSelected(true);
		}
		
		// Defaults to PROMPT's code "0" when nothing is stored; an unknown stored code gives null
		// and is reset to PROMPT and written back.
		rescheduleAndRequeueAction = RescheduleAndRequeueActions.getEnum(prefs.get(PREF_RESCHEDULE_AND_REQUEUE_OPTION, RescheduleAndRequeueActions.PROMPT.getTypeAsString()));
		if (rescheduleAndRequeueAction == null) {
			rescheduleAndRequeueAction = RescheduleAndRequeueActions.PROMPT;
			prefs.put(PREF_RESCHEDULE_AND_REQUEUE_OPTION, rescheduleAndRequeueAction.getTypeAsString());
		}
		WhiteBoardPanel.setProperty(PREF_RESCHEDULE_AND_REQUEUE_OPTION, rescheduleAndRequeueAction);
		
		// Selecting the matching CodeValue may fire the item listener, which sets the same action
		// again.
		cmbOptions.setSelectedItem(rescheduleAndRequeueAction.getCodeValue());
	}
	
	protected void setSelection() {
		super.setSelection();
		
		if (b6.isSelected()) {
			selection = RESCHEDULE_AND_REQUEUE;
		}
		
		// Re-syncs the combo with the current action after the superclass reads its own buttons.
		cmbOptions.setSelectedItem(rescheduleAndRequeueAction.getCodeValue());
	}
	
	public void store() throws BackingStoreException {
		super.store();
		// Any BackingStoreException from the superclass store propagates before this write
		// happens.
		prefs.put(PREF_RESCHEDULE_AND_REQUEUE_OPTION, rescheduleAndRequeueAction.getTypeAsString());
		WhiteBoardPanel.setProperty(PREF_RESCHEDULE_AND_REQUEUE_OPTION, rescheduleAndRequeueAction);
	}
	
	/**
	 * Each action pairs a code "0" to "4" with a label from the resource bundle.
	 */
	static public enum RescheduleAndRequeueActions {
		PROMPT(new CodeValue("0", uiText.getString("prompt"))),
		FORWARD_FROM_START_TIME(new CodeValue("1", uiText.getString("forwardFromStartTime"))),
		BACKWARD_FROM_START_TIME(new CodeValue("2", uiText.getString("backwardFromStartTime"))),
		FORWARD_FROM_END_TIME(new CodeValue("3", uiText.getString("forwardFromEndTime"))),
		BACKWARD_FROM_END_TIME(new CodeValue("4", uiText.getString("backwardFromEndTime")));
		
		private CodeValue codeValue;
		/**
		 * Keyed by CodeValue, so getEnum finds an action by scanning the keys and comparing codes
		 * rather than by direct lookup.
		 */
		private static final Map<CodeValue, RescheduleAndRequeueActions> translationMap = 
			new HashMap<CodeValue, RescheduleAndRequeueActions>();
		
		static {
			translationMap.put(PROMPT.getCodeValue(), PROMPT);
			translationMap.put(FORWARD_FROM_START_TIME.getCodeValue(), FORWARD_FROM_START_TIME);
			translationMap.put(BACKWARD_FROM_START_TIME.getCodeValue(), BACKWARD_FROM_START_TIME);
			translationMap.put(FORWARD_FROM_END_TIME.getCodeValue(), FORWARD_FROM_END_TIME);
			translationMap.put(BACKWARD_FROM_END_TIME.getCodeValue(), BACKWARD_FROM_END_TIME);
		}
		
		private RescheduleAndRequeueActions(CodeValue action) {
			this.codeValue = action;
		}
		
		static public RescheduleAndRequeueActions getEnum(String code) {
			for (CodeValue cv : translationMap.keySet()) {
				if (cv.getCode().equals(code)) {
					return translationMap.get(cv);
				}
			}
			// Reached for any code with no match, such as "7" or null.
			return null;
		}
		
		public CodeValue getCodeValue() {
			return codeValue;
		}
		
		public String getTypeAsString() {
			return codeValue.getCode();
		}		
	}
}
