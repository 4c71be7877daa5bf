/*
 * Parses one sequence element and appends its bill-of-material problems to the list given through
 * setPartProblemList. The Problems and MaterialParts containers are opened in place, so the same
 * loop reads their Problem and MaterialPart children along with the sequence's plain fields. All
 * date problems are gathered into one PartBOMProblem, while each material part that reports a
 * problem is kept on its own. Once the sequence number, department and resource are known, every
 * collected problem is stamped with them and appended to the shared list.
 */
package com.cms.production.handlers;

import com.cms.common.resource.BasicResource;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.production.core.DateBOMProblem;
import com.cms.production.core.PartBOMProblem;
import com.cms.production.core.PartBOMProblemList;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class SequenceHandler implements XHandler {
    /**
     * Shared with the caller; setPartProblemList must be called before evaluate, which only
     * appends to it.
     */
    private PartBOMProblemList woPartProblemList;
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Reused across sequences, while each call creates its own problem collections.
     */
    private DateProblemHandler dateProblemHandler = new DateProblemHandler();
    private MaterialHandler materialHandler = new MaterialHandler();

    public void setPartProblemList(PartBOMProblemList partBOMProblemList) {
        woPartProblemList = partBOMProblemList;
    }

    public Object evaluate(Saxer saxer) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        PartBOMProblem dateProblems = new PartBOMProblem();
        dateProblems.setMaterialFlag(false);
        PartBOMProblemList woProblems = new PartBOMProblemList();
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            String tagName = ((StartElement) saxer.peek()).getTag();

            if (tagName.equals("Problems")) {
                // Only the container's start tag is consumed, so its children come up next in this
                // loop; for an empty container the end tag is consumed here too.
                saxer.pop();

                if (saxer.peek() instanceof EndElement) {
                    saxer.pop();
                }
                continue;
            } else if (tagName.equals("MaterialParts")) {
                saxer.pop();

                if (saxer.peek() instanceof EndElement) {
                    saxer.pop();
                }
                continue;
            }

            XHandler xHandler = getHandlerForTag(tagName);
            Object value = xHandler.evaluate(saxer);

            if (value instanceof KeyValue) {
                map.put(tagName, ((KeyValue) value).value);
            } else {
                map.put(tagName, value);
            }

            // A container's end tag follows its last child; consuming it here lets the loop move
            // on to the container's next sibling.
            if (saxer.peek() instanceof EndElement) {
                String tag = ((EndElement) saxer.peek()).getTag();

                if (tag.equals("Problems") || tag.equals("MaterialParts")) {
                    saxer.pop();
                }
            }

            // Each Problem or MaterialPart is taken out of the map right after it is read, so it
            // is added once and not counted again on later passes.
            DateBOMProblem dateProblem = (DateBOMProblem) map.get("Problem");

            if (dateProblem != null) {
                dateProblems.addDateBOMProblem(dateProblem);
                map.remove("Problem");
            }

            PartBOMProblem mtlPartBOMProblem = (PartBOMProblem) map
                .get("MaterialPart");

            // A material part without a problem is dropped.
            if (mtlPartBOMProblem != null) {
                if (mtlPartBOMProblem.hasProblem()) {
                    woProblems.addPartBOMProblem(mtlPartBOMProblem);
                }
                map.remove("MaterialPart");
            }
        }

        saxer.pop();

        // The date-problem holder is added only when at least one date problem was found, and it
        // comes after all material problems.
        if (dateProblems.hasProblem()) {
            woProblems.addPartBOMProblem(dateProblems);
        }

        // Sequence must be integer text, e.g. "30" gives 30; a missing or non-numeric value makes
        // parseInt throw NumberFormatException.
        final int SEQ_NUMBER = Integer.parseInt((String) map
            .get("Sequence"));
        final String DEPARTMENT_CODE = (String) map.get("Department");
        final String RESOURCE_CODE = (String) map.get("Resource");

        // Fill in the resource information for each PartBOMProblem object

        BasicResource resource = new BasicResource() {
            // Overridden to return the department read from this sequence.
            public String getDepartmentCode() {
                return DEPARTMENT_CODE;
            }
        };

        // Every resource built here is marked as not an outside service.
        resource.setOutsideService(false);
        resource.setResourceCode(RESOURCE_CODE);

        // Each PartBOMProblem gets the same resource object reference.
    
        for (int i = 0; i < woProblems.getPartBOMProblemCount(); i++) {
            PartBOMProblem partBOMProblem = woProblems.getPartBOMProblem(i);
            partBOMProblem.setResource(resource);
            partBOMProblem.setSequence(SEQ_NUMBER);
            woPartProblemList.addPartBOMProblem(partBOMProblem);
        }

        // The problems are delivered through the shared list; the return value carries no data.
        return "";
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("Problem")) {
            return dateProblemHandler;
        } else if (tag.equals("MaterialPart")) {
            return materialHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
