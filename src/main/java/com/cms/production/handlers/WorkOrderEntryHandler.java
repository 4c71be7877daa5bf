/*
 * Builds a WorkOrderBOMProblem from a WorkOrderEntry element like the sample below. The problem
 * object is created first and shared with PartProblemHandler, so each Part child is recorded on it
 * during parsing. Other children become plain tag-to-text entries in a map. After the closing tag,
 * the WorkOrder and LastOperationSequence texts are set on the object, which is then returned.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.WorkOrderBOMProblem;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/*
 * 
 * <WorkOrderEntry> 
	<WorkOrder>128710</WorkOrder>
	<LastOperationSequence>10</LastOperationSequence>
	<PartList>
		<Part>
			<PartCode>NEWPart-14</PartCode>
			<SequenceNumber>0</SequenceNumber>
			<ProblemDescription>Part has not been released.</ProblemDescription>
		</Part>
		<Part>
			<PartCode>NEWPart-1</PartCode>
			<SequenceNumber>10</SequenceNumber>
			<ProblemDescription>The resource 'English Lathe' should be DOWN on  04/10/2007  1:00 AM</ProblemDescription>
		</Part>
	</PartList>
	</WorkOrderEntry>
 * 
 */

public class WorkOrderEntryHandler extends NewCmsClientHandler
{
	/**
	 * Reused across calls; evaluate points it at a fresh problem object before any Part is read.
	 */
	private PartProblemHandler partProblemHandler = new PartProblemHandler();

	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();

	@Override
	public Object evaluate(Saxer saxer)
	{
		HashMap<String, Object> hm = new HashMap<String, Object>();
		WorkOrderBOMProblem workOrderProblem = new WorkOrderBOMProblem();
		partProblemHandler.setWorkOrderProblem(workOrderProblem);
		saxer.pop();

		while (saxer.peek() instanceof StartElement)
		{
			String tag = ((StartElement) saxer.peek()).getTag();
			// The PartList wrapper is not dispatched. Its start tag is popped, and an end tag that
			// follows at once (an empty list) is popped too. Its Part children are then read by
			// this same loop.
			if (tag.equals("PartList"))
			{
				saxer.pop();
				if (saxer.peek() instanceof EndElement)
					saxer.pop();
				continue;
			}

			XHandler h = getHandlerForTag(tag);
			Object value = h.evaluate(saxer);
			if (value instanceof KeyValue)
				hm.put(tag, ((KeyValue) value).value);
			else
				hm.put(tag, value);

			// After the last Part, the PartList end tag is popped here so the loop can go on to
			// any siblings that follow the list.
			if (saxer.peek() instanceof EndElement)
			{
				if (((EndElement) saxer.peek()).getTag().equals("PartList"))
				{
					saxer.pop();
				}
			}

		}

		saxer.pop();

		String workOrderNumber = (String) hm.get("WorkOrder");
		// Throws NumberFormatException if LastOperationSequence is missing or not an integer; for
		// example, "10" gives 10.
		int lastSequence = Integer.parseInt((String)hm.get("LastOperationSequence"));
		workOrderProblem.setWorkOrder(workOrderNumber);
		workOrderProblem.setLastSequence(lastSequence);
		return workOrderProblem;
	}

	private XHandler getHandlerForTag(String tag)
	{
		if (tag.equals("Part"))
			return partProblemHandler;
		else
			return ELEMENT_VALUE_HANDLER;
	}

}
