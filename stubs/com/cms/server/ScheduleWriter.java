// Stand-in for the ERP server (not the maker's code): writes the schedule payload (departments, resources, productions, capacity, down time, shifts).
package com.cms.server;

import com.cms.server.Plant.Department;
import com.cms.server.Plant.DownTime;
import com.cms.server.Plant.Production;
import com.cms.server.Plant.Resource;
import com.cms.server.Plant.Routing;
import com.cms.server.Plant.Shift;
import com.cms.server.Plant.WorkOrder;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

final class ScheduleWriter {
    private final Plant plant;
    private final Xml x;
    private final boolean repetitive;
    private final LocalDate from, to;

    /** Writes the payload for the request's DepartmentList, StartDate and Horizon; R boards get runs, S boards work orders. */
    static void write(Plant plant, Xml x, Element request, boolean repetitive) {
        LocalDate from = Plant.date(Xml.text(request, "StartDate"));
        int horizon = (int) Xml.number(request, "Horizon", 7);
        new ScheduleWriter(plant, x, repetitive, from, from.plusDays(Math.max(horizon, 1)))
                .departments(Xml.kid(request, "DepartmentList"));
    }

    private ScheduleWriter(Plant plant, Xml x, boolean repetitive, LocalDate from, LocalDate to) {
        this.plant = plant;
        this.x = x;
        this.repetitive = repetitive;
        this.from = from;
        this.to = to;
    }

    private void departments(Element list) {
        x.open("DepartmentList");
        for (Element de : Xml.kids(list, "Department")) {
            Department d = plant.departments.get(Xml.text(de, "DepartmentCode"));
            if (d == null) {
                continue;
            }
            x.open("Department").leaf("OutsideService", d.outside ? "Y" : "N").leaf("DepartmentCode", d.code)
                    .leaf("CellName", d.cellName).leaf("CellDescription", d.cellDescription).open("ResourceList");
            for (Element re : Xml.kids(Xml.kid(de, "ResourceList"), "Resource")) {
                Resource r = plant.resource(Xml.text(re, "ResourceCode"), d.code);
                if (r != null) {
                    resource(r);
                }
            }
            x.close("ResourceList");
            shifts(x, Xml.text(de, "ProvideShiftInfo").equals("N") ? new Department() : d); // N: the client has them
            x.close("Department");
        }
        x.close("DepartmentList");
    }

    private void resource(Resource r) {
        x.open("Resource").leaf("ResourceCode", r.code).leaf("ResourceName", r.name).leaf("DBRFlag", r.dbr ? "1" : "0")
                .leaf("DBRSafetyBuffer", r.dbrBuffer).leaf("MachineGroupCode", r.machineGroup)
                .leaf("MachineGroupDescription", r.machineGroupDescription);
        x.open("PlannedProductions");
        for (Production p : plant.productions(r)) {
            boolean inHorizon = p.start.isBefore(to.atStartOfDay()) && p.end().isAfter(from.atStartOfDay());
            if (p.wo.repetitive == repetitive && (p.queue == Plant.UNSCHEDULED || inHorizon)) {
                production(p);
            }
        }
        x.close("PlannedProductions");
        x.open("DailyDetails");
        for (LocalDate day = from; day.isBefore(to); day = day.plusDays(1)) {
            List<int[]> ranges = plant.unavailable(r, day);
            if (!ranges.isEmpty()) {
                x.open("DailyDetail");
                for (int[] range : ranges) {
                    x.open("TimeRange").leaf("StartTime", ts(day.atTime(Plant.clock(range[0]))))
                            .leaf("EndTime", ts(day.atTime(Plant.clock(range[1])))).close("TimeRange");
                }
                x.close("DailyDetail");
            }
        }
        x.close("DailyDetails");
        x.open("DownTimeRecords");
        for (DownTime d : r.downTimes) {
            if (!d.date.isBefore(from) && d.date.isBefore(to)) {
                downTime(x, plant, d);
            }
        }
        x.close("DownTimeRecords");
        x.close("Resource");
    }

    private void production(Production p) {
        WorkOrder wo = p.wo;
        Routing rt = plant.routing(p);
        x.open("PlannedProduction").leaf("WorkOrder", wo.number);
        if (!repetitive) {
            x.leaf("ParentWorkOrder", wo.parent); // its presence marks a work order (not a run), 3.5
        }
        x.leaf("RunQuantity", p.quantity).leaf("SetUpTime", p.setupMinutes / 60.0).leaf("RunTime", p.runMinutes / 60.0)
                .leaf("SequenceStartDate", ts(p.start)).leaf("SequenceCompletionDate", ts(p.end()))
                .leaf("SequenceCriticalStartDate", ts(plant.criticalStart(p))).leaf("FreeToStartDate", ts(plant.freeToStart(p)))
                .leaf("DateRequired", ts(wo.required)).leaf("StartRunDate", ts(p.start.plusMinutes(p.setupMinutes)))
                .leaf("PriorityIndicator", p.fixed ? "S" : "N");
        sequence(p, rt);
        String notes = wo.notes.isEmpty() ? "" : wo.notes.firstEntry().getValue();
        String material = "";
        for (Plant.Material m : plant.parts.get(wo.part).materials) {
            if (m.sequence == p.sequence && material.isEmpty()) {
                material = m.part;
            }
        }
        Production prev = plant.previous(p);
        LocalDateTime now = LocalDateTime.now();
        x.leaf("OrderNumber", wo.salesOrder.isEmpty() ? "0" : wo.salesOrder) // numeric on the client: 0 = no sales order
                .leaf("OrderItemNumber", wo.salesItem.isEmpty() ? "0" : wo.salesItem).leaf("HoursTilReady", Plant.hoursTilReady(prev, now))
                .leaf("PercWIPAvail", Plant.percWipAvail(prev, now)).leaf("PercSafetyUsed", Plant.percSafetyUsed(p, prev))
                .leaf("QuantityRemaining", p.quantity - p.completed)
                .leaf("QuantityComplete", p.completed).leaf("ToolID", rt.tool).leaf("ToolID2", rt.tool2).leaf("ToolID3", rt.tool3)
                .leaf("ToolID4", rt.tool4).leaf("NotesExist", wo.notes.isEmpty() ? "N" : "Y").leaf("Priority", wo.priority ? "1" : "2")
                .leaf("CustomerPoNbr", wo.customerPo).leaf("WorkOrderNotes", notes).leaf("FirstMaterialPart", material)
                .leaf("CustomerPart", wo.customerPart).leaf("ReleaseNumber", wo.release).leaf("QuantityRequiredWO", wo.quantity);
        fields(x, wo.fields);
        if (repetitive) {
            x.leaf("AllowOrderAssoc", wo.allowOrderAssoc ? "Y" : "N").leaf("OrderItem", wo.salesItem)
                    .leaf("ContainerCode", wo.container);
        }
        x.close("PlannedProduction");
    }

    private void sequence(Production p, Routing rt) {
        Plant.Part part = plant.parts.get(p.wo.part);
        x.open("Sequence").leaf("SequenceNumber", p.sequence).leaf("PartNumber", part.number)
                .leaf("PartDescription", part.description).leaf("PartDescription2", part.description2)
                .leaf("PartDescription3", part.description3).leaf("SetUpStandard", rt.setup)
                .leaf("ResourceEfficiency", rt.efficiency).leaf("RunStandard", rt.run).leaf("StandardType", rt.type)
                .leaf("SchedulePriorityGroupCode", rt.priorityGroup).leaf("ScheduleQueue", p.queue);
        x.open("DefaultResource");
        runInfo(rt.resource, rt);
        x.close("DefaultResource").open("AlternateRoutings");
        for (Resource alt : rt.alternates) {
            x.open("Alternate");
            runInfo(alt, rt);
            x.close("Alternate");
        }
        x.close("AlternateRoutings").open("ParallelResourceList");
        for (Resource r : p.parallel) {
            x.open("ParallelResource").leaf("OutsideService", r.dept.outside ? "Y" : "N").leaf("Department", r.dept.code)
                    .leaf("Resource", r.code).close("ParallelResource");
        }
        x.close("ParallelResourceList").open("FamilyComponents");
        for (Plant.Component c : p.wo.components) {
            x.open("Component").leaf("PartNumber", c.part).leaf("OrderNumber", c.order).leaf("OrderItem", c.item)
                    .leaf("ContainerCode", c.container).close("Component");
        }
        x.close("FamilyComponents");
        double all = part.onHand + part.otherPlantsOnHand;
        x.leaf("FGCurrentPlantOnHand", part.onHand).leaf("FGCurrentPlantAvailableImmediate", plant.availableImmediate(part, part.onHand))
                .leaf("FGAllPlantsOnHand", all).leaf("FGAllPlantsAvailableImmediate", plant.availableImmediate(part, all));
        x.close("Sequence");
    }

    private void runInfo(Resource r, Routing rt) {
        x.leaf("OutsideService", r.dept.outside ? "Y" : "N").leaf("Resource", r.code).leaf("Department", r.dept.code)
                .leaf("RunStandard", rt.run).leaf("SetUpStandard", rt.setup).leaf("StandardType", rt.type);
    }

    /** {@code <DepartmentShifts>}: one DayShifts per weekday that has shifts (1 = Monday). */
    static void shifts(Xml x, Department d) {
        x.open("DepartmentShifts");
        for (int day = 1; day <= 7; day++) {
            boolean open = false;
            for (Shift s : d.shifts) {
                if (!s.days.contains(day)) {
                    continue;
                }
                if (!open) {
                    x.open("DayShifts").leaf("Day", day);
                    open = true;
                }
                x.open("Shift").leaf("ShiftNumber", s.number).leaf("Sequence", s.sequence)
                        .leaf("FirstLunch", s.firstLunch ? "Y" : "N").leaf("StartTime", s.start.format(Plant.TIME))
                        .leaf("SecondLunch", s.secondLunch ? "Y" : "N").leaf("EndTime", s.end.format(Plant.TIME))
                        .close("Shift");
            }
            if (open) {
                x.close("DayShifts");
            }
        }
        x.close("DepartmentShifts");
    }

    static void downTime(Xml x, Plant plant, DownTime d) {
        x.open("DownTimeRecord").leaf("Date", d.date.format(Plant.DATE)).leaf("StartTime", d.start.format(Plant.TIME))
                .leaf("EndTime", d.end.format(Plant.TIME)).leaf("DownTimeCode", d.reason)
                .leaf("DownTimeReason", plant.reasons.getOrDefault(d.reason, d.reason))
                .leaf("ServiceWorkOrder", d.serviceWorkOrder)
                .leaf("Hours", (Plant.minute(d.end) - Plant.minute(d.start)) / 60.0).close("DownTimeRecord");
    }

    static void fields(Xml x, Map<String, String> fields) {
        if (!fields.isEmpty()) {
            x.open("userDefineFields");
            for (Map.Entry<String, String> f : fields.entrySet()) {
                x.open("Field").leaf("Name", f.getKey()).leaf("Value", f.getValue()).close("Field");
            }
            x.close("userDefineFields");
        }
    }

    static String ts(LocalDateTime t) {
        return t == null ? "" : t.format(Plant.TS);
    }
}
