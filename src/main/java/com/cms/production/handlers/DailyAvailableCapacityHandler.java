/*
 * Builds DailyCapacityDetails from groups of start/end date ranges, one DailyCapacityDetail per
 * group. The filled model is dispatched on the Swing event thread under the stream's id.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class DailyAvailableCapacityHandler extends NewCmsClientHandler {

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop();
		
		final Long id = getID(saxer);
		final DailyCapacityDetails availableCapacity = (DailyCapacityDetails) findModelForData();
		
		saxer.pop();
		
		while (saxer.peek() instanceof StartElement) {
			saxer.pop();
			
			// Reset for each group. A group with no child ranges leaves it null, and null is then
			// passed to addDailyCapacityDetail.
			DailyCapacityDetail details = null;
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
				
				// The detail is keyed by the start date of the group's first range. Later ranges
				// in the same group are added to it without any check of their own start.
				if (details == null) {
					details = new DailyCapacityDetail(startDate);
				}
				
				details.addTimeRange(new TimeRange(startDate, endDate));
				
				saxer.pop();
			}
			availableCapacity.addDailyCapacityDetail(details);					
			saxer.pop();
		}
		
		saxer.pop();
		saxer.pop();
		
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, availableCapacity);
			}
		});
		
		return null;
	}
	
}
