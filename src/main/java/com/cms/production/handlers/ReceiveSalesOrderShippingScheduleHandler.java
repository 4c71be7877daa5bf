package com.cms.production.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ContentRangeHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.SalesOrderShippingSchedule;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * A {@link XHandler} to receive sales orders shipping schedule info
 * and feed info to the SalesOrderShippingSchedule.
 */
public class ReceiveSalesOrderShippingScheduleHandler extends	NewCmsClientHandler {

	private final static ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	
	/**
	 * Set in evaluate and read by getHandlerForTag, so it must be assigned before any Entries
	 * element is dispatched.
	 */
	private SalesOrderShippingSchedule model;
	
	@SuppressWarnings("unchecked")
	@Override
	public Object evaluate( Saxer saxer )
	{
		// Pop the Entries start element.// 
		saxer.pop();

		// Get the id for the data.// 
		Long id = (this.getID( saxer ));

		// Query the CmsDataModel associated with the requestor.// 
		CmsDataModel dataModel = this.findModelForData();

		// Allocate a map for storing key-data pairs.// 
		HashMap<String, Object> valuePairListMap = new HashMap<String, Object>();
		
		// If the querying model is a SOShippingSchedule model
		// associate the model with the handler for processing
		// the model's elements.
		if( dataModel instanceof SalesOrderShippingSchedule ) {
			// Assigned before the loop because an Entries element is handed to a handler built
			// with this model.
			model = (SalesOrderShippingSchedule) dataModel;
	
			while( saxer.peek() instanceof StartElement ) {

				// Get the key/data value pair.// 
				String tag = ((StartElement)saxer.peek()).getTag();
				XHandler handler = getHandlerForTag( tag );
				Object data = handler.evaluate( saxer );
				
				if( data instanceof KeyValue ) {
					valuePairListMap.put( tag, ((KeyValue)data).value );
				}
				else if( data instanceof ContentRange ) {
					// A content range goes straight to the model and is never stored in the map.
					model.setContentRange( (ContentRange)(data));
				}
				else {
					valuePairListMap.put( tag, data );
				}
				
			}

			// Pop the Entries end element.// 
			saxer.pop();
		}
		
		// The model is marked ready and its state updated before the requestor is notified, so the
		// requestor sees the finished model.
		model.dataReady();

		// Update the model's state and notify the requestor.
		model.setState( 3 );
		RequestResponseDispatcher.requestFulfilled( id, model );
		
		return( model );
	}

	private XHandler getHandlerForTag( String tag )
	{
		if( tag.equals( "Entries" ) ) {
			// A new handler per Entries element, bound to the model current at that point.
			return new SalesOrderShippingScheduleHandler( model );
		}
		if( tag.equals("Content-Range") ) {
			return ( new ContentRangeHandler() );
		}
		return( ELEMENT_VALUE_HANDLER );
	}
}
