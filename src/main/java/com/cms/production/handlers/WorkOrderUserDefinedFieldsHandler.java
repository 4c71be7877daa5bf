/*
 * Reads a list of user-defined fields. For each child entry, it pops the entry's start tag, reads
 * two elements in a row as the field name and the field value, and pops the entry's end tag. Each
 * pair is added to a new WorkOrderUserDefinedFieldList, which is returned after the closing tag.
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.WorkOrderUserDefinedFieldList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class WorkOrderUserDefinedFieldsHandler extends NewCmsClientHandler
{
	private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
	@Override
	public Object evaluate(Saxer saxer)
	{
		saxer.pop();
		
		WorkOrderUserDefinedFieldList list = new WorkOrderUserDefinedFieldList();
		while ( saxer.peek() instanceof StartElement)
		{
			// Each entry is expected to hold exactly the name element followed by the value
			// element, in that order.
			saxer.pop();
			String fieldName = ELEMENT_VALUE_HANDLER.evaluate(saxer).value;
			String fieldValue = ELEMENT_VALUE_HANDLER.evaluate(saxer).value;
			
			System.out.println("Adding a user defined field("+fieldName+","+fieldValue+")");
			list.addUserDefinedField(fieldName, fieldValue);
			
			saxer.pop();
		}
		saxer.pop();
		return list;
	}

}
