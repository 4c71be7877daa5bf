/*
 * Parses a schedule response into the resource list registered for the request, one department
 * group at a time, and then hands that list to RequestResponseDispatcher on the Swing event
 * thread. Each group is read by position: an outside-service flag, a department code, a cell name
 * and a cell description, then a container of resources parsed by the shared ResourceHandler, then
 * the department's shifts. Element names are never checked, so the children must arrive in exactly
 * this order. The response name decides whether shifts are stored for the repetitive or the
 * standard scheduler.
 */
package com.cms.production.handlers;

import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

/**
 * <p/>
 * <p/>
 * Description: Handle schedule data requested from the Server.
 * </p>
 */
public class ScheduleHandler extends NewCmsClientHandler {
    /**
     * Both handlers are reused for every group; ResourceHandler is pointed at the list, department
     * and flag again before each group's resources.
     */
    private ResourceHandler resourceHandler = new ResourceHandler();
    private DepartmentShiftHandler departmentShiftHandler = new DepartmentShiftHandler();

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        // Read after the response start element is consumed, and captured for the deferred
        // dispatch.
        final Long id = getID(saxer);
        final BasicResourceList resources = (BasicResourceList) findModelForData();

        DepartmentShifts departmentShifts;
        CharactersElement element;
        boolean outsideService;
        String department = "";
        String cellName = "", cellDescription = "";

        String schedulerType = SelectorFactory.SCHEDULER;
        // A response name beginning with "Repetitive" selects the repetitive scheduler; any other
        // name keeps the standard one.
        if (rrd.getResponseName().startsWith("Repetitive")) {
            schedulerType = SelectorFactory.REPETITIVE_SCHEDULER;
        }

        // consume start tag
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            // consume start tag
            saxer.pop();

            // consume tag
            saxer.pop();

            // Reset for each group, so an empty flag element or any text other than "Y" means a
            // regular resource.
            outsideService = false;
            if (saxer.peek() instanceof CharactersElement) {
                element = (CharactersElement) saxer.pop();
        
                if (element.toString().equals("Y")) {
                    outsideService = true;
                }
            }

            // consume end tag
            saxer.pop();

            // consume start tag
            saxer.pop();

            // Unlike the cell fields, the department element is expected to hold text. If it is
            // empty, the next event is its end element and this cast fails.
            element = (CharactersElement) saxer.pop();
            department = element.toString();
        
            // consume end tag
            saxer.pop();

            // consume start tag
            saxer.pop();

            // Cell name and description are optional; an empty element skips the text read, and
            // the end tag is consumed either way.
            if (!(saxer.peek() instanceof EndElement)) {
                element = (CharactersElement) saxer.pop();
                cellName = element.toString();
            }

            // consume end tag
            saxer.pop();

            // consume start tag
            saxer.pop();

            if (!(saxer.peek() instanceof EndElement)) {
                element = (CharactersElement) saxer.pop();
                cellDescription = element.toString();
            }

            // consume end tag
            saxer.pop();

            resourceHandler.setResourceList(resources);
            resourceHandler.setDepartment(department);
            resourceHandler.setOutsideService(outsideService);
            // consume start tag
            saxer.pop();

            // Each pass parses one resource and adds it to the list; the loop ends at the resource
            // container's end tag.
            while (saxer.peek() instanceof StartElement) {
                resourceHandler.evaluate(saxer);
            }

            // consume end tag
            saxer.pop();

            // we now know the department so read its DepartmentShifts
            departmentShiftHandler.setDepartment(department);
            departmentShifts = (DepartmentShifts) departmentShiftHandler.evaluate(saxer);

            // Shifts are stored only the first time a scheduler type and department pair is seen,
            // so later responses for that department leave the stored shifts unchanged.
            if (!WhiteBoardTableModel.shiftInfoExists(schedulerType, department)) {
                WhiteBoardTableModel.setDepartmentShifts(schedulerType, department, departmentShifts);
            }

            // consume end tag
            saxer.pop();
        }

        // consume end tag
        saxer.pop();

        // Dispatch is deferred to the Swing event thread; evaluate returns null, and the filled
        // list reaches callers only through the dispatcher.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RequestResponseDispatcher.requestFulfilled(id, resources);
            }
        });

        return null;
    }
}
