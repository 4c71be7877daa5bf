// Stand-in for the ERP server (not the maker's code): the plant held in memory, loaded from the data file, and what is computed from it.
package com.cms.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

final class Plant {
    static final int UNSCHEDULED = 999;
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH.mm.ss");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyy-MM-dd-HH.mm.ss");
    static final int DAY = 24 * 60;

    static final class Department {
        String code, cellName, cellDescription;
        boolean outside;
        final List<Shift> shifts = new ArrayList<>();
    }

    static final class Shift {
        final Set<Integer> days = new TreeSet<>(); // 1 = Monday .. 7 = Sunday
        int number, sequence;
        LocalTime start, end; // end not after start: the shift runs into the next day
        boolean firstLunch, secondLunch;
    }

    static final class Resource {
        String code, name, machineGroup, machineGroupDescription, dbrBuffer;
        boolean dbr;
        Department dept;
        final List<DownTime> downTimes = new ArrayList<>();
        final Map<LocalDate, List<int[]>> capacity = new HashMap<>(); // day -> available minute ranges
    }

    static final class DownTime {
        LocalDate date;
        LocalTime start, end;
        String reason, serviceWorkOrder;

        int[] minutes() {
            return new int[] {minute(start), minute(end)};
        }
    }

    static final class Part {
        String number, description, description2, description3, uom, majorGroup;
        double onHand, otherPlantsOnHand;
        boolean allowOrderAssoc;
        final List<String> components = new ArrayList<>(); // a family part: the parts one run makes together
        final TreeMap<Integer, Routing> routing = new TreeMap<>();
        final List<Material> materials = new ArrayList<>();
        final Map<String, String> containers = new LinkedHashMap<>();
    }

    static final class Routing {
        int sequence;
        Resource resource;
        double setup, run, efficiency;
        String type, priorityGroup, tool, tool2, tool3, tool4;
        final List<Resource> alternates = new ArrayList<>();

        /** Run minutes for a quantity: type A pieces/hour, B hours/100 pieces, C hours; divided by the efficiency %. */
        int runMinutes(int quantity) {
            double hours = type.equals("A") ? (run > 0 ? quantity / run : 0) : type.equals("B") ? quantity * run / 100 : run;
            return (int) Math.round(hours * 60 * 100 / efficiency);
        }
    }

    /** A component of a family run: its part and the sales order item and container it is made for. */
    static final class Component {
        String part, order = "0", item = "0", container = "";
    }

    static final class Material {
        int sequence;
        String part;
        double quantity; // per piece made
    }

    static final class WorkOrder {
        String number, parent = "", part, customerId = "", customerName = "", customerPart = "", release = "",
                customerPo = "", salesOrder = "", salesItem = "", container = "";
        double quantity, completed;
        LocalDateTime required;
        boolean repetitive, allowOrderAssoc, priority;
        final Set<Integer> done = new TreeSet<>(); // completed routing sequences
        final List<Production> productions = new ArrayList<>();
        final List<Component> components = new ArrayList<>(); // a run of a family part made as a family
        final TreeMap<Integer, String> notes = new TreeMap<>(); // page number -> text
        LocalDateTime notesModified;
        final Map<String, String> fields = new LinkedHashMap<>();
    }

    static final class Production {
        WorkOrder wo;
        int sequence, queue, quantity, completed, setupMinutes, runMinutes, index;
        Resource resource;
        LocalDateTime start;
        boolean fixed;
        final List<Resource> parallel = new ArrayList<>();

        int minutes() {
            return setupMinutes + runMinutes;
        }

        LocalDateTime end() {
            return start.plusMinutes(minutes());
        }
    }

    static final class Shipment {
        String order, item, release, part, uom, shipTo, bol, entry, container;
        LocalDateTime time;
        double quantity;
    }

    static final class Demand {
        String part;
        LocalDate date;
        double quantity;
    }

    final LocalDate today;
    final Map<String, String> options = new LinkedHashMap<>();
    final Map<String, String> reasons = new LinkedHashMap<>();
    final Map<String, Department> departments = new LinkedHashMap<>();
    final Map<String, Resource> resources = new LinkedHashMap<>();
    final Map<String, Part> parts = new LinkedHashMap<>();
    final Map<String, WorkOrder> workOrders = new LinkedHashMap<>();
    final List<Shipment> shipments = new ArrayList<>();
    final List<Demand> demands = new ArrayList<>();
    private long lastNumber;

    /** Reads the file named by the system property erp.plant, else the sample plant on the classpath. */
    static Plant load() throws Exception {
        String path = System.getProperty("erp.plant");
        try (InputStream in = path != null && !path.isBlank() ? new FileInputStream(path)
                : Plant.class.getResourceAsStream("/com/cms/server/plant.xml")) {
            if (in == null) {
                throw new IOException("/com/cms/server/plant.xml is not on the classpath");
            }
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            return new Plant(root, LocalDate.now());
        }
    }

    private Plant(Element root, LocalDate today) {
        this.today = today;
        for (Element e : Xml.kids(root, "Option")) {
            options.put(a(e, "code"), a(e, "value"));
        }
        for (Element e : Xml.kids(root, "DownTimeReason")) {
            reasons.put(a(e, "code"), a(e, "description"));
        }
        for (Element e : Xml.kids(root, "Department")) {
            Department d = new Department();
            d.code = a(e, "code");
            d.outside = a(e, "outsideService").equals("Y");
            d.cellName = a(e, "cellName");
            d.cellDescription = a(e, "cellDescription");
            departments.put(d.code, d);
            for (Element s : Xml.kids(e, "Shift")) {
                d.shifts.add(shift(s));
            }
            for (Element r : Xml.kids(e, "Resource")) {
                resource(r, d);
            }
        }
        for (Element e : Xml.kids(root, "Part")) {
            part(e);
        }
        for (Element e : Xml.kids(root, "WorkOrder")) {
            workOrder(e);
        }
        for (Element e : Xml.kids(root, "Shipment")) {
            Shipment s = new Shipment();
            s.order = a(e, "order");
            s.item = a(e, "item");
            s.release = a(e, "release");
            s.part = a(e, "part");
            s.uom = a(e, "uom");
            s.shipTo = a(e, "shipTo");
            s.bol = a(e, "bol", "0");
            s.entry = a(e, "entry", "0");
            s.container = a(e, "container");
            s.time = day(e).atTime(time(a(e, "time", "00:00")));
            s.quantity = Double.parseDouble(a(e, "quantity"));
            shipments.add(s);
        }
        for (Element e : Xml.kids(root, "Demand")) {
            Demand d = new Demand();
            d.part = a(e, "part");
            d.date = day(e);
            d.quantity = Double.parseDouble(a(e, "quantity"));
            demands.add(d);
        }
    }

    private Shift shift(Element e) {
        Shift s = new Shift();
        for (String range : a(e, "days", "1-5").split(",")) {
            String[] ends = range.trim().split("-");
            int from = Integer.parseInt(ends[0].trim());
            int to = Integer.parseInt(ends[ends.length - 1].trim());
            for (int day = from; day <= to; day++) {
                s.days.add(day);
            }
        }
        s.number = Integer.parseInt(a(e, "number"));
        s.sequence = Integer.parseInt(a(e, "sequence", a(e, "number")));
        s.start = time(a(e, "start"));
        s.end = time(a(e, "end"));
        s.firstLunch = a(e, "firstLunch").equals("Y");
        s.secondLunch = a(e, "secondLunch").equals("Y");
        return s;
    }

    private void resource(Element e, Department d) {
        Resource r = new Resource();
        r.code = a(e, "code");
        r.name = a(e, "name");
        r.machineGroup = a(e, "machineGroup");
        r.machineGroupDescription = a(e, "machineGroupDescription");
        r.dbr = a(e, "dbr").equals("Y");
        r.dbrBuffer = a(e, "dbrBuffer");
        r.dept = d;
        resources.put(r.code, r);
        for (Element t : Xml.kids(e, "DownTime")) {
            DownTime dt = new DownTime();
            dt.date = day(t);
            dt.start = time(a(t, "start"));
            dt.end = time(a(t, "end"));
            dt.reason = a(t, "reason");
            dt.serviceWorkOrder = a(t, "serviceWorkOrder");
            r.downTimes.add(dt);
        }
        for (Element c : Xml.kids(e, "Capacity")) {
            r.capacity.computeIfAbsent(day(c), k -> new ArrayList<>())
                    .add(new int[] {minute(time(a(c, "start"))), minute(time(a(c, "end")))});
        }
    }

    private void part(Element e) {
        Part p = new Part();
        p.number = a(e, "number");
        p.description = a(e, "description");
        p.description2 = a(e, "description2");
        p.description3 = a(e, "description3");
        p.uom = a(e, "uom", "EA");
        p.majorGroup = a(e, "majorGroup");
        p.onHand = Double.parseDouble(a(e, "onHand", "0"));
        p.otherPlantsOnHand = Double.parseDouble(a(e, "otherPlantsOnHand", "0"));
        p.allowOrderAssoc = a(e, "allowOrderAssoc").equals("Y");
        parts.put(p.number, p);
        for (Element r : Xml.kids(e, "Routing")) {
            Routing rt = new Routing();
            rt.sequence = Integer.parseInt(a(r, "sequence"));
            rt.resource = known(a(r, "resource"));
            rt.setup = Double.parseDouble(a(r, "setup", "0"));
            rt.run = Double.parseDouble(a(r, "run", "0"));
            rt.type = a(r, "type", "A");
            rt.efficiency = Double.parseDouble(a(r, "efficiency", "100"));
            rt.priorityGroup = a(r, "priorityGroup");
            rt.tool = a(r, "tool");
            rt.tool2 = a(r, "tool2");
            rt.tool3 = a(r, "tool3");
            rt.tool4 = a(r, "tool4");
            for (String alt : a(r, "alternates").split(",")) {
                if (!alt.isBlank()) {
                    rt.alternates.add(known(alt.trim()));
                }
            }
            p.routing.put(rt.sequence, rt);
        }
        for (Element m : Xml.kids(e, "Material")) {
            Material mt = new Material();
            mt.sequence = Integer.parseInt(a(m, "sequence"));
            mt.part = a(m, "part");
            mt.quantity = Double.parseDouble(a(m, "quantity"));
            p.materials.add(mt);
        }
        for (Element c : Xml.kids(e, "Container")) {
            p.containers.put(a(c, "code"), a(c, "description"));
        }
        for (Element c : Xml.kids(e, "Component")) {
            p.components.add(a(c, "part"));
        }
    }

    private void workOrder(Element e) {
        WorkOrder wo = new WorkOrder();
        wo.number = a(e, "number");
        wo.parent = a(e, "parent");
        wo.part = a(e, "part");
        if (!parts.containsKey(wo.part) || parts.get(wo.part).routing.isEmpty()) {
            throw new IllegalArgumentException("Work order " + wo.number + ": part " + wo.part + " has no routing");
        }
        wo.quantity = Double.parseDouble(a(e, "quantity"));
        wo.completed = Double.parseDouble(a(e, "completed", "0"));
        wo.customerId = a(e, "customer");
        wo.customerName = a(e, "customerName");
        wo.customerPart = a(e, "customerPart");
        wo.release = a(e, "release");
        wo.customerPo = a(e, "customerPo");
        wo.salesOrder = a(e, "salesOrder");
        wo.salesItem = a(e, "salesItem");
        wo.container = a(e, "container");
        wo.required = day(e).atTime(time(a(e, "time", "16:00")));
        wo.repetitive = a(e, "repetitive").equals("Y");
        wo.allowOrderAssoc = a(e, "allowOrderAssoc", parts.get(wo.part).allowOrderAssoc ? "Y" : "N").equals("Y");
        wo.priority = a(e, "priority").equals("Y");
        for (String seq : a(e, "done").split(",")) {
            if (!seq.isBlank()) {
                wo.done.add(Integer.parseInt(seq.trim()));
            }
        }
        add(wo);
        for (Element p : Xml.kids(e, "Production")) {
            Routing rt = parts.get(wo.part).routing.get(Integer.parseInt(a(p, "sequence")));
            if (rt == null) {
                throw new IllegalArgumentException("Work order " + wo.number + ": no routing sequence " + a(p, "sequence"));
            }
            Resource r = a(p, "resource").isEmpty() ? rt.resource : known(a(p, "resource"));
            int quantity = (int) Double.parseDouble(a(p, "quantity", String.valueOf(wo.quantity - wo.completed)));
            Production pr = addProduction(wo, rt, r, quantity, Integer.parseInt(a(p, "queue", "999")),
                    day(p).atTime(time(a(p, "start"))));
            pr.completed = Integer.parseInt(a(p, "completed", "0"));
            pr.fixed = a(p, "fixed").equals("Y");
        }
        for (Element n : Xml.kids(e, "Note")) {
            wo.notes.put(wo.notes.size() + 1, n.getTextContent().trim());
            wo.notesModified = today.atTime(8, 0);
        }
        for (Element f : Xml.kids(e, "Field")) {
            wo.fields.put(a(f, "name"), a(f, "value"));
        }
        for (Element c : Xml.kids(e, "Component")) {
            Component k = new Component();
            k.part = a(c, "part");
            k.order = a(c, "order", "0");
            k.item = a(c, "item", "0");
            k.container = a(c, "container");
            wo.components.add(k);
        }
    }

    private static String a(Element e, String name) {
        return e.getAttribute(name).trim();
    }

    private static String a(Element e, String name, String dflt) {
        String v = a(e, name);
        return v.isEmpty() ? dflt : v;
    }

    private LocalDate day(Element e) {
        return today.plusDays(Integer.parseInt(a(e, "day", "0")));
    }

    private Resource known(String code) {
        Resource r = resources.get(code);
        if (r == null) {
            throw new IllegalArgumentException("Unknown resource " + code + " in the plant file");
        }
        return r;
    }

    // ---- parsing wire values ----

    /** HH.mm.ss, HH:mm:ss, HH:mm or HH.mm. */
    static LocalTime time(String s) {
        return LocalTime.parse(s.trim().replace('.', ':'));
    }

    /** yyyy-MM-dd, or the date part of a timestamp. */
    static LocalDate date(String s) {
        return LocalDate.parse(s.trim().substring(0, 10));
    }

    /** yyyy-MM-dd-HH.mm.ss (or a bare date = start of day). */
    static LocalDateTime timestamp(String s) {
        s = s.trim();
        return s.length() > 10 ? date(s).atTime(time(s.substring(11))) : date(s).atStartOfDay();
    }

    static int minute(LocalTime t) {
        return t.getHour() * 60 + t.getMinute();
    }

    /** Minute of the day as a time; the end of the day (1440) is written as 23:59:59. */
    static LocalTime clock(int minute) {
        return minute >= DAY ? LocalTime.of(23, 59, 59) : LocalTime.of(minute / 60, minute % 60);
    }

    // ---- look-ups ----

    /** The resource with this code, if it belongs to the department (a blank department matches any). */
    Resource resource(String code, String dept) {
        Resource r = resources.get(code);
        return r != null && (dept.isEmpty() || r.dept.code.equals(dept)) ? r : null;
    }

    /** The resource of a {@code <Resource><ResourceCode/><DepartmentCode/></Resource>} element. */
    Resource resource(Element e) {
        return e == null ? null : resource(Xml.text(e, "ResourceCode"), Xml.text(e, "DepartmentCode"));
    }

    Production production(String workOrder, int sequence) {
        WorkOrder wo = workOrders.get(workOrder);
        if (wo != null) {
            for (Production p : wo.productions) {
                if (p.sequence == sequence) {
                    return p;
                }
            }
        }
        return null;
    }

    List<Production> productions(Resource r) {
        List<Production> out = new ArrayList<>();
        for (WorkOrder wo : workOrders.values()) {
            for (Production p : wo.productions) {
                if (r == null || p.resource == r) {
                    out.add(p);
                }
            }
        }
        out.sort(Comparator.comparing((Production p) -> p.start).thenComparingInt(p -> p.queue));
        return out;
    }

    Routing routing(Production p) {
        return parts.get(p.wo.part).routing.get(p.sequence);
    }

    // ---- changes ----

    void add(WorkOrder wo) {
        workOrders.put(wo.number, wo);
        if (wo.number.matches("\\d{1,15}")) {
            lastNumber = Math.max(lastNumber, Long.parseLong(wo.number));
        }
    }

    /** A work order number not used yet. */
    String newNumber() {
        while (workOrders.containsKey(String.valueOf(++lastNumber))) {
            // skip numbers in use
        }
        return String.valueOf(lastNumber);
    }

    Production addProduction(WorkOrder wo, Routing rt, Resource r, int quantity, int queue, LocalDateTime start) {
        Production p = new Production();
        p.wo = wo;
        p.sequence = rt.sequence;
        p.resource = r;
        p.quantity = quantity;
        p.queue = queue;
        p.setupMinutes = (int) Math.round(rt.setup * 60);
        p.runMinutes = rt.runMinutes(quantity);
        p.start = start;
        wo.productions.add(p);
        wo.productions.sort(Comparator.comparingInt(x -> x.sequence));
        return p;
    }

    /** New work order with one unscheduled production per open routing sequence, laid backward from the required time. */
    WorkOrder createWorkOrder(String number, String part, double quantity, LocalDateTime required) {
        WorkOrder wo = new WorkOrder();
        wo.number = number;
        wo.part = part;
        wo.quantity = quantity;
        wo.required = required;
        add(wo);
        LocalDateTime end = required;
        for (Routing rt : parts.get(part).routing.descendingMap().values()) {
            Production p = addProduction(wo, rt, rt.resource, (int) quantity, UNSCHEDULED, end);
            p.start = end.minusMinutes(p.minutes());
            end = p.start;
        }
        return wo;
    }

    // ---- computed values ----

    /** Latest start that still meets the work order's required time: required minus this and the later sequences. */
    LocalDateTime criticalStart(Production p) {
        LocalDateTime t = p.wo.required;
        for (Production q : p.wo.productions) {
            if (q.sequence >= p.sequence) {
                t = t.minusMinutes(q.minutes());
            }
        }
        return t;
    }

    /** Completion of the previous sequence of the work order, null for the first one. */
    LocalDateTime freeToStart(Production p) {
        LocalDateTime t = null;
        for (Production q : p.wo.productions) {
            if (q.sequence < p.sequence) {
                t = q.end();
            }
        }
        return t;
    }

    /** The production of the work order's sequence before this one, null for the first one. */
    Production previous(Production p) {
        Production prev = null;
        for (Production q : p.wo.productions) {
            if (q.sequence < p.sequence) {
                prev = q;
            }
        }
        return prev;
    }

    /** Hours from now until the previous sequence ends (its work in process is ready); 0 if none or already ended. */
    static double hoursTilReady(Production prev, LocalDateTime now) {
        return prev == null || !prev.end().isAfter(now) ? 0 : Math.round(Duration.between(now, prev.end()).toMinutes() / 0.6) / 100.0;
    }

    /** Share (%) of the previous sequence's run time gone by now: its pieces made so far, ready here; 100 if none or ended. */
    static int percWipAvail(Production prev, LocalDateTime now) {
        if (prev == null || !prev.end().isAfter(now)) {
            return 100;
        }
        return prev.start.isBefore(now) ? (int) (Duration.between(prev.start, now).toMinutes() * 100 / prev.minutes()) : 0;
    }

    /**
     * Share (%) of the drum resource's time buffer (dbrBuffer hours) that the schedule uses up: the buffer less the time
     * between the previous sequence's end and this start, over the buffer; 0 without a buffer or a previous sequence.
     */
    static int percSafetyUsed(Production p, Production prev) {
        double buffer = p.resource.dbr && !p.resource.dbrBuffer.isEmpty() ? Double.parseDouble(p.resource.dbrBuffer) * 60 : 0;
        if (buffer <= 0 || prev == null) {
            return 0;
        }
        double used = (buffer - Duration.between(prev.end(), p.start).toMinutes()) * 100 / buffer;
        return (int) Math.max(0, Math.min(100, Math.round(used)));
    }

    /** Stock less all the part's demand (Demand of the plant file): what is free to take now. */
    double availableImmediate(Part part, double stock) {
        for (Demand d : demands) {
            if (d.part.equals(part.number)) {
                stock -= d.quantity;
            }
        }
        return stock;
    }

    /** Available minute ranges of a day: the capacity records of that day if any, else the department's shifts. */
    List<int[]> available(Resource r, LocalDate day) {
        List<int[]> out = new ArrayList<>();
        List<int[]> records = r.capacity.get(day);
        if (records != null) {
            out.addAll(records);
        } else {
            int weekday = day.getDayOfWeek().getValue();
            int previous = weekday == 1 ? 7 : weekday - 1;
            for (Shift s : r.dept.shifts) {
                boolean overnight = !s.end.isAfter(s.start);
                if (s.days.contains(weekday)) {
                    out.add(new int[] {minute(s.start), overnight ? DAY : minute(s.end)});
                }
                if (overnight && s.days.contains(previous) && minute(s.end) > 0) {
                    out.add(new int[] {0, minute(s.end)});
                }
            }
        }
        out.sort(Comparator.comparingInt(x -> x[0]));
        return out;
    }

    /** Available minutes of a day less its down time. */
    List<int[]> availableNet(Resource r, LocalDate day) {
        List<int[]> down = new ArrayList<>();
        for (DownTime d : r.downTimes) {
            if (d.date.equals(day)) {
                down.add(d.minutes());
            }
        }
        return minus(available(r, day), down);
    }

    /** Unavailable minute ranges of a day: the day less its available ranges. */
    List<int[]> unavailable(Resource r, LocalDate day) {
        List<int[]> whole = new ArrayList<>();
        whole.add(new int[] {0, DAY});
        return minus(whole, available(r, day));
    }

    /** The ranges less the cuts (both lists of [from, to) minutes). */
    static List<int[]> minus(List<int[]> ranges, List<int[]> cuts) {
        List<int[]> sorted = new ArrayList<>(cuts);
        sorted.sort(Comparator.comparingInt(x -> x[0]));
        List<int[]> out = new ArrayList<>();
        for (int[] r : ranges) {
            int from = r[0];
            for (int[] c : sorted) {
                if (c[1] <= from || c[0] >= r[1]) {
                    continue;
                }
                if (c[0] > from) {
                    out.add(new int[] {from, c[0]});
                }
                from = Math.max(from, c[1]);
            }
            if (from < r[1]) {
                out.add(new int[] {from, r[1]});
            }
        }
        return out;
    }

    /**
     * Days in [from, to) on which the projected balance of the part is negative, with that balance. The balance starts
     * at the on-hand quantity; demand and material use by scheduled productions (at their start) take away, the last
     * operation of a work order making the part adds its quantity at completion.
     */
    Map<LocalDate, Double> shortages(String part, LocalDate from, LocalDate to) {
        TreeMap<LocalDate, Double> change = new TreeMap<>();
        for (Demand d : demands) {
            if (d.part.equals(part)) {
                change.merge(d.date, -d.quantity, Double::sum);
            }
        }
        for (Production p : productions(null)) {
            if (p.queue == UNSCHEDULED) {
                continue;
            }
            Part made = parts.get(p.wo.part);
            for (Material m : made.materials) {
                if (m.sequence == p.sequence && m.part.equals(part)) {
                    change.merge(p.start.toLocalDate(), -m.quantity * p.quantity, Double::sum);
                }
            }
            if (made.number.equals(part) && p.sequence == made.routing.lastKey()) {
                change.merge(p.end().toLocalDate(), (double) p.quantity, Double::sum);
            }
        }
        Part pt = parts.get(part);
        double balance = pt == null ? 0 : pt.onHand;
        Map<LocalDate, Double> out = new LinkedHashMap<>();
        for (Map.Entry<LocalDate, Double> e : change.entrySet()) {
            balance += e.getValue();
            if (balance < 0 && !e.getKey().isBefore(from) && e.getKey().isBefore(to)) {
                out.put(e.getKey(), balance);
            }
        }
        return out;
    }
}
