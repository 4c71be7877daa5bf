/*
 * Parses a TimeRanges reply. It reads the request ID, looks up the model waiting for the data, and
 * passes each TimeRange child to TimeRangeHandler, adding every parsed range to that model. Other
 * children go to the plain element-value handler and are only kept in a local map. After the
 * closing tag, the filled model is handed to the request dispatcher on the Swing event thread.
 */
package com.cms.production.handlers;

import com.cms.common.dates.TimeRange;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.TimeRanges;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/*
 *
 <TimeRanges>
 	<TimeRange>...</TimeRange>
 	<TimeRange>...</TimeRange>
 </TimeRanges>
 */

public class TimeRangesHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	private TimeRangeHandler timeRangeHandler = new TimeRangeHandler();

	@Override
	public Object evaluate(Saxer saxer)
	{
		saxer.pop(); // TimeRanges open
		// The ID is read right after the opening tag is popped, so it must be the first thing
		// inside the element.
		final Long id = getID(saxer);
		final TimeRanges timeRanges = (TimeRanges) findModelForData();
		HashMap hm = new HashMap();
		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement) saxer.peek()).getTag();
			// A nested TimeRanges start tag is popped and skipped rather than dispatched, and a
			// TimeRange end tag directly after it is consumed too.
			if (tag.equals("TimeRanges"))
			{
				saxer.pop();
				if ( saxer.peek() instanceof EndElement)
				{	
					if  ( ((EndElement)saxer.peek()).getTag().equals("TimeRange") )
						saxer.pop();
				}
				continue;
			}
			XHandler h = getHandlerForTag(tag);
			Object value = h.evaluate(saxer);
			if (value instanceof KeyValue)
				hm.put(tag, ((KeyValue) value).value);
			else
				hm.put(tag, value);
			
			// Each range is removed from the map once it is added, so the next child that is not a
			// range cannot add the same range again.
			TimeRange range = (TimeRange) hm.get("TimeRange");
			if ( range != null)
			{
				timeRanges.addTimeRange(range);
				hm.remove("TimeRange");
			}
		
			// A leftover TimeRange end tag is consumed so the loop next sees either a start tag or
			// the enclosing end tag.
			if  ( saxer.peek() instanceof EndElement)
			{	
				if  ( ((EndElement)saxer.peek()).getTag().equals("TimeRange") )
				{	saxer.pop();
				}
			}
		}
		saxer.pop(); // TimeRanges close

		// Delivery is deferred to the Swing event thread, so evaluate returns null before the
		// dispatcher receives the data.
		SwingUtilities.invokeLater(new Runnable() {
			public void run()
			{
				// get the request manager and give this guy the data !
				RequestResponseDispatcher.requestFulfilled(id, timeRanges);
			}
		});

		return null;
	}

	private XHandler getHandlerForTag(String tag)
	{
		if (tag.equals("TimeRange"))
			return timeRangeHandler;

		return ELEMENT_VALUE_HANDLER;
	}

}
