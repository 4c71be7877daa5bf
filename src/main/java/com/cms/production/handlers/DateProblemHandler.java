/*
 * Reads one problem element's child values by tag and returns a DateBOMProblem built from its Date
 * and NetBalance.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DateBOMProblem;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class DateProblemHandler implements XHandler {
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
		
		ComplexDate date = DateTimeConverter.getDate(attributes.get("Date"));
		// NetBalance is required: a missing element passes null to parseDouble, which throws
		// NullPointerException. Text such as -12.5 gives the value -12.5.
		double netBalance = Double.parseDouble(attributes.get("NetBalance"));
		
		return new DateBOMProblem(date, netBalance);
	}

}
