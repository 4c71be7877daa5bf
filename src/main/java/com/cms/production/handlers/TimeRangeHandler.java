/*
 * Reads one time-range element. It pops the opening tag and stores each child element's text in a
 * map keyed by tag name. It then pops the closing tag, converts the StartTime and EndTime texts
 * into dates, and returns them as a TimeRange.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class TimeRangeHandler implements XHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer saxer)
	{
		HashMap hm = new HashMap();
		saxer.pop();
		// Children are read until the next event is not a start tag; that event is the closing tag
		// popped below.
		while (saxer.peek() instanceof StartElement)
		{
			KeyValue kv = ELEMENT_VALUE_HANDLER.evaluate(saxer);
			hm.put(kv.key, kv.value);
		}
		saxer.pop();
		ComplexDate start = DateTimeConverter.getDate((String) hm.get("StartTime"));
		ComplexDate end = DateTimeConverter.getDate((String) hm.get("EndTime"));
		return new TimeRange(start, end);
	}
}
