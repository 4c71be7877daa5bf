/*
 * Reads one day and a run of start/end time pairs, and joins each pair with that day into a
 * CapacityRecord. The records are added to the model from findModelForData, which is then
 * dispatched on the Swing event thread under the stream's id.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.CapacityRecord;
import com.cms.production.core.CapacityRecords;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class CapacityRecordsHandler extends NewCmsClientHandler {

	@Override
	public Object evaluate(Saxer saxer) {
		
		CapacityRecords capacityRecords = (CapacityRecords) findModelForData();
		
		saxer.pop();
		
		final Long id = getID(saxer);
		
		// These ten pops skip a fixed run of events before the date text. The layout must match
		// exactly or the cast below fails with ClassCastException.
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		saxer.pop();
		
		CharactersElement dateValue = (CharactersElement) saxer.pop();
		
		ComplexDate date = DateTimeConverter.getDate(dateValue.toString());
		
		saxer.pop();
		saxer.pop();
		
		while (saxer.peek() instanceof StartElement) {
			saxer.pop();
			saxer.pop();
			
			CharactersElement value = (CharactersElement) saxer.pop();
			
			ComplexTime startTime = DateTimeConverter.getTime(value.toString(), false);
			
			saxer.pop();
			saxer.pop();
			
			value = (CharactersElement) saxer.pop();
			
			ComplexTime endTime = DateTimeConverter.getTime(value.toString(), false);
			
			saxer.pop();
			
			// Both ends use the same parsed day, so a start of hour 7 minute 30 and an end of hour
			// 16 minute 0 give that day from 7:30 to 16:00. An end earlier than the start is not
			// moved to the next day.
			ComplexDate startDate = new ComplexDate(date.getYear(),
					date.getMonth(), date.getDay(), startTime.getHour(), startTime.getMinute(), startTime.getSecond());
			ComplexDate endDate = new ComplexDate(date.getYear(),
					date.getMonth(), date.getDay(), endTime.getHour(), endTime.getMinute(), endTime.getSecond());
			
			CapacityRecord record = new CapacityRecord(startDate, endDate);
			
			capacityRecords.addCapacityRecord(record);
			
			saxer.pop();			
		}
		
		saxer.pop();
		saxer.pop();
		saxer.pop();
		
		SwingUtilities.invokeLater(new Runnable() {
			
			@Override
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, capacityRecords);
			}
		});
		
		return null;
	}

}
