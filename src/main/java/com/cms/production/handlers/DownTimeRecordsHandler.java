/*
 * Appends each DownTimeRecord child, parsed by ResourceDownTimeRecordHandler, to the
 * DownTimeRecords passed to the constructor. evaluate returns null, so callers read results from
 * that shared object.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class DownTimeRecordsHandler implements XHandler {

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	private DownTimeRecords downTimeRecords;
	
	private ResourceDownTimeRecordHandler downTimeRecordHandler = new ResourceDownTimeRecordHandler();
	
	public DownTimeRecordsHandler(DownTimeRecords downTimeRecords){
		this.downTimeRecords = downTimeRecords;
	}
	
	@Override
	public Object evaluate(Saxer saxer) {
		Map<String, Object> attributes = new HashMap<String, Object>();
		
		saxer.pop();  //push past DownTimeRecords
		
		while(saxer.peek() instanceof StartElement){
			String tag = ((StartElement) saxer.peek()).getTag();
			
			// DownTimeRecord children go to the record handler and every other tag to the value
			// handler, whose KeyValue is stored by its value only.
			XHandler xHandler = getHandlerForId(tag);
			
			Object o = xHandler.evaluate(saxer);
			
			if(o instanceof KeyValue){
				KeyValue keyValue = (KeyValue) o;
				attributes.put(tag, keyValue.value);
			}else{
				attributes.put(tag, o);
			}
		
			
			DownTimeRecord downTimeRecord = (DownTimeRecord) attributes.get("DownTimeRecord");
			if(downTimeRecord != null){
				this.downTimeRecords.addDownTimeRecord(downTimeRecord);
				// Removing the entry after adding it stops the record from being added again on
				// the next child, and lets the next DownTimeRecord be detected.
				attributes.remove("DownTimeRecord");
			}
		}
		
		
		saxer.pop();  //pop past DownTimeRecords
		
		return null;
	}
	
	
	
	private XHandler getHandlerForId(String tag){
		if(tag.equals("DownTimeRecord")){
			return downTimeRecordHandler;
		}else{
			return ELEMENT_VALUE_HANDLER;
		}
	}

}
