package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.WorkOrderListModel;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class PartWorkOrderListHandler extends NewCmsClientHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate( Saxer saxer )
	{
		// Pop the Entries start element.// 
		saxer.pop();

		HashMap<String, Object> valuePairListMap = new HashMap<String, Object>();

		// Get the id for the data// 
		final Long id = getID( saxer );

		// Pop the starting Response element.// 
		saxer.pop();

		WorkOrderListModel woList = (WorkOrderListModel)this.findModelForData();

		while( saxer.peek() instanceof StartElement ) {

			// Get the key/data value pair.// 
			KeyValue keyValuepair = ELEMENT_VALUE_HANDLER.evaluate( saxer );
			// WorkOrder may repeat; each value is added to the list at once and removed, so none
			// overwrites another.
			valuePairListMap.put( keyValuepair.key, keyValuepair.value );

			// Test for a complete work order.
			String workOrder = (String)valuePairListMap.get("WorkOrder");
			if( workOrder != null ) {
				woList.addWorkOrder(workOrder);
				valuePairListMap.remove("WorkOrder");
			}
		}

		// Pop the Entry end element.// 
		saxer.pop();
		
		// Pop the Entries ends element.// 
		saxer.pop();

		// The requestor is notified on the Swing event thread; id and woList are captured by the
		// anonymous Runnable, so neither may be reassigned.
		SwingUtilities.invokeLater(
			new Runnable() {
				@Override
				public void run()
				{
					RequestResponseDispatcher.requestFulfilled( id, woList );						
				}
			}
		);

		return null;
	}
}
