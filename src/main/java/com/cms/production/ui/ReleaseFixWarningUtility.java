/*
 * Shows a modal OK/Cancel warning dialog whose message and title come from the production resource
 * bundle, and returns the user's choice.
 */
package com.cms.production.ui;

import com.cms.production.ProductionRB;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/**
 * Displays a warning to FIX a release scheduling changes
 */
public class ReleaseFixWarningUtility {

	/**
	 * The bundle is fetched once, when the class initializes.
	 */
	private static final ResourceBundle UI_TEXT = ProductionRB.getBundle();

	/**
	 * Returns JOptionPane.OK_OPTION, CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed
	 * without a choice. A null parentComponent makes Swing use its default frame.
	 */
	public static int showReleaseFixWarning(Component parentComponent) {
		String message = UI_TEXT.getString("ReleaseFixWarningUtility.message");
		String title = UI_TEXT.getString("ReleaseFixWarningUtility.title");
		int optionType = JOptionPane.OK_CANCEL_OPTION;
		int messageType = JOptionPane.WARNING_MESSAGE;
		return JOptionPane.showConfirmDialog(parentComponent, message, title, optionType, messageType);
	}

}
