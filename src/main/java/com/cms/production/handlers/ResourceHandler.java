/*
 * Parses one resource element into a WhiteBoardResource and appends it to the list given through
 * setResourceList. Child elements are routed by tag: planned productions, daily details and
 * down-time records go to their dedicated handlers, and all others are read as text values. The
 * department and outside-service flag come from the caller rather than from the element. For that
 * reason setResourceList, setDepartment and setOutsideService must be called before evaluate;
 * ScheduleHandler does this once per department and then calls evaluate for each resource in it.
 */
package com.cms.production.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

/**
 * <p/>
 * <p/>
 * Description: Handles data sent for either a Resource or Outside Service
 * </p>
 */
public class ResourceHandler implements XHandler {
    private BasicResourceList resourceList;
    private String department;
    private boolean outsideService;
    /**
     * The planned-productions and daily-details handlers are created once and reused for every
     * resource parsed by this instance.
     */
    private DailyDetailsHandler dailyDetailsHandler;
    private PlannedProductionsHandler plannedProductionsHandler;
    private ElementValueHandler ELEMENT_VALUE_HANDLER;
    /**
     * Replaced at the start of each evaluate call.
     */
    private DownTimeRecordsHandler downTimeRecordsHandler;

    public ResourceHandler() {
        dailyDetailsHandler = new DailyDetailsHandler();
        plannedProductionsHandler = new PlannedProductionsHandler();
        ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setOutsideService(boolean outsideService) {
        this.outsideService = outsideService;
    }

    public void setResourceList(BasicResourceList resources) {
        resourceList = resources;
    }

    public Object evaluate(Saxer saxer) {
        // A fresh DownTimeRecords and handler per resource keeps one resource's down-time records
        // out of the next. The resource gets this object even when no DownTimeRecords element
        // appears, in which case it stays empty.
        DownTimeRecords downTimeRecords = new DownTimeRecords();
        downTimeRecordsHandler = new DownTimeRecordsHandler(downTimeRecords);

        HashMap<String, Object> nextResourceHash = new HashMap<String, Object>();
    
        saxer.pop();
    
        while (saxer.peek() instanceof StartElement) {
            String tag = ((StartElement) saxer.peek()).getTag();
            XHandler xHandler = getHandlerForTag(tag);
            Object value = xHandler.evaluate(saxer);
    
            if(value instanceof KeyValue) {
                nextResourceHash.put(tag, ((KeyValue)value).value);
            } else {
                nextResourceHash.put(tag, value);
            }
        }
    
        String resourceCode = (String) nextResourceHash.get("ResourceCode");
        String resourceName = (String) nextResourceHash.get("ResourceName");
        // DBRFlag must be present, since equals is called on its value; only the text "1" sets the
        // flag, so "0" or "Y" give false.
        boolean dbrFlag = nextResourceHash.get("DBRFlag").equals("1");
        String dbrSafetyBuffer = (String) nextResourceHash.get("DBRSafetyBuffer");
        String machGrpCode = (String) nextResourceHash.get("MachineGroupCode");
        String machGrpDesc = (String) nextResourceHash.get("MachineGroupDescription");

        WhiteBoardResource resource = new WhiteBoardResource(outsideService, resourceCode, resourceName,
            department, machGrpCode, machGrpDesc, dbrFlag, dbrSafetyBuffer);
        // Child values are cast to the types their handlers return; a missing element gives null
        // here.
        resource.addPlannedProductions((PlannedProductions)nextResourceHash.get("PlannedProductions"));
        resource.setDailyCapacityDetails((DailyCapacityDetails) nextResourceHash.get("DailyDetails"));
        resource.setDownTimeRecords(downTimeRecords);
    
        // The result is delivered only by adding it to the shared list; evaluate returns null.
        resourceList.addResource(resource);
        // Consumes the resource's end element, leaving the stream at the next resource or at the
        // container's end.
        saxer.pop();
    
        return null;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("PlannedProductions")) {
            return plannedProductionsHandler;
        } else if (tag.equals("DailyDetails")) {
            return dailyDetailsHandler;
        } else if (tag.equals("DownTimeRecords")) {
            return downTimeRecordsHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
