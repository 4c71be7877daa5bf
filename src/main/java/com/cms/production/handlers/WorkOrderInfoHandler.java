/*
 * Turns one WorkOrderInfo element into a WorkOrder. Each child is routed by tag name:
 * ResourceList, SequenceList and userDefineFields go to dedicated handlers, and every other tag is
 * read as plain text. Every result is stored in a map under its tag. After the closing tag, the
 * map is read back to build the part, the customer, the quantities and the dates, and the
 * WorkOrder is assembled from them.
 */
package com.cms.production.handlers;

import com.cms.common.dates.ComplexDate;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.handlers.ResourceListHandler;
import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.SimpleCustomer;
import com.cms.production.core.SimplePart;
import com.cms.production.core.WorkOrder;
import com.cms.production.models.WorkOrderUserDefinedFieldList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Hashtable;

public class WorkOrderInfoHandler extends NewCmsClientHandler
{
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

    private ResourceListHandler simpleResourceListHandler;

    private SequenceListHandler sequenceListHandler = new SequenceListHandler();

    private WorkOrderUserDefinedFieldsHandler userDefinedFieldsHandler = new WorkOrderUserDefinedFieldsHandler();

    /**
     * Rebuilt at the start of each evaluate call so values from the previous work order do not
     * carry over; concurrent calls on one instance would share it.
     */
    private HashMap hm;

    public WorkOrderInfoHandler()
    {
	simpleResourceListHandler = new ResourceListHandler();
    }

    @Override
    public Object evaluate(Saxer saxer)
    {
	hm = new HashMap();
	saxer.pop();
	// Reads children until the next event is not a start tag; that event is the element's closing
	// tag, popped after the loop.
	while (saxer.peek() instanceof StartElement)
	{
	    String currentHtag = ((StartElement) saxer.peek()).getTag();
	    XHandler h = getHandlerForId(currentHtag);
	    Object value = h.evaluate(saxer);
	    // Plain-text children come back as KeyValue, and only their value is kept; list children
	    // are stored as the objects their handlers return.
	    if (value instanceof KeyValue)
		hm.put(currentHtag, ((KeyValue) value).value);
	    else
		hm.put(currentHtag, value);
	}
	saxer.pop();

	// get the work order

	String workOrderNumber = hm.get("WorkOrder").toString();

	// These text fields are required: calling toString on a missing key throws
	// NullPointerException, so a reply without, for example, PartDescription fails here.
	SimplePart part = new SimplePart(hm.get("PartNumber").toString(), hm.get("PartDescription").toString(), hm.get(
		"UnitOfMeasure").toString());

	SimpleCustomer customer = new SimpleCustomer(hm.get("CustomerId").toString(), hm.get("CustomerName")
		.toString());

	// Quantities are parsed as doubles, so "21" becomes 21.0; text that is not numeric throws
	// NumberFormatException.
	double qtyRequired = Double.parseDouble(hm.get("QuantityRequired").toString());
	double qtyCompleted = Double.parseDouble(hm.get("QuantityCompleted").toString());

	ComplexDate requiredDate = DateTimeConverter.getDate(hm.get("RequiredDate").toString());
	ComplexDate startDate = DateTimeConverter.getDate(hm.get("StartDate").toString());
	ComplexDate stopDate = DateTimeConverter.getDate(hm.get("StopDate").toString());
	ComplexDate criticalStart = DateTimeConverter.getDate(hm.get("CriticalStartDate").toString());
	// A missing resource or sequence list gives null here rather than an exception.
	BasicResourceList resourceList = (BasicResourceList) hm.get("ResourceList");
	Hashtable sequenceList = (Hashtable) hm.get("SequenceList"); 

	// get the customer part and release number
	String customerPart = hm.get("CustomerPart").toString();
	String releaseNumber = hm.get("ReleaseNumber").toString();

	WorkOrder wo = new WorkOrder(workOrderNumber, part, customer, qtyRequired, qtyCompleted, requiredDate,
		startDate, stopDate, criticalStart, resourceList, sequenceList, customerPart, releaseNumber);
	
	
	// User-defined fields are optional and are attached only when that child was present and
	// parsed into a WorkOrderUserDefinedFieldList.
	if ( hm.containsKey("userDefineFields") )
	{	Object obj = hm.get("userDefineFields");
		if ( obj instanceof WorkOrderUserDefinedFieldList)
			wo.setUserDefinedFieldList((WorkOrderUserDefinedFieldList)obj);
	}

	return wo;
    }

    private XHandler getHandlerForId(String currentHtag)
    {
	if (currentHtag.equals("ResourceList"))
	    return simpleResourceListHandler;
	else if (currentHtag.equals("SequenceList"))
	    return sequenceListHandler;
	else if ( currentHtag.equals("userDefineFields"))
	    return userDefinedFieldsHandler;
	else
	    return ELEMENT_VALUE_HANDLER;
    }
}
