// Stand-in for the ERP server (not the maker's code): reads a request document, answers it from the in-memory plant (changing it where the request says so) and returns the response document.
package com.cms.server;

import com.cms.server.Plant.DownTime;
import com.cms.server.Plant.Part;
import com.cms.server.Plant.Production;
import com.cms.server.Plant.Resource;
import com.cms.server.Plant.Routing;
import com.cms.server.Plant.Shipment;
import com.cms.server.Plant.WorkOrder;

import java.io.StringReader;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class ErpServer {
    private static final String STATUS = "CMS_ServiceResponse";
    private static final Map<String, String> RESPONSES = new HashMap<>();
    /** Replies read as status replies (StatusResponseHandler / UnexpectedServiceResponseHandler): errors go there. */
    private static final Set<String> STATUS_REPLIES = Set.of(STATUS, "SchedulerResponse_SplitWorkOrder",
            "RepetitiveSchedulerResponse_CreateNewRun", "SchedulerResponse_SaveCapacityRecord",
            "RepetitiveResponse_SaveCapacityRecord", "SchedulerResponse_CreateWorkOrder");

    static {
        String[] pairs = {
            "SplitWorkOrder", "SchedulerResponse_SplitWorkOrder",
            "CreateNewRun", "RepetitiveSchedulerResponse_CreateNewRun",
            "GetResourceDownTimeRecords", "SchedulerResponse_GetResourceDowntimeRecords",
            "RepetitiveGetResourceDownTimeRecords", "RepetitiveResponse_GetResourceDownTimeRecords",
            "MaintainScheduledDownTime", "SchedulerResponse_GetResourceDowntimeRecords",
            "RepetitiveMaintainScheduledDownTime", "RepetitiveResponse_GetResourceDownTimeRecords",
            "GetWorkOrderList", "SchedulerResponse_GetWorkOrderList",
            "RepetitiveGetWorkOrderList", "RepetitiveResponse_GetWorkOrderList",
            "GetSchedule", "SchedulerResponse_GetSchedule",
            "RepetitiveGetSchedule", "RepetitiveResponse_GetSchedule",
            "RescheduleProduction", "SchedulerResponse_RescheduleProduction",
            "RepetitiveRescheduleProduction", "RepetitiveResponse_RescheduleProduction",
            "RunShortTermScheduling", "SchedulerResponse_RunShortTermScheduling",
            "RepetitiveRunShortTermSchedule", "RepetitiveResponse_RunShortTermSchedule",
            "GetDepartmentResourceCapacity", "SchedulerResponse_GetDepartmentResourceCapacity",
            "RepetitiveGetDepartmentResourceCapacity", "RepetitiveResponse_GetDepartmentResourceCapacity",
            "SaveCapacityRecord", "SchedulerResponse_SaveCapacityRecord",
            "RepetitiveSaveCapacityRecord", "RepetitiveResponse_SaveCapacityRecord",
            "CreateWorkOrder", "SchedulerResponse_CreateWorkOrder",
            "FixSequenceSchedule", "SchedulerResponse_GetSchedule",
            "RepetitiveFixSequenceSchedule", "RepetitiveResponse_GetSchedule",
            "GetAvailableCapacity", "SchedulerResponse_GetAvailableCapacity",
            "RepetitiveGetAvailableCapacity", "RepetitiveResponse_GetAvailableCapacity",
            "GetWorkOrderSchedOptions", "SchedulerResponse_GetWorkOrderSchedOptions",
            "AnalyzeWhiteboardBOM", "SchedulerResponse_AnalyzeWhiteboardBOM",
            "RepetitiveAnalyzeWhiteboardBOM", "RepetitiveResponse_AnalyzeWhiteboardBOM",
            "GetWorkOrderNotes", "ReceiveWorkOrderNotes",
            "SaveWorkOrderNotes", STATUS,
            "SchedulerMarkWorkOrderPriority", STATUS,
            "GetSalesOrderShippingSchedule", "CMS_ServiceResponse_GetSalesOrderShippingSchedule",
            "DeleteWorkOrder", "SchedulerResponse_DeleteWorkOrder",
            "RepetitiveDeleteWorkOrder", "RepetitiveResponse_DeleteWorkOrder",
            "GetResources", "CMS_Response_GetResources",
            "GetDownTimeReasons", "CMS_Response_GetDownTimeReasons",
            "GetPartContainerCodes", "CMS_Response_GetPartContainerCodes",
            "GetPartRoutings", "CMS_Response_GetPartRoutings",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            RESPONSES.put(pairs[i], pairs[i + 1]);
        }
    }

    private static Plant plant;

    private ErpServer() {
    }

    /** Answers one request document; the plant is loaded on the first call. */
    public static synchronized String handle(String requestXml) {
        String name = "", id = "0";
        try {
            Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(requestXml))).getDocumentElement();
            name = req.getTagName();
            id = Xml.text(req, "ID").isEmpty() ? "0" : Xml.text(req, "ID");
            String response = RESPONSES.get(name);
            if (response == null) {
                return status(STATUS, id, List.of("Unknown request " + name));
            }
            if (plant == null) {
                plant = Plant.load();
            }
            List<String> errors = new ArrayList<>();
            Xml x = new Xml().open(response).leaf("ID", id);
            answer(name, req, x, errors);
            if (!errors.isEmpty() && !name.contains("DownTime")) {
                // data replies cannot carry messages: the client reads a CMS_ServiceResponse instead
                return status(STATUS_REPLIES.contains(response) ? response : STATUS, id, errors);
            }
            return x.close(response).toString();
        } catch (Exception e) {
            return status(STATUS, id, List.of("Request " + name + " failed: " + e));
        }
    }

    /** Forgets the plant; the next request loads the data file again. */
    public static synchronized void reset() {
        plant = null;
    }

    private static String status(String response, String id, List<String> errors) {
        return new Xml().open(response).leaf("ID", id).errors(errors).close(response).toString();
    }

    /** Writes the payload, or adds the errors (then nothing has been changed). */
    private static void answer(String name, Element req, Xml x, List<String> errors) {
        boolean repetitive = name.startsWith("Repetitive");
        switch (name) {
            case "GetSchedule": case "RepetitiveGetSchedule":
                break;
            case "RescheduleProduction": case "RepetitiveRescheduleProduction":
                reschedule(req, repetitive, errors);
                break;
            case "RunShortTermScheduling": case "RepetitiveRunShortTermSchedule":
                runShortTerm(req, repetitive, errors);
                break;
            case "FixSequenceSchedule": case "RepetitiveFixSequenceSchedule":
                fix(req, errors);
                break;
            case "DeleteWorkOrder": case "RepetitiveDeleteWorkOrder":
                if (plant.workOrders.remove(Xml.text(req, "WorkOrder")) == null) {
                    errors.add("Work order " + Xml.text(req, "WorkOrder") + " does not exist");
                }
                break;
            case "SplitWorkOrder":
                split(req, errors);
                return;
            case "CreateWorkOrder":
                createWorkOrder(Xml.kid(req, "WorkOrder"), errors);
                return;
            case "CreateNewRun":
                createRun(req, errors);
                return;
            case "SaveCapacityRecord": case "RepetitiveSaveCapacityRecord":
                saveCapacity(Xml.kid(req, "CapacityRecord"), errors);
                return;
            case "SchedulerMarkWorkOrderPriority":
                workOrder(Xml.text(req, "WorkOrder"), errors).ifPresent(wo -> wo.priority = Xml.text(req, "Priority").equals("1"));
                return;
            case "SaveWorkOrderNotes":
                saveNotes(req, errors);
                return;
            case "GetWorkOrderNotes":
                notes(req, x, errors);
                return;
            case "GetResourceDownTimeRecords": case "RepetitiveGetResourceDownTimeRecords":
            case "MaintainScheduledDownTime": case "RepetitiveMaintainScheduledDownTime":
                downTime(req, x);
                return;
            case "GetWorkOrderList": case "RepetitiveGetWorkOrderList":
                workOrderList(req, x, repetitive);
                return;
            case "GetDepartmentResourceCapacity": case "RepetitiveGetDepartmentResourceCapacity":
                capacity(req, x, errors);
                return;
            case "GetAvailableCapacity": case "RepetitiveGetAvailableCapacity":
                availableCapacity(req, x, repetitive, errors);
                return;
            case "GetWorkOrderSchedOptions":
                for (Map.Entry<String, String> o : plant.options.entrySet()) {
                    x.leaf(o.getKey(), o.getValue());
                }
                return;
            case "AnalyzeWhiteboardBOM": case "RepetitiveAnalyzeWhiteboardBOM":
                bom(req, x);
                return;
            case "GetSalesOrderShippingSchedule":
                shippingSchedule(req, x);
                return;
            case "GetResources":
                x.open("ResourceList");
                for (Resource r : plant.resources.values()) {
                    x.open("Resource").leaf("ResourceCode", r.code).leaf("DepartmentCode", r.dept.code).leaf("Name", r.name)
                            .leaf("MachineGroupCode", r.machineGroup).close("Resource");
                }
                x.close("ResourceList");
                return;
            case "GetDownTimeReasons":
                codes(x, plant.reasons);
                return;
            case "GetPartContainerCodes":
                Part part = plant.parts.get(Xml.text(req, "PartNumber"));
                Map<String, String> codes = new LinkedHashMap<>();
                for (Part p : plant.parts.values()) {
                    if (part == null || p == part) {
                        codes.putAll(p.containers);
                    }
                }
                codes(x, codes);
                return;
            case "GetPartRoutings": // code part/sequence, value: its resource, then the alternates[; a family part's components]
                Map<String, String> routings = new LinkedHashMap<>();
                for (Part p : plant.parts.values()) {
                    for (Routing rt : p.routing.values()) {
                        StringBuilder resources = new StringBuilder(rt.resource.code);
                        rt.alternates.forEach(alt -> resources.append(',').append(alt.code));
                        resources.append(p.components.isEmpty() ? "" : ";" + String.join(",", p.components));
                        routings.put(p.number + "/" + rt.sequence, resources.toString());
                    }
                }
                codes(x, routings);
                return;
            default:
                throw new IllegalStateException("No answer for " + name);
        }
        if (errors.isEmpty()) {
            ScheduleWriter.write(plant, x, req, repetitive); // the schedule-returning requests
        }
    }

    private static Optional<WorkOrder> workOrder(String number, List<String> errors) {
        WorkOrder wo = plant.workOrders.get(number);
        if (wo == null) {
            errors.add("Work order " + number + " does not exist");
        }
        return Optional.ofNullable(wo);
    }

    private static void codes(Xml x, Map<String, String> codes) {
        for (Map.Entry<String, String> c : codes.entrySet()) {
            x.open("Entry").leaf("Code", c.getKey()).leaf("Value", c.getValue()).close("Entry");
        }
    }

    // ---- requests that change the plant ----

    /** Moves each production to the target resource, time (F from its start, B back from its end) and queue. */
    private static void reschedule(Element req, boolean repetitive, List<String> errors) {
        Resource target = plant.resource(Xml.kid(req, "Resource"));
        if (target == null) {
            errors.add("Unknown target resource");
            return;
        }
        List<Element> items = Xml.kids(Xml.kid(req, "PlannedProductions"), "PlannedProduction");
        for (Element e : items) {
            if (plant.production(Xml.text(e, "WorkOrder"), (int) Xml.number(e, "SequenceNumber", 0)) == null) {
                errors.add("Work order " + Xml.text(e, "WorkOrder") + " has no sequence " + Xml.text(e, "SequenceNumber"));
            }
        }
        if (!errors.isEmpty()) {
            return;
        }
        boolean backward = Xml.text(req, "SchedulingType").equals("B");
        for (Element e : items) {
            Production p = plant.production(Xml.text(e, "WorkOrder"), (int) Xml.number(e, "SequenceNumber", 0));
            WorkOrder wo = p.wo;
            p.resource = target;
            p.queue = (int) Xml.number(e, "QueueNumber", p.queue);
            if (Xml.has(e, "RunQuantity")) {
                p.quantity = (int) Xml.number(e, "RunQuantity", p.quantity);
                p.runMinutes = plant.routing(p).runMinutes(p.quantity);
            }
            if (Xml.has(e, "SetUpTime")) {
                p.setupMinutes = (int) Math.round(Xml.number(e, "SetUpTime", 0) * 60);
            }
            if (Xml.has(e, "SequenceStartDate")) {
                p.start = backward ? Plant.timestamp(Xml.text(e, "SequenceCompletionDate")).minusMinutes(p.minutes())
                        : Plant.timestamp(Xml.text(e, "SequenceStartDate"));
            }
            wo.customerPo = Xml.has(e, "CustomerPoNbr") ? Xml.text(e, "CustomerPoNbr") : wo.customerPo;
            wo.customerPart = Xml.has(e, "CustomerPart") ? Xml.text(e, "CustomerPart") : wo.customerPart;
            wo.release = Xml.has(e, "ReleaseNumber") ? Xml.text(e, "ReleaseNumber") : wo.release;
            wo.quantity = Xml.number(e, "QuantityRequiredWO", wo.quantity);
            if (Xml.has(e, "ParallelResources")) {
                p.parallel.clear();
                for (Element r : Xml.kids(Xml.kid(e, "ParallelResources"), "Resource")) {
                    if (plant.resource(r) != null) {
                        p.parallel.add(plant.resource(r));
                    }
                }
            }
            if (repetitive) {
                p.index = (int) Xml.number(e, "Index", p.index);
                p.fixed = Xml.has(e, "Fix");
                wo.salesOrder = Xml.has(e, "OrderNumber") ? Xml.text(e, "OrderNumber") : wo.salesOrder;
                wo.salesItem = Xml.has(e, "OrderItem") ? Xml.text(e, "OrderItem") : wo.salesItem;
                wo.container = Xml.has(e, "ContainerCode") ? Xml.text(e, "ContainerCode") : wo.container;
                for (Element c : Xml.kids(Xml.kid(e, "FamilyComponents"), "Component")) {
                    for (Plant.Component k : wo.components) {
                        if (k.part.equals(Xml.text(c, "PartNumber"))) {
                            k.order = Xml.text(c, "OrderNumber");
                            k.item = Xml.text(c, "OrderItem");
                            k.container = Xml.text(c, "ContainerCode");
                        }
                    }
                }
            }
        }
    }

    /**
     * Lays the queued productions (StartQueue..EndQueue, not 999; runs for R, work orders for S) of the resource (or
     * of every listed resource) end to end in queue order from the run start, after an earlier-queued production
     * running then (the anchor); fixed ones stay.
     */
    private static void runShortTerm(Element req, boolean repetitive, List<String> errors) {
        List<Resource> targets = new ArrayList<>();
        if (Xml.has(req, "Resource")) {
            targets.add(plant.resource(Xml.kid(req, "Resource")));
        } else {
            for (Element d : Xml.kids(Xml.kid(req, "DepartmentList"), "Department")) {
                for (Element r : Xml.kids(Xml.kid(d, "ResourceList"), "Resource")) {
                    targets.add(plant.resource(r));
                }
            }
        }
        if (targets.contains(null)) {
            errors.add("Unknown resource");
            return;
        }
        LocalDateTime runStart = Plant.date(Xml.text(req, "RunStartDate")).atTime(Plant.time(Xml.text(req, "RunStartTime")));
        int first = (int) Xml.number(req, "StartQueue", 1), last = (int) Xml.number(req, "EndQueue", Plant.UNSCHEDULED);
        for (Resource r : targets) {
            LocalDateTime cursor = runStart;
            List<Production> queued = new ArrayList<>();
            for (Production p : plant.productions(r)) {
                if (p.wo.repetitive != repetitive) {
                    continue;
                } else if (p.queue < first && !p.start.isAfter(cursor) && p.end().isAfter(cursor)) {
                    cursor = p.end();
                } else if (p.queue >= first && p.queue <= last && p.queue != Plant.UNSCHEDULED) {
                    queued.add(p);
                }
            }
            queued.sort(Comparator.comparingInt((Production p) -> p.queue));
            for (Production p : queued) {
                if (!p.fixed) {
                    p.start = cursor;
                }
                cursor = p.end().isAfter(cursor) ? p.end() : cursor;
            }
        }
    }

    private static void fix(Element req, List<String> errors) {
        Element e = Xml.kid(req, "PlannedProduction");
        Production p = plant.production(Xml.text(e, "WorkOrder"), (int) Xml.number(e, "Sequence", 0));
        if (p == null) {
            errors.add("Work order " + Xml.text(e, "WorkOrder") + " has no sequence " + Xml.text(e, "Sequence"));
        } else {
            p.fixed = Xml.text(req, "PriorityIndicator").equals("S");
        }
    }

    /** Reduces the work order to RequiredQuantity and makes a new one of ReducedQuantity (unscheduled, after it). */
    private static void split(Element req, List<String> errors) {
        WorkOrder wo = workOrder(Xml.text(req, "WorkOrder"), errors).orElse(null);
        if (wo == null) {
            return;
        }
        double keep = Xml.number(req, "RequiredQuantity", 0), moved = Xml.number(req, "ReducedQuantity", 0);
        String number = Xml.text(req, "ReducedWorkOrder");
        if (keep <= 0 || keep >= wo.quantity) {
            errors.add("The new required quantity " + keep + " must be above 0 and below the required quantity "
                    + wo.quantity + " of work order " + wo.number);
        }
        if (moved <= 0) {
            moved = wo.quantity - keep;
        }
        if (plant.workOrders.containsKey(number)) {
            errors.add("Work order " + number + " already exists");
        }
        if (!errors.isEmpty()) {
            return;
        }
        WorkOrder split = new WorkOrder();
        split.number = number.isEmpty() ? plant.newNumber() : number;
        split.parent = wo.number;
        split.part = wo.part;
        split.quantity = moved;
        split.required = wo.required;
        split.customerId = wo.customerId;
        split.customerName = wo.customerName;
        split.customerPart = wo.customerPart;
        split.customerPo = wo.customerPo;
        split.release = wo.release;
        split.salesOrder = wo.salesOrder;
        split.salesItem = wo.salesItem;
        split.done.addAll(wo.done);
        plant.add(split);
        wo.quantity = keep;
        for (Production p : new ArrayList<>(wo.productions)) {
            p.quantity = (int) Math.min(p.quantity, keep);
            p.runMinutes = plant.routing(p).runMinutes(p.quantity);
            plant.addProduction(split, plant.routing(p), p.resource, (int) moved, Plant.UNSCHEDULED, p.end());
        }
    }

    private static void createWorkOrder(Element e, List<String> errors) {
        String number = Xml.text(e, "WorkOrderNumber");
        Part part = plant.parts.get(Xml.text(e, "Part"));
        double quantity = Xml.number(e, "RequiredQuantity", 0);
        if (part == null || part.routing.isEmpty()) {
            errors.add("Part " + Xml.text(e, "Part") + " does not exist or has no routing");
        }
        if (quantity <= 0) {
            errors.add("The required quantity must be above 0");
        }
        if (plant.workOrders.containsKey(number)) {
            errors.add("Work order " + number + " already exists");
        }
        if (!errors.isEmpty()) {
            return;
        }
        LocalTime time = Xml.text(e, "RequiredTime").isEmpty() ? LocalTime.of(16, 0) : Plant.time(Xml.text(e, "RequiredTime"));
        WorkOrder wo = plant.createWorkOrder(number.isEmpty() ? plant.newNumber() : number, part.number, quantity,
                Plant.date(Xml.text(e, "RequiredDate")).atTime(time));
        Element order = Xml.kid(e, "OrderInformation");
        wo.salesOrder = Xml.text(order, "OrderNumber");
        wo.salesItem = Xml.text(order, "OrderItem");
    }

    /**
     * A new repetitive run (a work order without parent) of the part sequence on the resource, from (F) or to (B) the
     * time; a family part planned as a family (FamilyPartPlanningMode F) makes its components, not yet for an order.
     */
    private static void createRun(Element req, List<String> errors) {
        Part part = plant.parts.get(Xml.text(req, "PartNumber"));
        Routing rt = part == null ? null : part.routing.get((int) Xml.number(req, "SequenceNumber", 0));
        Resource r = plant.resource(Xml.kid(req, "Resource"));
        int quantity = (int) Xml.number(req, "RequiredQuantity", 0);
        if (rt == null) {
            errors.add("Part " + Xml.text(req, "PartNumber") + " has no routing sequence " + Xml.text(req, "SequenceNumber"));
        }
        if (r == null) {
            errors.add("Unknown resource");
        }
        if (quantity <= 0) {
            errors.add("The run quantity must be above 0");
        }
        if (!errors.isEmpty()) {
            return;
        }
        LocalDateTime at = Plant.date(Xml.text(req, "Date")).atTime(Plant.time(Xml.text(req, "Time")));
        String q = Xml.text(req, "Queue");
        int queue = q.matches("\\d+") && Integer.parseInt(q) < Plant.UNSCHEDULED ? Integer.parseInt(q) : 0;
        if (queue == 0) {
            for (Production p : plant.productions(r)) {
                queue = p.wo.repetitive && p.queue < Plant.UNSCHEDULED ? Math.max(queue, p.queue) : queue;
            }
            queue = Math.min(queue + 10, Plant.UNSCHEDULED - 1);
        }
        WorkOrder run = new WorkOrder();
        run.number = plant.newNumber();
        run.part = part.number;
        run.quantity = quantity;
        run.repetitive = true;
        run.allowOrderAssoc = part.allowOrderAssoc;
        if (Xml.text(req, "FamilyPartPlanningMode").equals("F")) {
            for (String component : part.components) {
                Plant.Component k = new Plant.Component();
                k.part = component;
                run.components.add(k);
            }
        }
        plant.add(run);
        Production p = plant.addProduction(run, rt, r, quantity, queue, at);
        if (Xml.text(req, "SchedulingType").equals("B")) {
            p.start = at.minusMinutes(p.minutes());
        }
        run.required = p.end();
    }

    /** Replaces the resource's capacity ranges of the day (an empty list removes them). */
    private static void saveCapacity(Element e, List<String> errors) {
        Resource r = plant.resource(Xml.kid(e, "Resource"));
        if (r == null) {
            errors.add("Unknown resource");
            return;
        }
        List<int[]> ranges = new ArrayList<>();
        for (Element c : Xml.kids(Xml.kid(e, "CapacityTimeRanges"), "CapacityTimeRange")) {
            int[] range = {Plant.minute(Plant.time(Xml.text(c, "StartTime"))), Plant.minute(Plant.time(Xml.text(c, "EndTime")))};
            if (range[1] <= range[0]) {
                errors.add("Capacity range " + Xml.text(c, "StartTime") + " - " + Xml.text(c, "EndTime") + " ends before it starts");
            }
            ranges.add(range);
        }
        if (errors.isEmpty()) {
            LocalDate day = Plant.date(Xml.text(e, "Date"));
            if (ranges.isEmpty()) {
                r.capacity.remove(day);
            } else {
                r.capacity.put(day, ranges);
            }
        }
    }

    /** Stores the notes page(s) sent after the work order: {@code <Page><PageNumber/><Text/></Page>}. */
    private static void saveNotes(Element req, List<String> errors) {
        WorkOrder wo = workOrder(Xml.text(req, "WorkOrder"), errors).orElse(null);
        if (wo == null) {
            return;
        }
        for (Element page : Xml.kids(req, null)) {
            if (page.getTagName().equals("ID") || page.getTagName().equals("WorkOrder")) {
                continue;
            }
            int number = Xml.text(page, "PageNumber").matches("\\d+") ? Integer.parseInt(Xml.text(page, "PageNumber")) : 1;
            wo.notes.put(number, Xml.has(page, "Text") ? Xml.text(page, "Text") : page.getTextContent().trim());
            wo.notesModified = LocalDateTime.now();
        }
    }

    /**
     * Down time list of the resource from StartDate on; Maintain… first adds, updates or deletes the record. Errors
     * (unknown record, overlap, end not after start) go in the root Messages, last child of the response.
     */
    private static void downTime(Element req, Xml x) {
        List<String> errors = new ArrayList<>();
        Element key = Xml.kid(req, "RecordKey");
        Resource r = plant.resource(key != null ? Xml.kid(key, "Resource") : Xml.kid(req, "Resource"));
        String mode = Xml.text(req, "Mode");
        if (r == null) {
            errors.add("Unknown resource");
        } else if (!mode.isEmpty()) {
            DownTime old = null;
            if (!mode.equals("ADD")) {
                LocalDate date = Plant.date(Xml.text(key, "Date"));
                LocalTime start = Plant.time(Xml.text(key, "StartTime"));
                for (DownTime d : r.downTimes) {
                    old = d.date.equals(date) && d.start.equals(start) ? d : old;
                }
                if (old == null) {
                    errors.add("No down time record on " + Xml.text(key, "Date") + " at " + Xml.text(key, "StartTime"));
                }
            }
            if (mode.equals("DELETE") && old != null) {
                r.downTimes.remove(old);
            } else if (errors.isEmpty()) {
                Element info = Xml.kid(req, "UpdateInfo");
                DownTime d = new DownTime();
                d.date = Plant.date(Xml.text(info, "Date"));
                d.start = Plant.time(Xml.text(info, "StartTime"));
                d.end = Plant.time(Xml.text(info, "EndTime"));
                d.reason = Xml.text(info, "ReasonCode");
                d.serviceWorkOrder = old == null ? "" : old.serviceWorkOrder;
                if (!d.end.isAfter(d.start)) {
                    errors.add("The down time must end after it starts");
                }
                for (DownTime o : r.downTimes) {
                    if (o != old && o.date.equals(d.date) && o.start.isBefore(d.end) && d.start.isBefore(o.end)) {
                        errors.add("The down time overlaps the record on " + o.date.format(Plant.DATE) + " from "
                                + o.start.format(Plant.TIME) + " to " + o.end.format(Plant.TIME));
                    }
                }
                if (errors.isEmpty()) {
                    r.downTimes.remove(old);
                    r.downTimes.add(d);
                }
            }
        }
        x.open("DownTimeRecords");
        if (r != null) {
            LocalDate from = Plant.date(Xml.text(req, "StartDate"));
            r.downTimes.sort(Comparator.comparing((DownTime d) -> d.date).thenComparing(d -> d.start));
            for (DownTime d : r.downTimes) {
                if (!d.date.isBefore(from)) {
                    ScheduleWriter.downTime(x, plant, d);
                }
            }
        }
        x.close("DownTimeRecords");
        if (!errors.isEmpty()) {
            x.errors(errors);
        }
    }

    // ---- read-only requests ----

    /** Work orders (S) or runs (R) with a production in the horizon or unscheduled. */
    private static void workOrderList(Element req, Xml x, boolean repetitive) {
        LocalDateTime from = Plant.date(Xml.text(req, "StartDate")).atStartOfDay();
        LocalDateTime to = from.plusDays((long) Xml.number(req, "Horizon", 7));
        x.open("WorkOrderList");
        for (WorkOrder wo : plant.workOrders.values()) {
            boolean shown = wo.productions.isEmpty();
            for (Production p : wo.productions) {
                shown |= p.queue == Plant.UNSCHEDULED || p.start.isBefore(to) && p.end().isAfter(from);
            }
            if (wo.repetitive != repetitive || !shown) {
                continue;
            }
            Part part = plant.parts.get(wo.part);
            LocalDateTime start = wo.required, stop = wo.required, critical = wo.required;
            List<Resource> routed = new ArrayList<>();
            for (Production p : wo.productions) {
                start = p.start.isBefore(start) ? p.start : start;
                stop = p.end().isAfter(stop) ? p.end() : stop;
                critical = plant.criticalStart(p).isBefore(critical) ? plant.criticalStart(p) : critical;
                if (!routed.contains(p.resource)) {
                    routed.add(p.resource);
                }
            }
            x.open("WorkOrderInfo").leaf("WorkOrder", wo.number).leaf("PartNumber", part.number)
                    .leaf("PartDescription", part.description).leaf("UnitOfMeasure", part.uom).leaf("CustomerId", wo.customerId)
                    .leaf("CustomerName", wo.customerName).leaf("QuantityRequired", wo.quantity)
                    .leaf("QuantityCompleted", wo.completed).leaf("RequiredDate", ScheduleWriter.ts(wo.required))
                    .leaf("StartDate", ScheduleWriter.ts(start)).leaf("StopDate", ScheduleWriter.ts(stop))
                    .leaf("CriticalStartDate", ScheduleWriter.ts(critical)).open("ResourceList");
            for (Resource r : routed) {
                x.open("Resource").leaf("ResourceCode", r.code).leaf("DepartmentCode", r.dept.code).leaf("Name", r.name)
                        .leaf("MachineGroupCode", r.machineGroup).close("Resource");
            }
            x.close("ResourceList").open("SequenceList");
            for (int seq : part.routing.keySet()) {
                x.open("Sequence").leaf("SequenceNumber", seq).leaf("SequenceStatus", wo.done.contains(seq) ? "C" : "O")
                        .close("Sequence");
            }
            x.close("SequenceList").leaf("CustomerPart", wo.customerPart).leaf("ReleaseNumber", wo.release);
            ScheduleWriter.fields(x, wo.fields);
            x.close("WorkOrderInfo");
        }
        x.close("WorkOrderList");
    }

    /** The capacity ranges of the resource on StartDate, echoing resource and date (fixed positions, R9). */
    private static void capacity(Element req, Xml x, List<String> errors) {
        Resource r = plant.resource(Xml.kid(req, "Resource"));
        if (r == null) {
            errors.add("Unknown resource");
            return;
        }
        LocalDate day = Plant.date(Xml.text(req, "StartDate"));
        x.open("CapacityRecord").open("Resource").leaf("ResourceCode", r.code).leaf("DepartmentCode", r.dept.code)
                .close("Resource").leaf("Date", day.format(Plant.DATE)).open("CapacityTimeRanges");
        for (int[] range : r.capacity.getOrDefault(day, List.of())) {
            x.open("CapacityTimeRange").leaf("StartTime", Plant.clock(range[0]).format(Plant.TIME))
                    .leaf("EndTime", Plant.clock(range[1]).format(Plant.TIME)).close("CapacityTimeRange");
        }
        x.close("CapacityTimeRanges").close("CapacityRecord");
    }

    /** Working time per day (capacity records or shifts, less down time): DailyDetails for S, a flat TimeRanges list for R. */
    private static void availableCapacity(Element req, Xml x, boolean repetitive, List<String> errors) {
        Resource r = plant.resource(Xml.kid(req, "Resource"));
        if (r == null) {
            errors.add("Unknown resource");
            return;
        }
        LocalDate from = Plant.date(Xml.text(req, "StartDate"));
        int days = (int) Xml.number(req, "Horizon", 7);
        x.open(repetitive ? "TimeRanges" : "AvailableCapacity");
        for (LocalDate day = from; day.isBefore(from.plusDays(days)); day = day.plusDays(1)) {
            List<int[]> ranges = plant.availableNet(r, day);
            if (!repetitive && !ranges.isEmpty()) {
                x.open("DailyDetail");
            }
            for (int[] range : ranges) {
                x.open("TimeRange").leaf("StartTime", ScheduleWriter.ts(day.atTime(Plant.clock(range[0]))))
                        .leaf("EndTime", ScheduleWriter.ts(day.atTime(Plant.clock(range[1])))).close("TimeRange");
            }
            if (!repetitive && !ranges.isEmpty()) {
                x.close("DailyDetail");
            }
        }
        x.close(repetitive ? "TimeRanges" : "AvailableCapacity");
    }

    private static void notes(Element req, Xml x, List<String> errors) {
        WorkOrder wo = workOrder(Xml.text(req, "WorkOrder"), errors).orElse(null);
        if (wo == null) {
            return;
        }
        x.leaf("WorkOrder", wo.number).leaf("DateModified", ScheduleWriter.ts(wo.notesModified)).open("Notes");
        for (Map.Entry<Integer, String> page : wo.notes.entrySet()) {
            x.open("Page").leaf("PageNumber", page.getKey()).leaf("Text", page.getValue()).close("Page");
        }
        x.close("Notes");
    }

    /**
     * For each work order sequence asked: the work order's part short at its last operation, and the materials of the
     * sequence short, on the days of the horizon where their projected balance is negative.
     */
    private static void bom(Element req, Xml x) {
        LocalDate from = Plant.date(Xml.text(req, "StartDate"));
        LocalDate to = from.plusDays((long) Xml.number(req, "Horizon", 7));
        x.open("WorkOrderList");
        for (Element entry : Xml.kids(Xml.kid(req, "WorkOrderList"), "WorkOrderEntry")) {
            WorkOrder wo = plant.workOrders.get(Xml.text(entry, "WorkOrder"));
            if (wo == null) {
                continue;
            }
            Part part = plant.parts.get(wo.part);
            x.open("WorkOrderEntry").leaf("WorkOrder", wo.number).leaf("LastOperationSequence", part.routing.lastKey())
                    .open("PartList").open("Part").leaf("PartNumber", part.number).leaf("PartDescription", part.description)
                    .leaf("MajorGroupCode", part.majorGroup).open("SequenceList");
            for (Element s : Xml.kids(Xml.kid(entry, "SequenceList"), "Sequence")) {
                int seq = Integer.parseInt(s.getTextContent().trim());
                Production p = plant.production(wo.number, seq);
                Resource r = p != null ? p.resource : part.routing.containsKey(seq) ? part.routing.get(seq).resource : null;
                x.open("SequenceElement").leaf("Sequence", seq).leaf("Department", r == null ? "" : r.dept.code)
                        .leaf("Resource", r == null ? "" : r.code);
                problems(x, seq == part.routing.lastKey() ? plant.shortages(part.number, from, to) : Map.of());
                x.open("MaterialParts");
                for (Plant.Material m : part.materials) {
                    Part mp = plant.parts.get(m.part);
                    if (m.sequence == seq) {
                        x.open("MaterialPart").leaf("PartNumber", m.part).leaf("PartDescription", mp == null ? "" : mp.description)
                                .leaf("MajorGroupCode", mp == null ? "" : mp.majorGroup);
                        problems(x, plant.shortages(m.part, from, to));
                        x.close("MaterialPart");
                    }
                }
                x.close("MaterialParts").close("SequenceElement");
            }
            x.close("SequenceList").close("Part").close("PartList").close("WorkOrderEntry");
        }
        x.close("WorkOrderList");
    }

    private static void problems(Xml x, Map<LocalDate, Double> shortages) {
        x.open("Problems");
        for (Map.Entry<LocalDate, Double> s : shortages.entrySet()) {
            x.open("Problem").leaf("Date", s.getKey().format(Plant.DATE)).leaf("NetBalance", Math.round(s.getValue() * 100) / 100.0).close("Problem");
        }
        x.close("Problems");
    }

    /**
     * Shipping schedule entries up to EndDate/EndTime (and from StartDate/StartTime), of the part (blank = all) and,
     * when a resource is given, of parts routed over it; paged by the Range (Start = first index, PageSize; the reply's Content-Range gives Start, End = last index sent, Total).
     */
    private static void shippingSchedule(Element req, Xml x) {
        String fromTime = Xml.text(req, "StartTime"), toTime = Xml.text(req, "EndTime");
        LocalDateTime from = Plant.date(Xml.text(req, "StartDate")).atTime(fromTime.isEmpty() ? LocalTime.MIN : Plant.time(fromTime));
        LocalDateTime to = Plant.date(Xml.text(req, "EndDate")).atTime(toTime.isEmpty() ? LocalTime.MAX : Plant.time(toTime));
        String part = Xml.text(req, "StartingPart");
        Resource r = plant.resource(Xml.text(req, "ResourceCode"), Xml.text(req, "DepartmentCode"));
        List<Shipment> found = new ArrayList<>();
        for (Shipment s : plant.shipments) {
            boolean routed = r == null || Xml.text(req, "ResourceCode").isEmpty();
            for (Part p : plant.parts.values()) { // the part's routing, or that of a family part making it
                if (!routed && (p.number.equals(s.part) || p.components.contains(s.part))) {
                    for (Routing rt : p.routing.values()) {
                        routed |= rt.resource == r || rt.alternates.contains(r);
                    }
                }
            }
            if (!s.time.isBefore(from) && !s.time.isAfter(to) && (part.isEmpty() || part.equals(s.part)) && routed) {
                found.add(s);
            }
        }
        Element range = Xml.kid(req, "Range");
        int first = (int) Xml.number(range, "Start", 0), count = (int) Xml.number(range, "PageSize", 100);
        int end = Math.min(found.size(), first + count);
        x.open("Content-Range").leaf("Start", first).leaf("End", Math.max(first, end) - 1).leaf("Total", found.size()).leaf("PageSize", count)
                .close("Content-Range").open("Entries");
        for (Shipment s : found.subList(Math.min(first, end), end)) {
            Part p = plant.parts.get(s.part);
            x.open("Entry").leaf("ShipDate", s.time.toLocalDate().format(Plant.DATE))
                    .leaf("ShipTime", s.time.toLocalTime().format(Plant.TIME)).leaf("OrderNumber", s.order)
                    .leaf("ItemNumber", s.item).leaf("ReleaseNumber", s.release).leaf("OrderQuantity", s.quantity)
                    .leaf("OrderUOM", s.uom).leaf("QOH", p == null ? 0.0 : p.onHand).leaf("InventoryUOM", p == null ? s.uom : p.uom)
                    .leaf("PartNumber", s.part).leaf("BOLNumber", s.bol).leaf("ShipTo", s.shipTo).leaf("EntryNumber", s.entry)
                    .leaf("ContainerCode", s.container).close("Entry");
        }
        x.close("Entries");
    }
}
