/*
 * Reads one day's BOM figures from the child elements of an element and returns them as
 * DayBOMData.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DayBOMData;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class DayBOMHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer saxer) {
		Map<String, String> attributes = new HashMap<String, String>();

		saxer.pop();

		while (saxer.peek() instanceof StartElement) {
			KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);

			attributes.put(keyValue.key, keyValue.value);
		}
		saxer.pop();

		// Date, QuantityOnHand and NetBalance are optional and become null, 0 and 0 when absent.
		// SystemDemand and PlannedReceipt must be present or parseDouble throws
		// NullPointerException.
		ComplexDate date = attributes.get("Date") == null ? null : DateTimeConverter.getDate(attributes.get("Date"));
		double qtyOnHand = attributes.get("QuantityOnHand") == null ? 0 : Double.parseDouble(attributes.get("QuantityOnHand"));
		double systemDemand = Double.parseDouble(attributes.get("SystemDemand"));
		double plannedReceipt = Double.parseDouble(attributes.get("PlannedReceipt"));
		double netBalance = attributes.get("NetBalance") == null ? 0 : Double.parseDouble(attributes.get("NetBalance"));
		
		// The constructor takes quantity on hand last, after net balance, unlike the order in
		// which the values are parsed above.
		return new DayBOMData(date, systemDemand, plannedReceipt, netBalance, qtyOnHand);
	}

}
