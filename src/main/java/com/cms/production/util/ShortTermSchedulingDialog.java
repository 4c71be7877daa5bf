/*
 * A dialog whose content is a scheduling utility built for the SCHEDULER key, with this dialog as
 * parent so the utility's buttons can hide it. Callers reach the utility through the getter, for
 * example to set a resource.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;

import javax.swing.JFrame;

@SuppressWarnings ("serial")
public class ShortTermSchedulingDialog extends CmsDialog {
    private ShortTermSchedulingUtility shortTermSchedulingUtility;
    
    public ShortTermSchedulingDialog(JFrame parent) {
        super(parent);
        shortTermSchedulingUtility = new ShortTermSchedulingUtility(this, SelectorFactory.SCHEDULER);
        setContentPane(shortTermSchedulingUtility);
    }
    
    public ShortTermSchedulingUtility getShortTermSchedulingUtility() {
        return shortTermSchedulingUtility;
    }
}
