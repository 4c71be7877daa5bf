package com.cms.production.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.notes.GeneralNotesHandler;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.WorkOrderNotes;
import com.cms.xml.saxstreamer.Saxer;

public class WorkOrderNotesHandler extends NewCmsClientHandler
{

    @Override
    public Object evaluate(Saxer saxer)
    {
	// load up the data model from the request
	CmsDataModel cmsDataModel = findModelForData();

	WorkOrderNotes workOrderNotes;
	// A model of the wrong type is logged, and the notes are parsed into a new object so the
	// stream is still consumed. That object is then dispatched.
	if (cmsDataModel instanceof WorkOrderNotes)
	    workOrderNotes = (WorkOrderNotes) cmsDataModel;
	else
	{
	    logger.error("Handling work order notes but found data model:" + cmsDataModel);
	    workOrderNotes = new WorkOrderNotes();
	}

	// Elements are read by position, not by tag: open tag, id, metadata, work order number,
	// modification date, then notes.
	saxer.pop();
	Long id = getID(saxer);

	getMetaData(saxer);

	ElementValueHandler elemValueHandler = new ElementValueHandler();

	// get the work order number
	KeyValue key = elemValueHandler.evaluate(saxer);
	String woNumber = key.value;
	// skip the date the notes were modified
	elemValueHandler.evaluate(saxer);

	// handle the set of notes
	GeneralNotesHandler notesHandler = new GeneralNotesHandler(workOrderNotes.getNotes());

	// handle the notes
	notesHandler.evaluate(saxer);

	saxer.pop();

	// set the work order number
	workOrderNotes.setWoNumber(woNumber);
	// The work order number is set before dataReady.
	workOrderNotes.dataReady();

	// set the notes as static so we don't pass back to the server when
	// cleaned up
	workOrderNotes.setState(3);

	// Unlike the list handlers, this dispatches on the calling thread rather than through
	// invokeLater.
	RequestResponseDispatcher.requestFulfilled(id, workOrderNotes);

	return null;
    }
}
