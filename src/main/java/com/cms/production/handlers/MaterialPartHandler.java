/*
 * Builds one MaterialPart from a single Entry element of a material parts listing. evaluate
 * consumes the Entry start tag and reads each child in turn. PastDue and DailyBOMData children go
 * to a day BOM handler, and every other child goes to the plain element value handler. It then
 * pops the Entry end tag and copies the collected strings onto the part.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DayBOMData;
import com.cms.production.core.MaterialPart;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <MaterialParts>
 			<Entry>
 				<PartNumber>WS40661</PartNumber>
 				<PartDescription>BANDSAW BLADE 4LG. X .008W X .02P</PartDescription>
 				<StockType>S</StockType>
 				<SafetyStockLevel>0.000</SafetyStockLevel>
 				<PastDue>
 					<DueDate>2009-08-14</DueDate>
 					<Quantity>4;000</Quantity>
 				</PastDue>
 				<DailyBOMData>
 					<DueDate>2009-12-24</DueDate>
 					<Quantity>0</Quantity>
 				</DailyBOMData>
 			</Entry>
 		</MaterialParts>
 */

public class MaterialPartHandler implements XHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * One day BOM handler per instance, reused for every PastDue and DailyBOMData child this
	 * handler reads.
	 */
	private DayBOMHandler dailyBOMDataHandler = new DayBOMHandler();
	
	@Override
	public Object evaluate( Saxer saxer )
	{
		HashMap<String, Object> valuePairListMap = new HashMap<String, Object>();
		MaterialPart materialPart = new MaterialPart();

		// Pop the Entry start element.
		saxer.pop();

		// Get the key value pairs.
		while( saxer.peek() instanceof StartElement ) {
			String key = ((StartElement)saxer.peek()).getTag();
			XHandler handler = getHandlerForTag( key );
			Object data = handler.evaluate( saxer );
			if( data instanceof KeyValue ) {
				valuePairListMap.put( key, ((KeyValue)data).value );
			}
			else {
				valuePairListMap.put( key, data );
			}

			
			// Day BOM results are moved out of the map right after the child that produced them.
			// Several DailyBOMData children under one Entry therefore each reach the part in
			// document order, instead of overwriting one another under the same key.
			Object obj = valuePairListMap.get("PastDue");
			if (obj != null) {
				materialPart.addDayBOMData((DayBOMData)obj);
				valuePairListMap.remove("PastDue");
			}
			obj = valuePairListMap.get("DailyBOMData");
			if (obj != null) {
				materialPart.addDayBOMData((DayBOMData)obj);
				valuePairListMap.remove("DailyBOMData");
			}
				
		}

		// Pop the Entry end element.
		saxer.pop();

		String part = (String)valuePairListMap.get("PartNumber");
		String description = (String)valuePairListMap.get("PartDescription");
		String type = (String)valuePairListMap.get("StockType");
		// SafetyStockLevel must be present: a value such as 0.000 parses to 0.0, while a missing
		// one makes parseDouble throw.
		double safety = Double.parseDouble((String)valuePairListMap.get("SafetyStockLevel"));

		materialPart.setPart(part);
		materialPart.setDescription(description);
		materialPart.setSafetyStockLevel(safety);
		materialPart.setStockType(type);
		
		return materialPart;
	}

	private XHandler getHandlerForTag( String tag )
	{
		if (tag.equals("PastDue") || tag.equals("DailyBOMData")) {
			return dailyBOMDataHandler;
		}
		return ELEMENT_VALUE_HANDLER;
	}
}
