/*
 * Collects work order BOM problems into the model from findModelForData, keeping only entries
 * whose hasProblem is true. The filled list goes to RequestResponseDispatcher on the Swing event
 * thread under the id read from the stream.
 */
package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.WorkOrderBOMProblem;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class BOMAnalysisHandler extends NewCmsClientHandler {
	private WorkOrderEntryHandler woEntryHandler;
	public BOMAnalysisHandler(){
		super();
		woEntryHandler = new WorkOrderEntryHandler();
	}

	@Override
	public Object evaluate(Saxer saxer) {
		saxer.pop();
		
		final Long id = getID(saxer);
		WorkOrderBOMProblemList bomProblems = (WorkOrderBOMProblemList) this.findModelForData();
		
		saxer.pop();
		
		while (saxer.peek() instanceof StartElement) {
			WorkOrderBOMProblem p = (WorkOrderBOMProblem) woEntryHandler.evaluate(saxer);
			if (p.hasProblem()){
				bomProblems.addWorkOrderBOMProblem(p);
			}
		}
		
		saxer.pop();
		saxer.pop();
		
		// The dispatcher call is queued with invokeLater, so evaluate returns null before
		// listeners receive the filled list.
		SwingUtilities.invokeLater(new Runnable(){
			@Override
			public void run() {
				RequestResponseDispatcher.requestFulfilled(id, bomProblems);
			}
		});
		
		return null;
	}

}
