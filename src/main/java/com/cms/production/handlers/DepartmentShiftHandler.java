/*
 * Builds the weekly shift table of one department: each day element yields a DailyShifts holding
 * its Shift entries, and all days go into a DepartmentShifts. setDepartment must be called before
 * evaluate, since the department is read when evaluate starts.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.core.DailyShifts;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.scheduler_refactored.core.Shift;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

public class DepartmentShiftHandler implements XHandler {
	private String department;

	public void setDepartment(String department) {
		this.department = department;
	}

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop();

		DepartmentShifts shifts = new DepartmentShifts(department);
		
		while(saxer.peek() instanceof StartElement){
			saxer.pop();
			
			saxer.pop();
			CharactersElement day = (CharactersElement) saxer.pop();
			saxer.pop();
			
			// Day numbers in the stream are one-based and stored zero-based, so 1 becomes 0 and 7
			// becomes 6.
			int dayOfWeek = Integer.parseInt(day.toString()) - 1;
			DailyShifts dShifts = new DailyShifts(dayOfWeek);
			
			// Each shift is read by position as number, sequence, first lunch flag, start time,
			// second lunch flag and end time. The pops between texts skip the events around each
			// field, so a reordered or missing field breaks the CharactersElement casts.
			while(saxer.peek() instanceof StartElement){
				saxer.pop();
				saxer.pop();
				CharactersElement element = (CharactersElement) saxer.pop();
				
				int number = Integer.parseInt(element.toString());
				
				saxer.pop();
				saxer.pop();
				element = (CharactersElement) saxer.pop();
				
				int sequence = Integer.parseInt(element.toString());
				
				saxer.pop();
				saxer.pop();
				element = (CharactersElement) saxer.pop();
				boolean firstLunch = false;
				// Only the exact text Y sets a lunch flag; any other value leaves it false.
				if(element.toString().equals("Y")){
					firstLunch = true;
				}
				saxer.pop();
				saxer.pop();
				element = (CharactersElement) saxer.pop();
				
				ComplexTime start = DateTimeConverter.getTime(element.toString(), false);
				
				saxer.pop();
				saxer.pop();
				element = (CharactersElement) saxer.pop();
				boolean secondLunch = false;
				if(element.toString().equals("Y")){
					secondLunch = true;
				}
				saxer.pop();
				saxer.pop();
				element = (CharactersElement) saxer.pop();
				
				ComplexTime end = DateTimeConverter.getTime(element.toString(), false);
				
				saxer.pop();
				saxer.pop();
				
				Shift shift = new Shift(number, sequence, start, end, firstLunch, secondLunch);
				dShifts.addShift(shift);
			}
			
			shifts.addShifts(dShifts);
			
			saxer.pop();
		}
		
		saxer.pop();

		return shifts;
	}

}
