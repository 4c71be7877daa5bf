/*
 * Builds RequestResponseDescriptor objects that pair a service request name with its response
 * name, the handler class that processes the reply and, for many requests, the data model class
 * that the reply fills. Each public method makes a new descriptor on every call and returns it,
 * with no state shared between calls except the logger. Methods that take a plugin string choose
 * the request and response names by comparing it with SelectorFactory constants. SCHEDULER yields
 * plain names, and the repetitive scheduler constants yield names prefixed with Repetitive. An
 * unrecognised plugin is logged as an error, and the descriptor is still returned with its names
 * left unset.
 */
package com.cms.production;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDescriptorFactory;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.production.core.CapacityRecords;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.TimeRanges;
import com.cms.production.core.WorkOrderBOMProblemList;
import com.cms.production.core.WorkOrders;
import com.cms.production.handlers.BOMAnalysisHandler;
import com.cms.production.handlers.CapacityRecordsHandler;
import com.cms.production.handlers.DailyAvailableCapacityHandler;
import com.cms.production.handlers.ReceiveSalesOrderShippingScheduleHandler;
import com.cms.production.handlers.ResourceDownTimeRecordsHandler;
import com.cms.production.handlers.ScheduleHandler;
import com.cms.production.handlers.SchedulerOptionsHandler;
import com.cms.production.handlers.StatusResponseHandler;
import com.cms.production.handlers.TimeRangesHandler;
import com.cms.production.handlers.WorkOrderListHandler;
import com.cms.production.handlers.WorkOrderNotesHandler;
import com.cms.production.models.SalesOrderShippingSchedule;
import com.cms.production.models.WorkOrderNotes;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds only static members, so callers use it without creating an instance; each method sets the
 * same core properties (cacheable, singleton, priority, handler, names) but not always in the same
 * order or all of them.
 */
public class SchedulerRequestResponseDescriptorFactory
	extends  RequestResponseDescriptorFactory
{
    /**
     * Used only to report plugin strings that match none of the SelectorFactory constants a method
     * accepts.
     */
    private static Logger logger = LogManager.getLogger(SchedulerRequestResponseDescriptorFactory.class);
    /**
     * Not plugin dependent: the names are fixed to the plain scheduler service, no data model
     * class is set, and the reply goes to StatusResponseHandler as a status result.
     */
    public static RequestResponseDescriptor getSplitWorkOrderDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setRequestName( "SplitWorkOrder" );
		result.setResponseName( "SchedulerResponse_SplitWorkOrder" );
        result.setDefaultHandler( StatusResponseHandler.class.getName() );
        result.setPriority( 1 );
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

	/**
	 * Takes no plugin, yet the response name is the repetitive scheduler's, so this request is
	 * tied to that service whoever calls it.
	 */
	public static RequestResponseDescriptor getCreateNewRunDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
        result.setDefaultHandler( StatusResponseHandler.class.getName() );
        result.setPriority( 1 );
		result.setRequestName( "CreateNewRun" );
		result.setResponseName( "RepetitiveSchedulerResponse_CreateNewRun" );
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

    /**
     * plugin must not be null, because equals is called on it; for example SCHEDULER gives
     * GetResourceDownTimeRecords with SchedulerResponse_GetResourceDowntimeRecords, while both
     * REPETITIVE_SCHEDULER and REPETITIVE_SCHEDULER_CONFLICT_MONITOR give
     * RepetitiveGetResourceDownTimeRecords.
     */
    public static RequestResponseDescriptor getGetResourceDownTimeRecordsDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );

		result.setCmsDataModelClassName( DownTimeRecords.class.getName() );
		result.setDefaultHandler( ResourceDownTimeRecordsHandler.class.getName() );
		result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "GetResourceDownTimeRecords" );
            result.setResponseName( "SchedulerResponse_GetResourceDowntimeRecords" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveGetResourceDownTimeRecords" );
            result.setResponseName( "RepetitiveResponse_GetResourceDownTimeRecords" );
        }
		else {
            logger.error("Invalid plugin for Get Resource Down Time Records request: " + plugin);
        }
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

	/**
	 * Reuses the downtime list response names, model and handler of the read request, so the reply
	 * to a maintenance request is parsed into DownTimeRecords just like a fetch.
	 */
	public static RequestResponseDescriptor getMaintainScheduledDownTimeDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();

		result.setCacheable( false );
		result.setCmsDataModelClassName( DownTimeRecords.class.getName() );
		result.setDefaultHandler( ResourceDownTimeRecordsHandler.class.getName() );
		result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "MaintainScheduledDownTime" );
            result.setResponseName( "SchedulerResponse_GetResourceDowntimeRecords" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveMaintainScheduledDownTime" );
            result.setResponseName( "RepetitiveResponse_GetResourceDownTimeRecords" );
        }
		else {
            logger.error("Invalid plugin for Maintain Scheduled Down Time request: " + plugin);
        }
        result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

    /**
     * Unlike most plugin methods here, the conflict monitor constant is not accepted:
     * REPETITIVE_SCHEDULER_CONFLICT_MONITOR falls into the error branch.
     */
    public static RequestResponseDescriptor getGetWorkOrderListDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setCmsDataModelClassName( WorkOrders.class.getName() );
		result.setDefaultHandler( WorkOrderListHandler.class.getName() );
		result.setPriority( 1 );

		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "GetWorkOrderList" );
            result.setResponseName( "SchedulerResponse_GetWorkOrderList" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            result.setRequestName( "RepetitiveGetWorkOrderList" );
            result.setResponseName( "RepetitiveResponse_GetWorkOrderList" );
        }
		else {
            logger.error("Invalid plugin for Get Work Order List request: " + plugin);
        }

		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

    /**
     * The schedule reply is loaded into a BasicResourceList by ScheduleHandler; the reschedule,
     * delete, fix sequence and short-term scheduling descriptors use the same model and handler,
     * so they all return a schedule.
     */
    public static RequestResponseDescriptor getGetScheduleDescriptor(String plugin)
    {
        RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
        result.setCmsDataModelClassName( BasicResourceList.class.getName() );
        result.setDefaultHandler( ScheduleHandler.class.getName() );
        result.setPriority( 1 );
        if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "GetSchedule" );
            result.setResponseName( "SchedulerResponse_GetSchedule" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveGetSchedule" );
            result.setResponseName( "RepetitiveResponse_GetSchedule" );
        }
		else {
            logger.error("Invalid plugin for Get Schedule request: " + plugin);
        }
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
    }
	
    /**
     * Only the names differ from the GetSchedule descriptor, so the reply after rescheduling is
     * read as a full schedule.
     */
    public static RequestResponseDescriptor getRescheduleProductionDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
				
		result.setCacheable( false );
		result.setCmsDataModelClassName( BasicResourceList.class.getName() );
		result.setDefaultHandler( ScheduleHandler.class.getName() );
		result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "RescheduleProduction" );
            result.setResponseName( "SchedulerResponse_RescheduleProduction" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveRescheduleProduction" );
            result.setResponseName( "RepetitiveResponse_RescheduleProduction" );
        }
		else {
            logger.error("Invalid plugin for Reschedule Production request: " + plugin);
        }
        result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}
    /**
     * Deleting a work order also returns a schedule, read through ScheduleHandler into
     * BasicResourceList.
     */
    public static RequestResponseDescriptor getDeleteWorkOrderDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();

		result.setCacheable( false );
		result.setCmsDataModelClassName( BasicResourceList.class.getName() );
		result.setDefaultHandler( ScheduleHandler.class.getName() );
		result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "DeleteWorkOrder" );
            result.setResponseName( "SchedulerResponse_DeleteWorkOrder" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveDeleteWorkOrder" );
            result.setResponseName( "RepetitiveResponse_DeleteWorkOrder" );
        }
		else {
            // In this branch nothing but logging happens, and the request and response names stay
            // unset.
            logger.error("Invalid plugin for Delete Work Order request: " + plugin);
            logger.error("Invalid plugin for Delete Work Order request: " + plugin);
        }
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

    /**
     * Capacity rows are parsed into CapacityRecords by CapacityRecordsHandler; the plugin rules
     * match the downtime methods, including acceptance of the conflict monitor constant.
     */
    public static RequestResponseDescriptor getDepartmentResourceCapacityRecordDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setCmsDataModelClassName( CapacityRecords.class
						   .getName() );
		result.setDefaultHandler( CapacityRecordsHandler.class.getName() );
		result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "GetDepartmentResourceCapacity" );
            result.setResponseName( "SchedulerResponse_GetDepartmentResourceCapacity" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveGetDepartmentResourceCapacity" );
            result.setResponseName( "RepetitiveResponse_GetDepartmentResourceCapacity" );
        }
		else {
            logger.error("Invalid plugin for Get Department Resource Capacity Record request: " + plugin);
        }
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}
    /**
     * Saving a capacity record sets no data model class, and its reply goes to
     * StatusResponseHandler as a status result.
     */
    public static RequestResponseDescriptor getSaveCapacityRecordDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();

		result.setCacheable( false );
        result.setDefaultHandler( StatusResponseHandler.class.getName() );
		result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "SaveCapacityRecord" );
            result.setResponseName( "SchedulerResponse_SaveCapacityRecord" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveSaveCapacityRecord" );
            result.setResponseName( "RepetitiveResponse_SaveCapacityRecord" );
        }
		else {
            logger.error("Invalid plugin for Save Capacity Record request: " + plugin);
        }
        result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}
    /**
     * Plugin independent like SplitWorkOrder: fixed scheduler names, with the reply handled as a
     * status.
     */
    public static RequestResponseDescriptor getCreateWorkOrderDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
        result.setDefaultHandler( StatusResponseHandler.class.getName() );
        result.setPriority( 1 );
		result.setRequestName( "CreateWorkOrder" );
		result.setResponseName( "SchedulerResponse_CreateWorkOrder" );
		result.setSingleton( false );
		result.setServiceType( 1 );
		return result;
	}

	
    /**
     * Uses the GetSchedule response names for both plugins, so the reply is processed exactly like
     * a GetSchedule reply; setServiceType is not called here, so that property keeps the value the
     * descriptor's constructor gives it.
     */
    public static RequestResponseDescriptor getFixSequenceScheduleDescriptor(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
        result.setCacheable( false );
        result.setSingleton( false );
		result.setCmsDataModelClassName( BasicResourceList.class.getName() );
		result.setDefaultHandler( ScheduleHandler.class.getName() );
		result.setPriority( 1 );

		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "FixSequenceSchedule" );
            result.setResponseName( "SchedulerResponse_GetSchedule" );
        }
        else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setRequestName( "RepetitiveFixSequenceSchedule" );
            result.setResponseName( "RepetitiveResponse_GetSchedule" );
        }
		else {
            logger.error("Invalid plugin for Fix Sequence Schedule request: " + plugin);
        }
		return  result;
	}

	
    /**
     * The model and handler depend on the plugin, not just the names: SCHEDULER reads
     * DailyCapacityDetails through DailyAvailableCapacityHandler, while the repetitive constants
     * read TimeRanges through TimeRangesHandler.
     */
    public static RequestResponseDescriptor getGetResourceDailyAvailableCapacity(String plugin)
	{

		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
        result.setSingleton( false );

        result.setPriority( 1 );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setCmsDataModelClassName( DailyCapacityDetails.class.getName() );
            result.setDefaultHandler( DailyAvailableCapacityHandler.class.getName() );
            result.setRequestName( "GetAvailableCapacity" );
            result.setResponseName( "SchedulerResponse_GetAvailableCapacity" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER) || plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR) ) {
            result.setCmsDataModelClassName( TimeRanges.class.getName() );
            result.setDefaultHandler( TimeRangesHandler.class.getName() );
            result.setRequestName( "RepetitiveGetAvailableCapacity" );
            result.setResponseName( "RepetitiveResponse_GetAvailableCapacity" );
        }
		else {
            logger.error("Invalid plugin for Get Resource Daily Available Capacity request: " + plugin);
        }
        return  result;
    }

	/**
	 * 
	 * @return the Request-Response decriptor for "GetWorkOrderSchedOptions"
	 * service.
	 */
    public static RequestResponseDescriptor getGetSchedulerOptionsDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		// The only descriptor in this class marked as a singleton; it is plugin independent, and
		// its options reply fills a CodeValueDataModel.
		result.setSingleton( true );
		result.setCmsDataModelClassName( CodeValueDataModel.class.getName() );
		result.setDefaultHandler( SchedulerOptionsHandler.class.getName() );
		result.setPriority( 1 );
		result.setRequestName( "GetWorkOrderSchedOptions" );
		result.setResponseName( "SchedulerResponse_GetWorkOrderSchedOptions" );
		return  result;
	}
	/**
	 * 
	 * @return the Request-Response decriptor for "RunShortTermScheduling"
	 * service.
	 */
    public static RequestResponseDescriptor getRunShortTermSchedulingDescription(String plugin)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setSingleton( false );
		result.setCmsDataModelClassName( BasicResourceList.class.getName() );
		result.setDefaultHandler( ScheduleHandler.class.getName() );
		result.setPriority( 1 );
		// The repetitive request and response names end in Schedule rather than Scheduling, and
		// the conflict monitor constant is not accepted here, so it is logged as invalid.
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "RunShortTermScheduling" );
            result.setResponseName( "SchedulerResponse_RunShortTermScheduling" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            result.setRequestName( "RepetitiveRunShortTermSchedule" );
            result.setResponseName( "RepetitiveResponse_RunShortTermSchedule" );
        }
		else {
            logger.error("Invalid plugin for Run Short Term Scheduling request: " + plugin);
        }
        return  result;
	}
    /**
     * The BOM problem model and handler are set before the plugin check, so even an unknown plugin
     * gets them, with names left unset; as with short-term scheduling, only SCHEDULER and
     * REPETITIVE_SCHEDULER are accepted.
     */
    public static RequestResponseDescriptor getAnalyzeBOMDescriptor(String plugin)
	{
        RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setSingleton( false );
		result.setPriority( 1 );
		result.setCmsDataModelClassName( WorkOrderBOMProblemList.class.getName() );
		result.setDefaultHandler( BOMAnalysisHandler.class.getName() );
		if (plugin.equals(SelectorFactory.SCHEDULER)) {
            result.setRequestName( "AnalyzeWhiteboardBOM" );
            result.setResponseName( "SchedulerResponse_AnalyzeWhiteboardBOM" );
        }
		else if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER)) {
            result.setRequestName( "RepetitiveAnalyzeWhiteboardBOM" );
            result.setResponseName( "RepetitiveResponse_AnalyzeWhiteboardBOM" );
        }
		else {
            logger.error("Invalid plugin for Analyze BOM request: " + plugin);
        }
        return  result;
	}
	
	
	/**
	 * Notes are read into WorkOrderNotes by WorkOrderNotesHandler; the response name
	 * ReceiveWorkOrderNotes carries neither the Scheduler nor the Repetitive prefix, and no plugin
	 * choice is made.
	 */
	public static RequestResponseDescriptor getGetWorkOrderNotesDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setDefaultHandler (WorkOrderNotesHandler.class.getName() );
		result.setCmsDataModelClassName( WorkOrderNotes.class.getName() );
            result.setPriority( 1 );
		result.setRequestName( "GetWorkOrderNotes" );
		result.setResponseName( "ReceiveWorkOrderNotes" );
		


result.setSingleton( false );
		
		return  result;
	}
	
	/**
	 * Delegates to the shared save helper, passing only the request name that differs.
	 */
	public static  RequestResponseDescriptor getSaveWorkOrderNotesDescriptor()
	{
		return getSaveNotesDescriptor( "SaveWorkOrderNotes" );
	}
	
	/**
	 * Shared by notes save requests: the reply is the generic CMS_ServiceResponse handled by
	 * UnexpectedServiceResponseHandler, so another notes save only needs a new request name passed
	 * here.
	 */
	private static  RequestResponseDescriptor getSaveNotesDescriptor(String requestName)
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
            result.setPriority( 1 );
		result.setRequestName( requestName );
		result.setResponseName( "CMS_ServiceResponse" );
		result.setDefaultHandler
		(
			UnexpectedServiceResponseHandler.class.getName()
		);
		


result.setSingleton( false );
		result.setServiceType( 1 );
		return  result;
	}
	
	/**
	 * Built inline with the same generic response name and handler as the notes save helper, but
	 * setServiceType is not called, so that property keeps the constructor's value.
	 */
	public static  RequestResponseDescriptor getMarkWorkOrderPriorityDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		


result.setSingleton( false );
		result.setPriority( 1 );
		result.setRequestName( "SchedulerMarkWorkOrderPriority" );
		result.setResponseName( "CMS_ServiceResponse" );
		result.setDefaultHandler
		(
			UnexpectedServiceResponseHandler.class.getName()
		);
		return  result;
	}
	
	
	/**
	 * Uses a create prefix rather than get, takes no plugin, and expects a reply named
	 * CMS_ServiceResponse_GetSalesOrderShippingSchedule that
	 * ReceiveSalesOrderShippingScheduleHandler loads into SalesOrderShippingSchedule.
	 */
	public static  RequestResponseDescriptor createGetSalesOrderShippingScheduleDescriptor()
	{
		RequestResponseDescriptor  result = new RequestResponseDescriptor();
		result.setCacheable( false );
		result.setCmsDataModelClassName( SalesOrderShippingSchedule.class
											.getName() );
		result.setDefaultHandler( ReceiveSalesOrderShippingScheduleHandler.class
									  .getName() );
            result.setPriority( 1 );
		result.setRequestName( "GetSalesOrderShippingSchedule" );
		result.setResponseName( "CMS_ServiceResponse_GetSalesOrderShippingSchedule" );
		result.setSingleton( false );
		result.setServiceType( 1 );
		return  result;
	}
	

}
