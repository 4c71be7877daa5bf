/*
 * Parses one down-time record element into a DownTimeRecord. Child elements are read as name/value
 * text into a map until a Messages element, which is read as the service message list and ends the
 * scan. The map values then become a start and end timestamp on the record's date, a reason built
 * from code and text, an optional work order and optional hours.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.ComplexTime;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.DownTimeReason;
import com.cms.production.core.DownTimeRecord;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

public class ResourceDownTimeRecordHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        // Consumes the record's own start element so the loop sees its children first.
        saxer.pop();

        HashMap<String,String> downHash = new HashMap<String, String>();

        ServiceResponseMessageList messages = null;
        while (saxer.peek() instanceof StartElement) {
            String tag = ((StartElement) saxer.peek()).getTag();
            if (tag.equals("Messages")) {
                messages = getMessages(saxer);
                break;
            }
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);

            // instanceof is also false for null, so a child that yields no KeyValue is not stored.
            if (keyValue instanceof KeyValue) {
                downHash.put(tag, keyValue.value);
            }
        }
        saxer.pop();

        // build the down time record from the parsed values
        ComplexDate date = DateTimeConverter.getDate(downHash.get("Date"));
        ComplexTime startTime = DateTimeConverter.getTime(downHash.get("StartTime"), false);
        ComplexTime endTime = DateTimeConverter.getTime(downHash.get("EndTime"), false);
        String code = downHash.get("DownTimeCode");
        String reason = downHash.get("DownTimeReason");
        String workOrder = null;

        if (downHash.containsKey("ServiceWorkOrder")) {
            workOrder = downHash.get("ServiceWorkOrder");
        }
    
        // Both timestamps take the record's date and only the clock fields of the parsed times.
        // For example, StartTime 07:30:00 and EndTime 15:45:00 give two values on the same day.
        // Nothing here moves an end time that is earlier than the start time to the next day.
        ComplexDate startDate = date.copy();
        startDate.setHour(startTime.getHour());
        startDate.setMinute(startTime.getMinute());
        startDate.setSecond(startTime.getSecond());
    
        ComplexDate endDate = date.copy();
        endDate.setHour(endTime.getHour());
        endDate.setMinute(endTime.getMinute());
        endDate.setSecond(endTime.getSecond());
    
        DownTimeReason downTimeReason = new DownTimeReason(code, reason);
    
        DownTimeRecord downTimeRecord = new DownTimeRecord(startDate, endDate, downTimeReason, workOrder);
        // Hours is optional; when present its text is parsed as a double, e.g. "2.5" gives 2.5.
        if (downHash.containsKey("Hours")) {
            downTimeRecord.setHours(Double.parseDouble(downHash.get("Hours")));
        }
        // An absent or empty message list is stored as null, so readers test for null rather than
        // for an empty list.
        if (messages != null && !(messages.getMessageCount() == 0)) {
            downTimeRecord.setMessages(messages);
        } else {
            downTimeRecord.setMessages(null);
        }

        return downTimeRecord;
    }
}
