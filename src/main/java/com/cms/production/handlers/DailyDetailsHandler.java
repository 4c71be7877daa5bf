/*
 * Parses the same grouped start/end range layout into a new DailyCapacityDetails. It returns the
 * result to its caller instead of dispatching it, so it can serve as a nested handler.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class DailyDetailsHandler implements XHandler {

	@Override
	public Object evaluate(Saxer saxer) {
		
		DailyCapacityDetails availableCapacity = new DailyCapacityDetails();
		
		saxer.pop();
		
		while (saxer.peek() instanceof StartElement) {
			saxer.pop();
			
			DailyCapacityDetail details;
			while (saxer.peek() instanceof StartElement) {
				saxer.pop();
				
				saxer.pop();
				
				CharactersElement element = (CharactersElement) saxer.pop();
				
				ComplexDate startDate = DateTimeConverter.getDate(element.toString());
				
				saxer.pop();
				saxer.pop();
				
				element = (CharactersElement) saxer.pop();
				
				ComplexDate endDate = DateTimeConverter.getDate(element.toString());
				
				saxer.pop();
				
				// Ranges are merged across groups. If getCapacityDetail returns a detail for this
				// start date, the range joins it; otherwise a new detail is created and added
				// first.
				details = availableCapacity.getCapacityDetail(startDate);
				
				if (details == null) {
					details = new DailyCapacityDetail(startDate);
					availableCapacity.addDailyCapacityDetail(details);
				}
				
				details.addTimeRange(new TimeRange(startDate, endDate));
				
				saxer.pop();
				
				availableCapacity.addDailyCapacityDetail(details);
			}
			
			saxer.pop();
		}
		
		saxer.pop();
		
		return availableCapacity;
	}
	
}
