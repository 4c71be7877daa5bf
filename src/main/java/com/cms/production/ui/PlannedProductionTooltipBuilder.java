/*
 * Builds the multi-line tooltip text for a planned production sequence or a down-time record.
 * Label prefixes come from the production resource bundle through loadText, which each public
 * builder calls while initialized is false, before reading the static label fields. The
 * planned-production builder appends part, quantity, date and tool lines. It adds work-order
 * details only for the scheduler selector and drum metrics only for drum resources, then ends with
 * status suffixes. The down-time builder writes code, reason, start and end on four lines.
 */
package com.cms.production.ui;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.ProductionRB;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;

import java.util.ResourceBundle;

public class PlannedProductionTooltipBuilder {

	/**
	 * The four status texts carry a leading newline, unlike the label prefixes, because they are
	 * appended after the last tool or drum line, which ends without one.
	 */
	private static String nonScheduledText;
	private static String scheduledText;
	private static String fixedScheduleText;
	private static String overdueText;
	private static String partNumberAndSequenceText;
	private static String partDescriptionText;
	private static String workOrderText;
	private static String parentWorkOrderText;
	private static String orderItemText;
	private static String queueText;
	private static String runQuantityText;
	private static String quantityCompleteText;
	private static String criticalStartTimeText;
	private static String freeToStartTimeText;
	private static String requiredDateText;
	private static String startTimeText;
	private static String completionTimeText;
	private static String toolIdText;
	private static String toolId2Text;
	private static String toolId3Text;
	private static String toolId4Text;
	private static boolean initialized = false;
	private static String downTimeReasonText;
	private static String downTimeCodeText;
	private static String endTimeText;
	private static String wipAvailableText;
	private static String hoursUntilReadyText;
	private static String safetyBufferUsedText;
	private static String poNumberText;

	/**
	 * Fills the label fields from the bundle. Most append ": " so a value can follow directly, but
	 * the last four end in ":" with no space. The part-number label is a fixed English literal,
	 * not a bundle lookup. A missing key makes ResourceBundle.getString throw
	 * MissingResourceException.
	 */
	private static void loadText() {
		ResourceBundle rb = ProductionRB.getBundle();
		nonScheduledText = "\n" + rb.getString("nonScheduled");
		scheduledText = "\n" + rb.getString("scheduled");
		fixedScheduleText = "\n" + rb.getString("fixedSchedule");
		overdueText = "\n" + rb.getString("overdue");
		partNumberAndSequenceText = "Part Number and Sequence: ";
		partDescriptionText = rb.getString("partDescription") + ": ";
		workOrderText = rb.getString("workOrder") + ": ";
		parentWorkOrderText = rb.getString("parentWorkOrder") + ": ";
		orderItemText = rb.getString("orderItem") + ": ";
		queueText = rb.getString("queue") + ": ";
		runQuantityText = rb.getString("runQuantity") + ": ";
		quantityCompleteText = rb.getString("quantityCompleted") + ": ";
		criticalStartTimeText = rb.getString("criticalStartTime") + ": ";
		freeToStartTimeText = rb.getString("freeToStartTime") + ": ";
		requiredDateText = rb.getString("requiredDate") + ": ";
		startTimeText = rb.getString("startTime") + ": ";
		completionTimeText = rb.getString("completionTime") + ": ";
		toolIdText = rb.getString("toolId") + ": ";
		toolId2Text = rb.getString("toolId2") + ": ";
		toolId3Text = rb.getString("toolId3") + ": ";
		toolId4Text = rb.getString("toolId4") + ": ";
		downTimeReasonText = rb.getString("downTimeReason") + ": ";
		downTimeCodeText = rb.getString("downTimeCode") + ": ";
		endTimeText = rb.getString("endTime") + ": ";
		wipAvailableText = rb.getString("WIPAvailable") + ":";
		hoursUntilReadyText = rb.getString("hoursUntilReady") + ":";
		safetyBufferUsedText = rb.getString("safetyBufferUsed") + ":";
		poNumberText = rb.getString("purchaseOrderNumber") + ":";

	}

	/**
	 * Works out the status suffixes first, then appends lines in a fixed order. The sequence start
	 * and completion dates and the resource are dereferenced without checks, so planning must
	 * supply them.
	 */
	public static String buildToolTipText(String selectorType, PlannedProduction planning) {
		if (!initialized) {
			loadText();
		}
		String schedText;
		schedText = nonScheduledText;
		if (planning.isScheduled())
			schedText = scheduledText;
		String fixedText = "";
		if (planning.isScheduleFixed()) {
			fixedText = fixedScheduleText;
		}

		// This local shadows the static overdueText field, so the field is reached below through
		// the class name. The local stays empty unless the job is late.
		String overdueText = "";
		ComplexDate criticalStartTime = planning.getCriticalStartTime();
		if (criticalStartTime != null) {
			// Overdue means the critical start precedes the planned start. For example, a critical
			// start of 08:00 with a sequence start of 10:00 adds the overdue suffix.
			if (criticalStartTime.lessThan(planning.getSequenceStartDate()))
				overdueText = PlannedProductionTooltipBuilder.overdueText;
		}

		StringBuilder buf = new StringBuilder(200);
		buf.append(partNumberAndSequenceText).append(planning.getPartNumber()).append(" ")
				.append(planning.getSequenceNumber()).append("\n").append(partDescriptionText)
				.append(planning.getPartDescription()).append("\n");

		// Work order, purchase order, parent work order and order item lines appear only when the
		// tooltip is for the scheduler selector.
		if (selectorType.equals(SelectorFactory.SCHEDULER)) {
			buf.append(workOrderText).append(planning.getWoNumber()).append("\n");
			buf.append(poNumberText).append(planning.getPurchaseOrderNumber()).append("\n");
			String woNum = planning.getParentWoNumber();
			// A blank or all-space parent work-order number adds no line.
			if (woNum.trim().length() != 0)
				buf.append(parentWorkOrderText).append(woNum).append("\n");

			woNum = planning.getOrderNumber();
			String orderItem = planning.getOrderItemNumber();
			// The order number is parsed as an integer after trimming, so "0" or " 000" hides the
			// order item line. A non-numeric value throws NumberFormatException out of this
			// method.
			if (Integer.parseInt(woNum.trim()) != 0)
				buf.append(orderItemText).append(woNum).append(" [").append(orderItem).append("]\n");
		}
		buf.append(queueText).append(planning.getQueueNumber()).append("\n");
		buf.append(runQuantityText).append(planning.getRunQuantity()).append("\n");
		buf.append(quantityCompleteText).append(planning.getQuantityComplete()).append("\n");
		// With no critical start an empty string is appended, so no blank line appears.
		buf.append(criticalStartTime == null ? "" : (criticalStartTimeText + planning.getCriticalStartTime().toString())
				+ "\n");
		ComplexDate freeToStartTime = planning.getFreeToStartTime();
		if (freeToStartTime != null) {
			buf.append(freeToStartTimeText).append(freeToStartTime.toString()).append("\n");
		}
		ComplexDate dateRequired = planning.getDateRequired();
		// The required date is printed with dateToStringJavaFormat, while the other dates use
		// toString.
		if (dateRequired != null)
			buf.append(requiredDateText).append(dateRequired.dateToStringJavaFormat()).append("\n");
		buf.append(startTimeText).append(planning.getSequenceStartDate().toString()).append("\n");
		buf.append(completionTimeText).append(planning.getSequenceCompletionDate().toString()).append("\n");
		buf.append(toolIdText).append(planning.getToolId()).append("\n");
		buf.append(toolId2Text).append(planning.getToolId2());
		buf.append("\n");
		buf.append(toolId3Text).append(planning.getToolId3());
		buf.append("\n");
		// The fourth tool line ends without a newline, so each later drum line starts with its own
		// "\n" and the status suffixes bring theirs from loadText.
		buf.append(toolId4Text).append(planning.getToolId4());
		// Drum resources get three extra lines: percent of WIP available, hours until ready and
		// percent of safety buffer used.
		if (planning.getResource().isDrumResource()) {
			buf.append("\n").append(wipAvailableText).append(planning.getPercWIPAvail()).append(" %");
			buf.append("\n").append(hoursUntilReadyText).append(planning.getHoursTilReady());
			buf.append("\n").append(safetyBufferUsedText).append(planning.getPercSafetyUsed()).append(" %");
		}

		// The suffixes come in this order: scheduled or non-scheduled, then overdue, then fixed.
		// Empty strings drop the ones that do not apply.
		buf.append(schedText).append(overdueText).append(fixedText);
		return buf.toString();
	}

	/**
	 * selectorType is not used here. StringBuilder.append(Object) renders each field through
	 * String.valueOf, so a null value prints as "null". The result has four lines and no trailing
	 * newline.
	 */
	public static String buildToolTipText(String selectorType, DownTimeRecord record) {
		if (!initialized) {
			loadText();
		}
		StringBuilder buf = new StringBuilder(200);
		buf.append(downTimeCodeText);
		buf.append(record.getDownTimeCode());
		buf.append("\n");

		buf.append(downTimeReasonText);
		buf.append(record.getDownTimeReason());
		buf.append("\n");

		buf.append(startTimeText);
		buf.append(record.getStartTime());
		buf.append("\n");

		buf.append(endTimeText);
		buf.append(record.getEndTime());

		return buf.toString();
	}

}
