package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.WorkOrder;
import com.cms.production.core.WorkOrders;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

/*
 *  <WorkOrderList>
 *  <WorkOrderInfo>
 *  	<WorkOrder>128723</WorkOrder>
 *  	<PartNumber>Part 1</PartNumber>
 *  	<PartDescription>Part 1 sample only</PartDescription>
 *  	<UnitOfMeasure>ea</UnitOfMeasure>
 *  	<CustomerId>2</CustomerId>
 *  	<CustomerName>ACME Manufacturing</CustomerName>
 *  	<QuantityRequired>21</QuantityRequired>
 *  	<QuantityCompleted>0</QuantityCompleted>
 *  	<RequiredDate>04/09/2007  1:00 AM</RequiredDate>
 *  	<StartDate>04/02/2007  1:00 AM</StartDate>
 *  	<StopDate>04/09/2007  1:00 AM</StopDate>
 *  	<CriticalStartDate>04/02/2007  1:00 AM</CriticalStartDate>
 *  	<ResourceList>
 *  		<Resource>
 *  			<ResourceCode>American Press Break</ResourceCode>
 *  		</Resource>
 *  		<Resource>
 *  			<ResourceCode>Assembly</ResourceCode>
 *  		</Resource>
 *  	</ResourceList>
 *  	<SequenceList>
 *  		<Sequence>
 *  			<SequenceID>16</SequenceID>
 *  		</Sequence>
 *  		<Sequence>
 *  			<SequenceID>17</SequenceID>
 *  		</Sequence>
 *  	</SequenceList>
 *  	<CustomerPart> </CustomerPart>
 *  	<ReleaseNumber>B</ReleaseNumber>
 *  </WorkOrderInfo>
 *  </WorkOrderList>
 * 
 */

public class WorkOrderListHandler extends NewCmsClientHandler
{
    private HashMap hm;

    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    /**
     * One info handler is reused for every WorkOrderInfo entry. It resets its own map on each
     * call.
     */
    private WorkOrderInfoHandler workOrderInfoHandler = new WorkOrderInfoHandler();

    @Override
    public Object evaluate(Saxer saxer)
    {
	saxer.pop(); // WorkOrderList open
	final WorkOrders workOrders = (WorkOrders) findModelForData();

	hm = new HashMap();
	// The id is taken after the WorkOrderList open tag is popped and before the ID element is
	// discarded.
	final Long id = getID(saxer);
	// pop the ID
	saxer.pop();

	// WorkOrder objects are added to the model in document order. Other children go only into hm,
	// where a repeated tag keeps its last value.
	while (saxer.peek() instanceof StartElement)
	{
	    String currentHtag = ((StartElement) saxer.peek()).getTag();
	    XHandler h = getHandlerForId(currentHtag);
	    Object value = h.evaluate(saxer);
	    if (value instanceof KeyValue)
		hm.put(currentHtag, ((KeyValue) value).value);
	    else
	    {
		hm.put(currentHtag, value);
		if (value instanceof WorkOrder)
		    workOrders.addWorkOrder((WorkOrder) value);
	    }
	}
	saxer.pop();
	// Two tokens are consumed after the loop, and the second is the WorkOrderList close.
	saxer.pop(); // WorkOrderList close
	// The model is handed to the dispatcher on the Swing event thread. The caller gets null.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run()
	    {
		// get the request manager and give this guy the data !
		RequestResponseDispatcher.requestFulfilled(id, workOrders);
	    }
	});

	return null;
    }

    private XHandler getHandlerForId(String currentHtag)
    {
	if (currentHtag.equals("WorkOrderInfo"))
	{
	    return workOrderInfoHandler;
	}
	else
	    return ELEMENT_VALUE_HANDLER;
    }
}
