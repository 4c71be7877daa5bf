package com.cms.production;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.plugin.data.SimpleElement;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.production.core.CapacityRecords;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkOrderNotes;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.xml.xmliface.ComplexElement;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static factory for scheduler Requests. Each method pairs a descriptor from
 * SchedulerRequestResponseDescriptorFactory with option elements. Methods that look up
 * "WhiteBoardModel_" or "TimeRange_" plus an id in WhiteBoardPanel properties depend on that id
 * being registered, and some of them return null when it is not.
 */
public final class SchedulerRequestFactory {

    private static Logger logger = LogManager.getLogger(SchedulerRequestFactory.class);

    /** splitWorkOrderRequest
     *
     * @param workOrderNumber
     * @param requiredQuantity
     * @param reducedWorkOrderNumber: if null it lets the System generate
     *        a new work order number.
     * @param reducedQuantity
     * @return
     */
    public static Request
    getSplitWorkOrderRequest(String workOrderNumber,
                             double requiredQuantity,
                             String reducedWorkOrderNumber,
                             double reducedQuantity)
    {
        // Built without a data container. ReducedWorkOrder is left out entirely, not sent empty,
        // when reducedWorkOrderNumber is null.
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getSplitWorkOrderDescriptor();
        Request req = new Request(rrd);

        req.addOption(new SimpleElement("WorkOrder", workOrderNumber));
        // String.valueOf(double) always prints a fraction and switches to exponent notation from
        // 10^7 up: 150 becomes "150.0" and 12000000 becomes "1.2E7".
        req.addOption(new SimpleElement("RequiredQuantity",
                      String.valueOf(requiredQuantity)));

        if (reducedWorkOrderNumber != null){
            req.addOption(new SimpleElement("ReducedWorkOrder", reducedWorkOrderNumber));
        }

        req.addOption(new SimpleElement("ReducedQuantity",
                      String.valueOf(reducedQuantity)));

        return req;
    }

    /** createCreateNewRunRequest
     *
     * @param partNumber
     * @param sequenceNumber
     * @param requiredQuantity
     * @param queueType
     * @param schedTimeType:  Schedule Time Type (‘L'=Load ‘S'=Start ‘F'=Finish)
     * @param selectedDate : starting of finishing Date and Time as selected on the Date Window
     * @param resourceCode
     * @param departmentCode
     * @param familyPartPlanningMode:  F=Family part planning in a period,  N=No (Not used)
     */
    public static Request
    getCreateNewRunRequest(String partNumber,
                           int sequenceNumber,
                           String requiredQuantity,
                           String queueType,
                           String schedTimeType,
                           ComplexDate selectedDate,
                           String resourceCode,
                           String departmentCode,
                           String familyPartPlanningMode)
    {
        // schedTimeType must be non-null and non-empty: only its first character is sent, and
        // substring(0,1) throws StringIndexOutOfBoundsException on an empty string. selectedDate
        // supplies both Date and Time.
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getCreateNewRunDescriptor();
        Request req = new Request(rrd);

        req.addOption(new SimpleElement("PartNumber",partNumber));
        req.addOption(new SimpleElement("SequenceNumber",String.valueOf(sequenceNumber)));
        // Note: There are more than 1 options available( e.g. S=start; L=load), but
        // for now we are suported to send here only the first character.
        req.addOption(new SimpleElement("SchedulingType",schedTimeType.substring(0,1)));
        req.addOption(new SimpleElement("FamilyPartPlanningMode",familyPartPlanningMode));
        req.addOption(new SimpleElement("Date",
                                         selectedDate.dateToStringAS400Format()));
        req.addOption(new SimpleElement("Time",
                                         selectedDate.timeToStringAS400Format()));
        req.addOption(new SimpleElement("RequiredQuantity",requiredQuantity));
        req.addOption(new SimpleElement("Queue",queueType));

        // Start adding Resource information
        SimpleElement re = new SimpleElement("ResourceCode",resourceCode);
        SimpleElement de = new SimpleElement("DepartmentCode",departmentCode);

        // Add Resource
        ComplexElement resourceElement =
                new ComplexElement("Resource",new SaxRepresentable[]{re,de});
        // ResourceCode and DepartmentCode travel together inside one Resource element rather than
        // as separate top-level options.
        req.addOption(resourceElement);

        return req;
    }

    /** GetResourceDownTimeRecordsRequest
     *
     * @param requestID
     * @param dataContainer
     * @param resource
     * @param startDate
     */
    public static Request
    getGetResourceDownTimeRecordsRequest(String requestID,
                                         CmsDataModelWrapper dataContainer,
                                         BasicResource resource,
                                         ComplexDate startDate)
    {
        // resource and startDate must be non-null; only the date part of startDate is sent, not
        // the time.
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getGetResourceDownTimeRecordsDescriptor(requestID);
        Request req = new Request(rrd, dataContainer);
        req.addOption(resource.getDetails());
        req.addOption(new SimpleElement("StartDate",startDate.dateToStringAS400Format()));
        return req;
    }

    /**
     *
     * @param requestID
     * @param dw
     * @param mode
     * @param resource
     * @param startDate
     * @param downTimeRecord: the new downtime record data
     * @param unchangedRecord
     */
    public static Request
    getMaintainScheduledDownTimeRequest(String requestID,
                                        CmsDataModelWrapper dw,
                                        String mode,
                                        BasicResource resource,
                                        ComplexDate startDate,
                                        DownTimeRecord downTimeRecord,
                                        DownTimeRecord unchangedRecord)
    {
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getMaintainScheduledDownTimeDescriptor(requestID);
        Request req = new Request(rrd, dw);
        req.addOption(new SimpleElement("Mode",mode));
        req.addOption(new SimpleElement("StartDate",startDate.dateToStringAS400Format()));

        // Start adding Record Key information
        SaxRepresentable[] se = new SaxRepresentable[]{resource.getDetails()};
        // UPDATE and DELETE identify the existing record by the date and start time of
        // unchangedRecord, so unchangedRecord must be non-null in those modes. ADD and any other
        // mode put only the resource in RecordKey. Modes are compared case-sensitively, and mode
        // must not be null.
        if(mode.equals("UPDATE") || mode.equals("DELETE")){
            se = new SaxRepresentable[]{resource.getDetails(),
                                  new SimpleElement("Date",
                                  unchangedRecord.getStartTime().dateToStringAS400Format()),
                                  new SimpleElement("StartTime" ,
                                  unchangedRecord.getStartTime().timeToStringAS400Format())
                                  };
        }
        // Add Record Key
        ComplexElement ner =  new ComplexElement("RecordKey",  se);
        req.addOption(ner);
        // Only ADD and UPDATE carry the new record data; DELETE sends the key alone and does not
        // read downTimeRecord.
        if(mode.equals("ADD") || mode.equals("UPDATE")){
            req.addOption(downTimeRecord);
        }
        return req;
    }

    /** getWorkOrdersListRequest
     *
     * @param requestID
     */
    public static Request
    getGetWorkOrderListRequest(String requestID)
    {
        // The time range and the work order model are looked up under the fixed
        // SelectorFactory.SCHEDULER key, not requestID, which only selects the descriptor. The
        // TimeRange_ property must be set, since tr is dereferenced without a check.
        TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + SelectorFactory.SCHEDULER);

        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getGetWorkOrderListDescriptor(requestID);
        // The WorkOrderListModel_ property must hold a WorkOrderTableModel, or the cast throws
        // ClassCastException; it receives the reply.
        Request req = new Request(rrd, (WorkOrderTableModel)
                                  WhiteBoardPanel.getProperty("WorkOrderListModel_" + SelectorFactory.SCHEDULER));


         req.addOption(new SimpleElement("StartDate",
                                          tr.getStartTime().dateToStringAS400Format()));
         req.addOption(new SimpleElement("Horizon",
                                          String.valueOf(tr.getDayDuration())));
        return req;
    }

    /** createGetDefautScheduleRequest
     *
     * @param requestId
     * @param tableModel
     * @param tr
     * @param resourceList
     * @param clearBoard: if true the whiteboard will be cleared; if false
     * just updated.
     */
    public static Request
    createGetScheduleRequest(final String requestId,
                             final WhiteBoardTableModel tableModel,
                             TimeRange tr,
                             BasicResourceList resourceList,
                             boolean clearBoard)
    {
        // The template resource list is bound at once, before the request is built, while
        // clearWhiteBoard is queued on the Swing event thread and runs later rather than inside
        // this call. With clearBoard false the model keeps its current contents.
        if(clearBoard){
            //bind the resources in the template to the model
            tableModel.setTemplateResourceList(resourceList);
            // now clear the whiteboard
            SwingUtilities.invokeLater(new Runnable(){
               // tableModel is final so this anonymous Runnable can capture it.
               public void run(){ tableModel.clearWhiteBoard();}});
        }

        //The request has the tableModel as dataContainer object, which will process the reply
		RequestResponseDescriptor rrd =
				  SchedulerRequestResponseDescriptorFactory.getGetScheduleDescriptor(requestId);
		Request req = new Request(rrd, tableModel);
        // We have to process the resources and put them in resource list( one for each department)

        // Our temporary departments structure is:
        // Key: DepartmentCode
        // Value: A departments information(e.g., department code, department name ) and a corresponding
        //        resources list for that department.
        //        Enumarete the resources and put them in
        //        the resource list( one for each department),
        //        while building a department structure.
        Hashtable departments = new Hashtable();

        // Groups the resources by department code. Hashtable rejects null keys, so a resource
        // whose getDepartmentCode() returns null makes get() throw NullPointerException; every
        // resource here needs a department code. Example: R1 in Weld, R2 in Finish and R3 in Weld
        // give two entries, Weld holding R1 and R3 and Finish holding R2.
        for(int i=0; i<resourceList.getDataCount(); i++){
            BasicResource tempResource = resourceList.getBasicResource(i);
            String departmentCode = tempResource.getDepartmentCode();

            // Check if this is a new department
            BasicResourceList tempResourceList = (BasicResourceList)departments.get(departmentCode);

            if(tempResourceList == null){
               // Make it and store it in the department
               tempResourceList = new BasicResourceList();
               departments.put(departmentCode, tempResourceList);
            }
            // Add the resource to the resource list
            tempResourceList.addResource(tempResource);
        }
        // Now that our temp structure is ready, go thru all the departments
        Enumeration enumKey = departments.keys();
        // A temp array;
        SaxRepresentable[] records = new SaxRepresentable[departments.size()];
        // Each key is enumerated exactly once, so recordsCount ends equal to departments.size()
        // and records has no empty slot. An empty resource list gives an empty DepartmentList.
        int recordsCount = 0;
        // This while loops builds all the departments in the request
        // in order to be send to the Server( AS/400)
        while(enumKey.hasMoreElements()){
            // Hashtable key enumeration order is unspecified, so the Department elements do not
            // follow the order of the resources in the list, and their order in the request
            // carries no meaning.
            String departmentCode = (String)enumKey.nextElement();
            BasicResourceList tempResourceList = (BasicResourceList )departments.get(departmentCode);

            //Build the departments
            //prepare request with the departments with assigned resources
            //note: format:
            //<DepartmentList><Department><DepartmentCode>Finish</DepartmentCode><ResourceList><Resource><ResourceCode>04-1501</ResourceCode></Resource></ResourceList></Department><Department><DepartmentCode>Weld</DepartmentCode>
            SaxRepresentable[] rcds = new SaxRepresentable [3];
            String provideShiftInfo = "Y";
            // ProvideShiftInfo is N when shiftInfoExists reports shift data for this request id
            // and department, and Y otherwise, so shift details are asked for only where the model
            // lacks them.
            if(WhiteBoardTableModel.shiftInfoExists(requestId, departmentCode)){
               provideShiftInfo = "N";
            }

            rcds[0] = new SimpleElement("DepartmentCode", departmentCode);
            rcds[1] = new SimpleElement("ProvideShiftInfo", provideShiftInfo);
            // getDetails of the per-department list describes only that department's resources.
            rcds[2] = tempResourceList.getDetails();

            records[recordsCount] = new ComplexElement("Department",
                          rcds);
            recordsCount++;
        }

        // Make the build the whole request
        ComplexElement allRecords =  new ComplexElement("DepartmentList", records);

        //add StartDate
        req.addOption(new SimpleElement("StartDate",
                                         tr.getStartTime().dateToStringAS400Format()));
        //add Horizon (nr of days requested)
        req.addOption(new SimpleElement("Horizon",
                                String.valueOf(tr.getDayDuration())));
        //add DepartmentList
        req.addOption(allRecords);

        return req;
    }

    /** GetGetScheduleRequest
     *
     * @return
     */
    public static Request
    getGetScheduleRequest(BasicResourceList resourceList, boolean clearBoard, String requestId)
    {
		WhiteBoardTableModel tableModel = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + requestId);
		// With no whiteboard model registered under this id the error is logged and null returned,
		// so callers must check the result. The TimeRange_ property is not checked and must be
		// present.
		if(tableModel == null){
		    logger.error("Invalid plugin for UI component: " + requestId);
		    return null;
		}
		TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + requestId);
		return createGetScheduleRequest(requestId, tableModel, tr, resourceList, clearBoard);

    }

    /** Run Short Term Scheduling
     *
     * @param requestID
     * @param resource
     * @param startDate
     * @param startingQueue
     * @param endingQueue
     * @return
     */
    public static Request
    getRunShortTermScheduling(String requestID,
                              BasicResource resource,
                              ComplexDate startDate,
                              int startingQueue,
                              int endingQueue)
    {
        WhiteBoardTableModel tableModel = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + requestID);
        if(tableModel == null){
		    logger.error("Invalid plugin for Run Short Term Scheduling request: " + requestID);
		    return null;
		}

        //The request has the tableModel as dataContainer object, which will process the reply
		RequestResponseDescriptor rrd =
				  SchedulerRequestResponseDescriptorFactory.getRunShortTermSchedulingDescription(requestID);
		Request req = new Request(rrd, tableModel);
        BasicResourceList resourceList = null;
        // With a resource given, the request names it and sends the departments of getResources();
        // with null it sends no resource and covers the departments of getUnfilteredResources().
        if(resource != null){
            req.addOption(resource.getDetails());
            resourceList = tableModel.getResources();
        }
        else{
             resourceList = tableModel.getUnfilteredResources();
        }

        req.addOption(new SimpleElement("RunStartDate",
                                        startDate.dateToStringAS400Format()));
        req.addOption(new SimpleElement("RunStartTime",
                                        startDate.timeToStringAS400Format()));
        req.addOption(new SimpleElement("StartQueue",String.valueOf(startingQueue)));
        req.addOption(new SimpleElement("EndQueue",String.valueOf(endingQueue)));

        //PrepareBigGIB: Move this code to a Helper class for resource list.
        //              we can easy use the generic resource list, without  trying to fill up the department structure

			     // We have to process the resources and put them in resource list( one for each department)

		        // Our temporary departments structure is:
		        // Key: DepartmentCode
		        // Value: A departments information(e.g., department code, department name ) and a corresponding
		        //        resources list for that department.
		        //        Enumarete the resources and put them in
		        //        the resource list( one for each department),
		        //        while building a department structure.
		        Hashtable departments = new Hashtable();

		        // Same grouping by department as in createGetScheduleRequest; the null-key and
		        // ordering rules apply here too.
		        for(int i=0; i<resourceList.getDataCount(); i++){
		            BasicResource tempResource = resourceList.getBasicResource(i);
		            String departmentCode = tempResource.getDepartmentCode();

		            // Check if this is a new department
		            BasicResourceList tempResourceList = (BasicResourceList)departments.get(departmentCode);

		            if(tempResourceList == null){
		               // Make it and store it in the department
		               tempResourceList = new BasicResourceList();
		               departments.put(departmentCode, tempResourceList);
		            }
		            // Add the resource to the resource list
		            tempResourceList.addResource(tempResource);
		        }
		        // Now that our temp structure is ready, go thru all the departments
		        Enumeration enumKey = departments.keys();
		        // A temp array;
		        SaxRepresentable[] records = new SaxRepresentable[departments.size()];
		        int recordsCount = 0;
				// This while loops builds all the departments in the request
		        // in order to be send to the Server( AS/400)
		        while(enumKey.hasMoreElements()){
		            String departmentCode = (String)enumKey.nextElement();
		            BasicResourceList tempResourceList = (BasicResourceList )departments.get(departmentCode);

		            //Build the departments
		            //prepare request with the departments with assigned resources
		            //note: format:
		            //<DepartmentList><Department><DepartmentCode>Finish</DepartmentCode><ResourceList><Resource><ResourceCode>04-1501</ResourceCode></Resource></ResourceList></Department><Department><DepartmentCode>Weld</DepartmentCode>
		            SaxRepresentable[] rcds = new SaxRepresentable [3];
		            String provideShiftInfo = "Y";
		            if(WhiteBoardTableModel.shiftInfoExists(requestID, departmentCode)){
		               provideShiftInfo = "N";
		            }

		            rcds[0] = new SimpleElement("DepartmentCode", departmentCode);
		            rcds[1] = new SimpleElement("ProvideShiftInfo", provideShiftInfo);
		            rcds[2] = tempResourceList.getDetails();

		            records[recordsCount] = new ComplexElement("Department",
		                          rcds);
		            recordsCount++;
		        }

		        // Make the build the whole request
		        ComplexElement allRecords =  new ComplexElement("DepartmentList", records);

        // Read only after the department list is built; it must be present, as only the model
        // lookup above is null-checked.
        TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + requestID);
        //add StartDate
        req.addOption(new SimpleElement("StartDate",
                                         tr.getStartTime().dateToStringAS400Format()));
        //add Horizon (nr of days requested)
        req.addOption(new SimpleElement("Horizon",
                                String.valueOf(tr.getDayDuration())));
        //add DepartmentList
        req.addOption(allRecords);

        return req;
    }

    /** RescheduleProduction
     *  This a wrapper for WhiteboardEditPanel component, which gets information from the whiteboard component id
     *  The WhiteboardEditPanel sends the whiteboard data model in the same request, so the code from here
     *  does not need to get the data model object to be send with the request.
     * @param WhiteboardComponentID : the unique identifier for the whiteboard
     * @param fromResource: the basic resource, source location
     * @param toResource: the destination resource
     * @param plannedProduction: the production to be rescheduled
     * @param currentSequenceNumber: the current destination sequence number( after source resource was reorganized)
     * @return
     */
    public static Request
    getRescheduleProductionRequest(String WhiteboardComponentID,
                                   BasicResource fromResource,
                                   BasicResource toResource,
                                   PlannedProductions plannedProduction,
                                   ArrayList currentSequenceNumber)
    {
    	logger.debug("getRescheduleProductionRequest(" + WhiteboardComponentID + "," +
    	             fromResource + "," + toResource + "," + plannedProduction + "," + currentSequenceNumber + ")");


        // Resolves the model from the component id and delegates; logs and returns null when none
        // is registered.
        WhiteBoardTableModel tableModel = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + WhiteboardComponentID);
        if(tableModel == null){
		    logger.error("Invalid plugin for Reschedule Production request: " + WhiteboardComponentID);
		    return null;
		}
    	return getRescheduleProductionRequest(WhiteboardComponentID,tableModel,fromResource,toResource,plannedProduction, currentSequenceNumber);
    }

    /**
     *
     * @param componentId
     * @param tableModel
     * @param fromResource
     * @param toResource
     * @param plannedProduction
     * @param newSequenceNumberList
     * @return
     */
    public static Request
    getRescheduleProductionRequest(String componentId,
                                   WhiteBoardTableModel tableModel,
                                   BasicResource fromResource,
                                   BasicResource toResource,
                                   PlannedProductions plannedProduction,
                                   ArrayList newSequenceNumberList)
    {
        //The request has the tableModel as dataContainer object, which will process the reply
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getRescheduleProductionDescriptor(componentId);
        // Sends only the departments of the source and destination resources rather than the whole
        // board, then every planned production with its new sequence number, and the source
        // resource's details last.
        Request req = new Request(rrd, tableModel);

        //PrepareBigGIB: Move this code to a Helper class for resource list.
        //              we can easy use the generic resource list, without  trying to fill up the department structure
        BasicResourceList resourceList = new BasicResourceList();
        resourceList.addResource(fromResource);
        // A move within one resource lists it once. If the two resources share a department they
        // end up in one Department element, otherwise two are sent.
        if( ! fromResource.equals(toResource)){
        	resourceList.addResource(toResource);
        }

	     // We have to process the resources and put them in resource list( one for each department)

        // Our temporary departments structure is:
        // Key: DepartmentCode
        // Value: A departments information(e.g., department code, department name ) and a corresponding
        //        resources list for that department.
        //        Enumarete the resources and put them in
        //        the resource list( one for each department),
        //        while building a department structure.
        Hashtable departments = new Hashtable();

        for(int i=0; i<resourceList.getDataCount(); i++){
            BasicResource tempResource = resourceList.getBasicResource(i);
            String departmentCode = tempResource.getDepartmentCode();

            // Check if this is a new department
            BasicResourceList tempResourceList = (BasicResourceList)departments.get(departmentCode);

            if(tempResourceList == null){
               // Make it and store it in the department
               tempResourceList = new BasicResourceList();
               departments.put(departmentCode, tempResourceList);
            }
            // Add the resource to the resource list
            tempResourceList.addResource(tempResource);
        }
        // Now that our temp structure is ready, go thru all the departments
        Enumeration enumKey = departments.keys();
        // A temp array;
        SaxRepresentable[] records = new SaxRepresentable[departments.size()];
        int recordsCount = 0;
		// This while loops builds all the departments in the request
        // in order to be send to the Server( AS/400)
        while(enumKey.hasMoreElements()){
            String departmentCode = (String)enumKey.nextElement();
            BasicResourceList tempResourceList = (BasicResourceList )departments.get(departmentCode);

            //Build the departments
            //prepare request with the departments with assigned resources
            //note: format:
            //<DepartmentList><Department><DepartmentCode>Finish</DepartmentCode><ResourceList><Resource><ResourceCode>04-1501</ResourceCode></Resource></ResourceList></Department><Department><DepartmentCode>Weld</DepartmentCode>
            SaxRepresentable[] rcds = new SaxRepresentable [3];
            String provideShiftInfo = "Y";
            if(WhiteBoardTableModel.shiftInfoExists(componentId, departmentCode)){
               provideShiftInfo = "N";
            }

            rcds[0] = new SimpleElement("DepartmentCode", departmentCode);
            rcds[1] = new SimpleElement("ProvideShiftInfo", provideShiftInfo);
            rcds[2] = tempResourceList.getDetails();

            records[recordsCount] = new ComplexElement("Department",
                          rcds);
            recordsCount++;
        }

        // Start date and horizon come from the model passed in, not from the TimeRange_ property,
        // so this overload needs no whiteboard registration.
        TimeRange tr = tableModel.getHorizon();
        //add StartDate
        req.addOption(new SimpleElement("StartDate",
                                         tr.getStartTime().dateToStringAS400Format()));
        //add Horizon (nr of days requested)
        req.addOption(new SimpleElement("Horizon",
                                String.valueOf(tr.getDayDuration())));

        //add DepartmentList
        req.addOption(new ComplexElement("DepartmentList",records));

        //add PlannedProductions
        SaxRepresentable[] productions = new SaxRepresentable[plannedProduction.getPlannedProductionCount()];
        for(int j=0; j<plannedProduction.getPlannedProductionCount();j++){
        	// Production j is paired with entry j of newSequenceNumberList, so the list needs at
        	// least getPlannedProductionCount() entries and each must be an Integer. A shorter
        	// list throws IndexOutOfBoundsException, another element type throws
        	// ClassCastException, and extra entries are ignored.
        	productions[j] = plannedProduction.getPlannedProduction(j).getDetails(((Integer)newSequenceNumberList.get(j)).intValue());
        }

        ComplexElement plannedProductionsCE = new ComplexElement("PlannedProductions", productions);
        req.addOption(plannedProductionsCE);

        //add ResourceDetails
        req.addOption(fromResource.getDetails());
        return req;
    }

    /** DeleteWorkOrder
     *
     * @param currentWhiteBoardPluginID
     * @param workOrderNumber
     * @return
     */
    public static Request
    getDeleteWorkOrderRequest(String currentWhiteBoardPluginID,
                              String workOrderNumber)
    {
        WhiteBoardTableModel tableModel = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + currentWhiteBoardPluginID);
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getDeleteWorkOrderDescriptor(currentWhiteBoardPluginID);
        Request req = new Request(rrd, tableModel);

        // Logs and returns null when no whiteboard model is registered under this id.
        if(tableModel == null){
            logger.error("Invalid plugin for Delete Work Order request: " + currentWhiteBoardPluginID);
            return null;
        }
        //PrepareBigGIB: Move this code to a Helper class for resource list.
        //              we can easy use the generic resource list, without  trying to fill up the department structure

            BasicResourceList resourceList = tableModel.getResources();

             // We have to process the resources and put them in resource list( one for each department)

            // Our temporary departments structure is:
            // Key: DepartmentCode
            // Value: A departments information(e.g., department code, department name ) and a corresponding
            //        resources list for that department.
            //        Enumarete the resources and put them in
            //        the resource list( one for each department),
            //        while building a department structure.
            Hashtable departments = new Hashtable();

            // Departments come from the model's current resources, and StartDate and Horizon from
            // the TimeRange_ property, which must be present.
            for(int i=0; i<resourceList.getDataCount(); i++){
                BasicResource tempResource = resourceList.getBasicResource(i);
                String departmentCode = tempResource.getDepartmentCode();

                // Check if this is a new department
                BasicResourceList tempResourceList = (BasicResourceList)departments.get(departmentCode);

                if(tempResourceList == null){
                   // Make it and store it in the department
                   tempResourceList = new BasicResourceList();
                   departments.put(departmentCode, tempResourceList);
                }
                // Add the resource to the resource list
                tempResourceList.addResource(tempResource);
            }
            // Now that our temp structure is ready, go thru all the departments
            Enumeration enumKey = departments.keys();
            // A temp array;
            SaxRepresentable[] records = new SaxRepresentable[departments.size()];
            int recordsCount = 0;
			// This while loops builds all the departments in the request
            // in order to be send to the Server( AS/400)
            while(enumKey.hasMoreElements()){
                String departmentCode = (String)enumKey.nextElement();
                BasicResourceList tempResourceList = (BasicResourceList )departments.get(departmentCode);

                //Build the departments
                //prepare request with the departments with assigned resources
                //note: format:
                //<DepartmentList><Department><DepartmentCode>Finish</DepartmentCode><ResourceList><Resource><ResourceCode>04-1501</ResourceCode></Resource></ResourceList></Department><Department><DepartmentCode>Weld</DepartmentCode>
                SaxRepresentable[] rcds = new SaxRepresentable [3];
                String provideShiftInfo = "Y";
                if(WhiteBoardTableModel.shiftInfoExists(currentWhiteBoardPluginID, departmentCode)){
                   provideShiftInfo = "N";
                }

                rcds[0] = new SimpleElement("DepartmentCode", departmentCode);
                rcds[1] = new SimpleElement("ProvideShiftInfo", provideShiftInfo);
                rcds[2] = tempResourceList.getDetails();

                records[recordsCount] = new ComplexElement("Department",
                              rcds);
                recordsCount++;
            }

            TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + currentWhiteBoardPluginID);
            // Make the build the whole request
            ComplexElement allRecords =  new ComplexElement("DepartmentList", records);
            //add StartDate
            req.addOption(new SimpleElement("StartDate",
                                             tr.getStartTime().dateToStringAS400Format()));
            //add Horizon (nr of days requested)
            req.addOption(new SimpleElement("Horizon",
                                    String.valueOf(tr.getDayDuration())));

            //add DepartmentList
            req.addOption(allRecords);

            //add work order number
            req.addOption(new SimpleElement("WorkOrder", workOrderNumber));

            return req;
    }

    /** getResourceCapacityRecordRequest
     *
     * @param requestID
     * @param dataContainer
     * @param resource
     * @param startDate
     * @return
     */
    public static Request
    getGetResourceCapacityRecordRequest(String requestID,
                                        CmsDataModelWrapper dataContainer,
                                        BasicResource resource,
                                        ComplexDate startDate)
    {
        // resource and startDate must be non-null; only the date part of startDate is sent.
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getDepartmentResourceCapacityRecordDescriptor(requestID);
        Request req = new Request(rrd, dataContainer);
        req.addOption(resource.getDetails());
        req.addOption(new SimpleElement("StartDate",
                                 startDate.dateToStringAS400Format()));
        return req;
    }

    /** SaveCapacityRecord
     *
     * @param requestId
     * @param resource
     * @param startDate
     * @param capacityRecords
     * @return
     */
    public static Request
    getSaveCapacityRecordRequest(String requestId,
                                 BasicResource resource,
                                 ComplexDate startDate,
                                 CapacityRecords capacityRecords)
    {
        // The CapacityRecord element holds resource, date and records in that order; the request
        // is built without a data container.
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getSaveCapacityRecordDescriptor(requestId);
        Request req = new Request(rrd);

        SaxRepresentable[] capacityRecord = new SaxRepresentable[3];
        capacityRecord[0] = resource.getDetails();
        capacityRecord[1] = new SimpleElement("Date",startDate.dateToStringAS400Format());
        capacityRecord[2] = capacityRecords;

        ComplexElement cer =  new ComplexElement("CapacityRecord",  capacityRecord);
        req.addOption(cer);
        return req;
    }

   /** createWorkOrder
    *
    * @param workOrderNumber : if this is null then it is expected that the System generates a work order number.
    * @param completeDate: required date and time
    * @param requiredQuantity
    * @param partNumber
    * @param projectNumber
    * @param alternateMethodNumber
    * @param warehouseCode
    * @param orderNumber: if this is null then the the work order will not have Order Information details attached
    * @param orderItem
    */
    public static Request
    getCreateWorkOrderRequest(String workOrderNumber,
                              ComplexDate completeDate,
                              int requiredQuantity,
                              String partNumber,
                              String projectNumber,
                              String alternateMethodNumber,
                              String warehouseCode,
                              String orderNumber, //Sales Order  Number
                              String orderItem)
    {
        RequestResponseDescriptor rrd =
                SchedulerRequestResponseDescriptorFactory.getCreateWorkOrderDescriptor();
        Request req = new Request(rrd);
        ArrayList list = new ArrayList();
        // Required date, time, quantity and part are always added first; each optional field below
        // is left out, not sent empty, when its argument is null. The int quantity prints without
        // a fraction, e.g. 250 becomes "250".
        list.add(new SimpleElement("RequiredDate",completeDate.dateToStringAS400Format()));
        list.add(new SimpleElement("RequiredTime", completeDate.timeToStringAS400Format()));
        list.add(new SimpleElement("RequiredQuantity", String.valueOf(requiredQuantity)));
        list.add(new SimpleElement("Part",partNumber));

        //optional: WorkOrderNumber
        if(workOrderNumber != null){
            list.add(new SimpleElement("WorkOrderNumber", workOrderNumber));
        }

        //optional: StockLocation
        if(warehouseCode != null){
            list.add(new SimpleElement("StockLocation", warehouseCode));
        }

        //optional: ProjectNumber
        if(projectNumber != null){
            list.add(new SimpleElement("ProjectNumber", projectNumber));
        }

        //optional: OrderInformation
        if(orderNumber != null){
            // orderItem is sent only together with orderNumber; with orderNumber null it is
            // ignored even when set.
            SaxRepresentable[] orderInformation = new SaxRepresentable[2];
            orderInformation[0] = new SimpleElement("OrderNumber", orderNumber);
            orderInformation[1] = new SimpleElement("OrderItem",orderItem);

            list.add(new ComplexElement("OrderInformation", orderInformation));
        }

        //optional: AlternateMethodNumber
        if(alternateMethodNumber != null){
            list.add(new SimpleElement("AlternateMethodNumber", alternateMethodNumber));
        }

        //now build the WorkOrder XML element from the list of elements
        SaxRepresentable[] woFields = new SaxRepresentable[list.size()];
        // Copies the list into the array ComplexElement takes, in insertion order; there are
        // always at least the four mandatory fields.
        for(int i=0; i< list.size(); i++){
            woFields[i] = (SaxRepresentable)list.get(i);
        }

        req.addOption(new ComplexElement("WorkOrder",woFields)) ;

        return req;
    }

    /** FixSequenceSchedule
     *
     * @param currentWhiteBoardPluginID
     * @param showToolTip
     * @param selectedPlannedProduction
     * @return
     */
    public static Request
    getFixSequenceScheduleRequest(String currentWhiteBoardPluginID,
                                  boolean showToolTip,
                                  PlannedProduction selectedPlannedProduction)
    {

        WhiteBoardTableModel tableModel = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + currentWhiteBoardPluginID);

        if(tableModel == null){
            logger.error("Invalid plugin for Fix Sequence Schedule request: " + currentWhiteBoardPluginID);
            return null;
        }
        RequestResponseDescriptor rrd =
                        SchedulerRequestResponseDescriptorFactory.getFixSequenceScheduleDescriptor(currentWhiteBoardPluginID);
        Request req = new Request(rrd, tableModel);

        //Set the PriorityIndicator
        if(showToolTip){
            // PriorityIndicator is always sent: S when showToolTip is true, otherwise with empty
            // text.
            req.addOption(new SimpleElement("PriorityIndicator", "S"));
        }
        else{
            req.addOption(new SimpleElement("PriorityIndicator", ""));
        }
        //the PlannedProduction
        SaxRepresentable[] plannedProduction = new SaxRepresentable[3];
        // Part number, sequence and work order identify the production; selectedPlannedProduction
        // must be non-null.
        plannedProduction[0] = new SimpleElement("PartNumber", selectedPlannedProduction.getPartNumber());
        plannedProduction[1] = new SimpleElement("Sequence", String.valueOf(selectedPlannedProduction.getSequenceNumber()));
        plannedProduction[2] = new SimpleElement("WorkOrder",selectedPlannedProduction.getWoNumber());

        req.addOption(new ComplexElement("PlannedProduction", plannedProduction));

        //Tthe resources/departments
        //PrepareBigGIB: Move this code to a Helper class for resource list.
        //              we can easy use the generic resource list, without  trying to fill up the department structure

            BasicResourceList resourceList = tableModel.getResources();
             // We have to process the resources and put them in resource list( one for each department)

            // Our temporary departments structure is:
            // Key: DepartmentCode
            // Value: A departments information(e.g., department code, department name ) and a corresponding
            //        resources list for that department.
            //        Enumarete the resources and put them in
            //        the resource list( one for each department),
            //        while building a department structure.
            Hashtable departments = new Hashtable();

            // Same grouping by department as in createGetScheduleRequest, over the model's current
            // resources.
            for(int i=0; i<resourceList.getDataCount(); i++){
                BasicResource tempResource = resourceList.getBasicResource(i);
                String departmentCode = tempResource.getDepartmentCode();

                // Check if this is a new department
                BasicResourceList tempResourceList = (BasicResourceList)departments.get(departmentCode);

                if(tempResourceList == null){
                   // Make it and store it in the department
                   tempResourceList = new BasicResourceList();
                   departments.put(departmentCode, tempResourceList);
                }
                // Add the resource to the resource list
                tempResourceList.addResource(tempResource);
            }
            // Now that our temp structure is ready, go thru all the departments
            Enumeration enumKey = departments.keys();
            // A temp array;
            SaxRepresentable[] records = new SaxRepresentable[departments.size()];
            int recordsCount = 0;
			// This while loops builds all the departments in the request
            // in order to be send to the Server( AS/400)
            while(enumKey.hasMoreElements()){
                String departmentCode = (String)enumKey.nextElement();
                BasicResourceList tempResourceList = (BasicResourceList )departments.get(departmentCode);

                //Build the departments
                //prepare request with the departments with assigned resources
                //note: format:
                //<DepartmentList><Department><DepartmentCode>Finish</DepartmentCode><ResourceList><Resource><ResourceCode>04-1501</ResourceCode></Resource></ResourceList></Department><Department><DepartmentCode>Weld</DepartmentCode>
                SaxRepresentable[] rcds = new SaxRepresentable [3];
                String provideShiftInfo = "Y";
                if(WhiteBoardTableModel.shiftInfoExists(currentWhiteBoardPluginID, departmentCode)){
                   provideShiftInfo = "N";
                }

                rcds[0] = new SimpleElement("DepartmentCode", departmentCode);
                rcds[1] = new SimpleElement("ProvideShiftInfo", provideShiftInfo);
                rcds[2] = tempResourceList.getDetails();

                records[recordsCount] = new ComplexElement("Department",
                              rcds);
                recordsCount++;
            }
            // Make the build the whole request
            ComplexElement allRecords =  new ComplexElement("DepartmentList", records);
            req.addOption(allRecords);

            //the start date and horizon
    		TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + currentWhiteBoardPluginID);
            //add StartDate
            req.addOption(new SimpleElement("StartDate",
                                             tr.getStartTime().dateToStringAS400Format()));
            //add Horizon (nr of days requested)
            req.addOption(new SimpleElement("Horizon",
                                    String.valueOf(tr.getDayDuration())));
            return req;
    }

    /** It retrieves the job scheduler options, e.g., default options such as:
     * <JobschedulerOption>
     *    <ExpediteQueueWorkerFilter>Y</ExpediteQueueWorkerFilter>
     *    <PromisedQueueWorkerFilter>Y</PromisedQueueWorkerFilter>
     *    <ScheduleQueueWorkerFilter>Y</ScheduleQueueWorkerFilter>
     *    <ShowDateStatus>Y</ShowDateStatus>
     *    <RespectLockDateOption>N</RespectLockDateOption>
     *    <WorkPlaceSelectedValue>C</WorkPlaceSelectedValue>
     *    <PlacementNumber/>
     *    <SequenceCode/>
     *    <ResourceCode/>
     *    <DepartmentCode/>
     *    <LeadTimeOffsetDays>1</LeadTimeOffsetDays>
     *    <ShiftValue name="1" startingHour="00:00" startingMinutes="00">N</ShiftValue>
     *    ....
     *    <ShiftValue name="X" startingHour="00:00" startingMinutes="00">N</ShiftValue>
     *    <BOMSubstitutionFilter>T</BOMSubstitutionFilter>
     *    <MaterialRequirementsPlanningHorizon>1</MaterialRequirementsPlanningHorizon>
     * </JobschedulerOption>
     * */

     public static Request
     getGetSchedulerOptionsRequest(CmsDataModelWrapper dataContainer){

        // There are no options: the descriptor alone defines the request, and dataContainer takes
        // the reply.
        RequestResponseDescriptor rrd =
                        SchedulerRequestResponseDescriptorFactory.getGetSchedulerOptionsDescriptor();
            //the request is empty in this case, but the dataModel will host the GetSchedulerOptions
            //Object to be notified when the request data will come with the response.
            Request req = new Request(rrd, dataContainer);
            return req;

     }

     /** Get Resource Available Capacity for a time period.<p>
      * It will use twice the horizon by default.<br>
     * @param requestID : the UI Component ID
     * @param dataContainer : the CMSData wrapper which will host the response ( it can also be the data model)
     * @param startDate : the start Date for the time period
     * @param resource: the Basic Resource to get the available capacity for
     * @return
     */
     public static Request
     getGetResourceAvailableCapacityForTimePeriod(String requestID,
                                                  CmsDataModelWrapper dataContainer,
                                                  ComplexDate startDate,
                                                  BasicResource resource)
     {
         //Get the default duration of time: twice the Horizon
         TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + requestID);
         // Without a TimeRange_ property the default horizon cannot be derived, so the error is
         // logged and null returned.
         if(tr == null){
             logger.error("Invalid plugin for Get Resource Available Capacity For Time Period: " + requestID);
	    	 return null;
         }

         // The default period is twice the whiteboard horizon: a 14-day TimeRange asks for 28
         // days.
         int horizon = tr.getDayDuration() * 2;

         return getGetResourceAvailableCapacityForTimePeriod(requestID, dataContainer, startDate, resource, horizon);
     }


    /** Get Resource Available Capacity for a time period.<p>
     *
     * @param requestID : the UI Component ID
     * @param dataContainer : the CMSData wrapper which will host the response ( it can also be the data model)
     * @param startDate : the start Date for the time period
     * @param resource: the Basic Resource to get the available capacity for
     * @param horizon: the size of the time period in days
     * @return
     */
     public static Request
     getGetResourceAvailableCapacityForTimePeriod(String requestID,
                                                  CmsDataModelWrapper dataContainer,
                                                  ComplexDate startDate,
                                                  BasicResource resource,
                                                  int horizon)
     {

         RequestResponseDescriptor rrd =
                 SchedulerRequestResponseDescriptorFactory.getGetResourceDailyAvailableCapacity(requestID);

         //Create request and add the space to hold the dailyInfo from the response message.
         Request req = new Request(rrd, dataContainer);
         req.addOption(resource.getDetails());
         req.addOption(new SimpleElement("StartDate", startDate.dateToStringAS400Format()));
         // The horizon goes out as a plain day count, e.g. 28 becomes "28"; no range check is made
         // here.
         req.addOption(new SimpleElement("Horizon",Integer.toString(horizon)));

         return req;
     }

    /** Analyze BOM
     *
     *	-get all the openScheduledItems
     * 	   Show all the Scheduled Production orders for the whiteboard( show them orange in the scheduler);
     * 	   This button is only for booked on machine orders.
     * 	   These production orders determine the days we look at
     * 	   -check where they could potentially conflict
     * 	   -these conflicts( subassembly part, sequence nr, workorder nr, WhiteboardDate, machine, work) are entered
     * 		into a list which is returned to the Scheduler UI and displayed in the analyze BOM UI
     *
     * @param requestID : the UI Component ID
     * @param dataModel : the CMSData wrapper which will host the response ( it can also be the data model)
     * @return the request
     */
     public static Request getAnalyzeBOMRequest(String requestID, CmsDataModelWrapper dataModel){
         TimeRange tr = (TimeRange)WhiteBoardPanel.getProperty("TimeRange_" + requestID);
         WhiteBoardTableModel tableModel = (WhiteBoardTableModel)WhiteBoardPanel.getProperty("WhiteBoardModel_" + requestID);

         // Both the time range and the model are required; if either is missing the error is
         // logged and null returned.
         if(tr == null || tableModel == null){
             logger.error("Invalid plugin for Analyze BOM request: " + requestID);
	    	 return null;
         }

         // --------------> start building the request with the work orders and sequences
         Hashtable displayedProductionsWorkOrderNos = tableModel.getDisplayedProductions();
         Set keySet = displayedProductionsWorkOrderNos.keySet();

         // Null is also returned when nothing is displayed, so a null result alone does not mean
         // the plugin is invalid.
         if (keySet.size() == 0){
             //No work orders displayed: nothing to analyze
             return null;
         }

         Iterator iter = keySet.iterator();
         // Sized from the key set, which is iterated once, so every slot is filled; entry order
         // follows the Hashtable and is unspecified.
         SaxRepresentable[] workOrderEntries = new SaxRepresentable[keySet.size()];

         //now get all workOrders as elements of type WorkOrderEntry
         //loop all work orders and all sequences for each work order
         int workOrderCounter = 0;
         while (iter.hasNext()) {
             String workOrderNumber = (String)iter.next();
             // Each key is a work order number and each value an ArrayList of Integer sequence
             // numbers. Example: work order W1 with sequences 10 and 20 yields one WorkOrderEntry
             // holding WorkOrder W1 and a SequenceList of two Sequence elements.
             ArrayList seqNos = (ArrayList)displayedProductionsWorkOrderNos.get(workOrderNumber);

             //now get all sequence numbers as simpleElements to be set in the complexElement SequenceList
             SaxRepresentable[] me = new SaxRepresentable[seqNos.size()];
             for(int i = 0; i < me.length; i++){
                 // String concatenation turns a null sequence entry into the text "null" instead
                 // of throwing.
                 me[i] = new SimpleElement("Sequence","" + (Integer)seqNos.get(i));
             }
             ComplexElement sequenceList = new ComplexElement("SequenceList", me);

             //now build the workorder entry
             SaxRepresentable[] wo = new SaxRepresentable[2];
             wo[0] = new SimpleElement("WorkOrder", workOrderNumber);
             wo[1] = sequenceList;

             //now add this entry to an array of WorkOrderEntry for all workorders
             workOrderEntries[workOrderCounter] =
             new ComplexElement("WorkOrderEntry", wo);
             workOrderCounter++;
         }

         //now insert this List of workOrderEntry into another element, WorkOrderList
         ComplexElement workOrderList = new ComplexElement("WorkOrderList", workOrderEntries);
         // <------------- end of building the request with the work orders and sequences

         RequestResponseDescriptor rrd =
                          SchedulerRequestResponseDescriptorFactory.getAnalyzeBOMDescriptor(requestID);
            Request req = new Request(rrd, dataModel);

            //now add the work order list in the request
            req.addOption(workOrderList);

            //add StartDate
            req.addOption(new SimpleElement("StartDate",
                                             tr.getStartTime().dateToStringAS400Format()));
            //add Horizon (nr of days requested)
            req.addOption(new SimpleElement("Horizon",
                                    String.valueOf(tr.getDayDuration())));
            return req;
     }

     /**  Return a new get work order notes request.
      *
      * @param workOrderNumber
      * @param dataContainer
      */
     public static Request getWorkOrderNotesRequest(String workOrderNumber,
                                                    CmsDataModelWrapper dataContainer)
     {
        RequestResponseDescriptor rrd =
                        SchedulerRequestResponseDescriptorFactory.getGetWorkOrderNotesDescriptor();
        Request req = new Request(rrd, dataContainer);
        req.addOption(new SimpleElement("WorkOrder",workOrderNumber));
        return req;
     }

     /**  Return a new set work order notes request.
     *
     * @param workOrderNotes
     */
    public static Request saveWorkOrderNotesRequest(WorkOrderNotes workOrderNotes)
    {
       RequestResponseDescriptor rrd =
                       SchedulerRequestResponseDescriptorFactory.getSaveWorkOrderNotesDescriptor();
       Request req = new Request(rrd);
       req.addOption(new SimpleElement("WorkOrder",workOrderNotes.getWoNumber()));
       //We need to prepare the notes back to the client-server.
       return req;
    }

    /**  Return a new mark work order priority request.
     *
     * @param plannedProduction
     * @param priority
     */
    public static Request getMarkWorkOrderPriorityRequest(PlannedProduction plannedProduction, boolean priority)
    {
       RequestResponseDescriptor rrd =
                       SchedulerRequestResponseDescriptorFactory.getMarkWorkOrderPriorityDescriptor();
       Request req = new Request(rrd);
       req.addOption(new SimpleElement("WorkOrder", plannedProduction.getWoNumber()));
       // true maps to priority "1", false to "2".
       req.addOption(new SimpleElement("Priority", priority ? "1":"2"));
       return req;
    }

     // Request to get Sales Order Shipping Schedule records
     public static Request
     getSalesOrderShippingScheduleRequest(ContentRange contentRange,
                                                 ComplexDate startDate,
                                                 ComplexDate endDate,
                                                 String startingPart,
                                                 String departmentCode,
                                                 String resourceCode,
                                                 CmsDataModelWrapper dataModelToHostResponseData)
     {
        RequestResponseDescriptor rrd =
                        SchedulerRequestResponseDescriptorFactory.createGetSalesOrderShippingScheduleDescriptor();
        Request req = new Request(rrd, dataModelToHostResponseData);

         // add the content Range
         SaxRepresentable[] se = contentRange.getDetails();
         // The content range elements are wrapped in a single Range element.
         ComplexElement ner =  new ComplexElement("Range",  se);
         req.addOption(ner);

         // Start and end each send their date and time as separate elements, in ComplexDate's
         // AS/400 formats.
         req.addOption( new SimpleElement("StartDate", startDate.dateToStringAS400Format()));
         req.addOption( new SimpleElement("StartTime", startDate.timeToStringAS400Format()));
         req.addOption( new SimpleElement("EndDate", endDate.dateToStringAS400Format()));
         req.addOption( new SimpleElement("EndTime", endDate.timeToStringAS400Format()));
         req.addOption( new SimpleElement("StartingPart", startingPart));
         req.addOption( new SimpleElement("EndingPart", startingPart));
         req.addOption( new SimpleElement("DepartmentCode", departmentCode));
         req.addOption( new SimpleElement("ResourceCode", resourceCode));
         return req;
     }
}
