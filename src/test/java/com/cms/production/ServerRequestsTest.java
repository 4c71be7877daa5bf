package com.cms.production;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetails;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.plugin.data.newreq.NewResponseListener;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.data.notes.NotesPage;
import com.cms.production.core.CapacityRecord;
import com.cms.production.core.CapacityRecords;
import com.cms.production.core.DownTimeReason;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.DownTimeRecords;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.PlannedProductions;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.CapacityRecordsTableModel;
import com.cms.production.models.SalesOrderShippingSchedule;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.models.WorkOrderNotes;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.shell.ClientShell;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** The project's own requests, sent through the dispatcher to the ERP server stand-in; checks what the handlers filled. */
class ServerRequestsTest
{
    private static final String S = SelectorFactory.SCHEDULER;

    /** Records the outcome of a request. */
    private static final class Outcome implements NewResponseListener
    {
        volatile boolean done, failed;
        volatile ServiceResponseMessageList messages;

        public void requestSucceeded() { done = true; }
        public void requestSucceeded(ServiceResponseMessageList m) { messages = m; done = true; }
        public void requestFailed(ServiceResponseMessageList m) { messages = m; failed = true; done = true; }
        public void requestFailed(ServiceResponseMessageList m, Object data) { requestFailed(m); }
    }

    /** A dialog-side data container: keeps the model the reply delivers. */
    private static final class Holder implements CmsDataModelWrapper
    {
        volatile CmsDataModel model;

        public void setDataModel(CmsDataModel m) { model = m; }
        public void dataModelUpdated() { }
    }

    private static Outcome send(Request request)
    {
        Outcome outcome = new Outcome();
        request.addNewResponseListener(outcome);
        RequestResponseDispatcher.dispatchRequest(request);
        waitFor(() -> outcome.done);
        return outcome;
    }

    private static ComplexDate day(int offset, int hour)
    {
        LocalDate d = LocalDate.now().plusDays(offset);
        return new ComplexDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth(), hour, 0, 0);
    }

    private static WhiteBoardResource row(ClientShell shell, String code)
    {
        WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
        return onEdt(() -> {
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.getResourceAt(i).getResourceCode().equals(code)) {
                    return model.getResourceAt(i);
                }
            }
            return null;
        });
    }

    private static PlannedProduction production(WhiteBoardResource resource, String workOrder, int sequence)
    {
        for (int i = 0; i < resource.getPlannedProductionCount(); i++) {
            PlannedProduction p = resource.getPlannedProduction(i);
            if (p.getWoNumber().equals(workOrder) && p.getSequenceNumber() == sequence) {
                return p;
            }
        }
        return null;
    }

    private static void refresh(ClientShell shell, String plugin)
    {
        WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
        assertFalse(send(SchedulerRequestFactory.getGetScheduleRequest(model.getResources(), false, plugin)).failed);
    }

    @Test
    void getScheduleReturnsTheResourcesWithProductionsShiftsAndDownTime()
    {
        ClientShell shell = startShell(S);
        BasicResourceList all = (BasicResourceList) shell.getPlugin().getScreen().getResourceTableModel().getResources();
        BasicResourceList lathe = new BasicResourceList();
        for (int i = 0; i < all.getDataCount(); i++) {
            if (all.getBasicResource(i).getResourceCode().equals("LATHE-01")) {
                lathe.addResource(all.getBasicResource(i));
            }
        }
        assertFalse(send(SchedulerRequestFactory.getGetScheduleRequest(lathe, false, S)).failed);

        WhiteBoardResource r = row(shell, "LATHE-01");
        PlannedProduction p = production(r, "100101", 10);
        assertEquals(day(0, 6), p.getSequenceStartDate());
        assertEquals("10", p.getQueueNumber());
        assertTrue(r.getDailyCapacityDetailCount() > 0);
        assertEquals(1, r.getDownTimeRecordsDataCount());
        assertEquals("PM", r.getDownTimeRecord(0).getDownTimeCode());
        assertNotNull(WhiteBoardTableModel.getDepartmentShifts(S, "01-MACH"));
    }

    @Test
    void rescheduleShowsTheProductionOnItsNewResourceAndTime()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-01", "LATHE-02");
        WhiteBoardResource from = row(shell, "LATHE-01"), to = row(shell, "LATHE-02");
        PlannedProduction moved = production(from, "100102", 10).copy();
        moved.setSequenceStartDate(day(2, 10));
        moved.setQueueNumber("30");
        PlannedProductions productions = new PlannedProductions();
        productions.addPlannedProduction(moved);
        ArrayList<Integer> flags = new ArrayList<>(List.of(8 | 1));
        assertFalse(send(SchedulerRequestFactory.getRescheduleProductionRequest(S, to, from, productions, flags)).failed);

        refresh(shell, S);
        assertNull(production(row(shell, "LATHE-01"), "100102", 10));
        PlannedProduction p = production(row(shell, "LATHE-02"), "100102", 10);
        assertEquals(day(2, 10), p.getSequenceStartDate());
        assertEquals("30", p.getQueueNumber());
    }

    @Test
    void splitThenWorkOrderListShowsBothWorkOrders()
    {
        startShell(S);
        Outcome split = send(SchedulerRequestFactory.getSplitWorkOrderRequest("100101", 150, "", 50));
        assertFalse(split.failed);

        WorkOrderTableModel list = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_" + S);
        send(SchedulerRequestFactory.getGetWorkOrderListRequest(S));
        assertEquals(150, list.getWorkOrder("100101").getQuantityRequired());
        assertEquals(50, list.getWorkOrder("200003").getQuantityRequired());
    }

    @Test
    void splitNotBelowTheOrderOrOfAnUnknownOrderComesBackAsFailure()
    {
        startShell(S);
        Outcome tooLarge = send(SchedulerRequestFactory.getSplitWorkOrderRequest("100102", 500, "", -380));
        assertTrue(tooLarge.failed);
        assertTrue(tooLarge.messages.getMessage(0).getText().contains("100102"));
        assertTrue(send(SchedulerRequestFactory.getSplitWorkOrderRequest("999999", 5, "", 5)).failed);
    }

    @Test
    void downTimeOverlapIsRefusedAndAddDeleteAreListed()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-01");
        WhiteBoardResource lathe = row(shell, "LATHE-01");
        Holder records = new Holder();
        DownTimeReason repair = new DownTimeReason("REPAIR", "Breakdown repair");
        DownTimeRecord overlapping = new DownTimeRecord(day(2, 9), day(2, 11), repair);
        send(SchedulerRequestFactory.getMaintainScheduledDownTimeRequest(S, records, "ADD", lathe, day(0, 0), overlapping, null));
        assertTrue(((DownTimeRecords) records.model).getMessages().hasErrors());
        assertEquals(1, ((DownTimeRecords) records.model).getDownTimeRecordCount());

        DownTimeRecord later = new DownTimeRecord(day(2, 12), day(2, 13), repair);
        send(SchedulerRequestFactory.getMaintainScheduledDownTimeRequest(S, records, "ADD", lathe, day(0, 0), later, null));
        assertNull(((DownTimeRecords) records.model).getMessages());
        assertEquals(2, ((DownTimeRecords) records.model).getDownTimeRecordCount());

        send(SchedulerRequestFactory.getMaintainScheduledDownTimeRequest(S, records, "DELETE", lathe, day(0, 0), null, later));
        assertEquals(1, ((DownTimeRecords) records.model).getDownTimeRecordCount());
    }

    @Test
    void savedCapacityRecordIsReadBack()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-01");
        WhiteBoardResource lathe = row(shell, "LATHE-01");
        CapacityRecords saved = new CapacityRecords();
        saved.addCapacityRecord(new CapacityRecord(day(1, 7), day(1, 11)));
        assertFalse(send(SchedulerRequestFactory.getSaveCapacityRecordRequest(S, lathe, day(1, 0), saved)).failed);

        CapacityRecordsTableModel read = new CapacityRecordsTableModel();
        send(SchedulerRequestFactory.getGetResourceCapacityRecordRequest(S, read, lathe, day(1, 0)));
        assertEquals(1, read.getCapacityRecords().getCapacityRecordCount());
        assertEquals(day(1, 7), read.getCapacityRecords().getCapacityRecord(0).getStartTime());
        assertEquals(day(1, 11), read.getCapacityRecords().getCapacityRecord(0).getEndTime());
    }

    @Test
    void savedNotesPageIsReadBack()
    {
        startShell(S);
        WorkOrderNotes notes = new WorkOrderNotes();
        notes.setWoNumber("100103");
        Request save = SchedulerRequestFactory.saveWorkOrderNotesRequest(notes);
        save.addOption(new NotesPage(1, "Hold for inspection"));
        assertFalse(send(save).failed);

        Holder read = new Holder();
        send(SchedulerRequestFactory.getWorkOrderNotesRequest("100103", read));
        WorkOrderNotes got = (WorkOrderNotes) read.model;
        assertEquals("100103", got.getWoNumber());
        assertEquals("Hold for inspection", got.getNotes().getPage(0).getText());
    }

    @Test
    void bomAnalysisFindsThePlantsShortage()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-01", "MILL-01");
        WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
        assertFalse(send(SchedulerRequestFactory.getAnalyzeBOMRequest(S, model)).failed);

        assertTrue(production(row(shell, "LATHE-01"), "100102", 10).hasMaterialProblems());
        assertFalse(production(row(shell, "LATHE-01"), "100101", 10).hasMaterialProblems());
    }

    @Test
    void shortTermSchedulingLaysTheQueueEndToEndFromTheGivenTime()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-01");
        assertFalse(send(SchedulerRequestFactory.getRunShortTermScheduling(S, row(shell, "LATHE-01"), day(1, 6), 1, 999)).failed);

        WhiteBoardResource lathe = row(shell, "LATHE-01");
        assertEquals(day(1, 6), production(lathe, "100101", 10).getSequenceStartDate());
        assertEquals(production(lathe, "100101", 10).getSequenceCompletionDate(), production(lathe, "100102", 10).getSequenceStartDate());
        assertEquals(production(lathe, "100102", 10).getSequenceCompletionDate(), production(lathe, "100112", 10).getSequenceStartDate());
    }

    @Test
    void fixAndUndoFixSequenceSchedule()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-02");
        send(SchedulerRequestFactory.getFixSequenceScheduleRequest(S, true, production(row(shell, "LATHE-02"), "100111", 10)));
        assertTrue(production(row(shell, "LATHE-02"), "100111", 10).isScheduleFixed());
        send(SchedulerRequestFactory.getFixSequenceScheduleRequest(S, false, production(row(shell, "LATHE-02"), "100111", 10)));
        assertFalse(production(row(shell, "LATHE-02"), "100111", 10).isScheduleFixed());
    }

    @Test
    void newRunAndDeletedRunShowOnTheRepetitiveBoard()
    {
        String r = SelectorFactory.REPETITIVE_SCHEDULER;
        ClientShell shell = startShell(r);
        addResources(shell, "LATHE-01");
        assertEquals(1, row(shell, "LATHE-01").getPlannedProductionCount());
        Outcome created = send(SchedulerRequestFactory.getCreateNewRunRequest("PIN-400", 10, "200", "0", "Forward", day(4, 6),
                "LATHE-01", "01-MACH", "P"));
        assertFalse(created.failed);
        refresh(shell, r);
        PlannedProduction run = production(row(shell, "LATHE-01"), "200003", 10);
        assertEquals(day(4, 6), run.getSequenceStartDate());
        assertEquals(200, run.getRunQuantity());

        assertFalse(send(SchedulerRequestFactory.getDeleteWorkOrderRequest(r, "200002")).failed);
        assertNull(production(row(shell, "LATHE-01"), "200002", 10));
        assertNotNull(production(row(shell, "LATHE-01"), "200003", 10));
    }

    @Test
    void createdWorkOrderAndPriorityAreRead()
    {
        ClientShell shell = startShell(S);
        assertFalse(send(SchedulerRequestFactory.getCreateWorkOrderRequest(null, day(6, 16), 30, "GEAR-500", null, null, null,
                null, null)).failed);
        send(SchedulerRequestFactory.getGetWorkOrderListRequest(S));
        WorkOrderTableModel list = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_" + S);
        assertEquals(30, list.getWorkOrder("200003").getQuantityRequired());

        addResources(shell, "LATHE-02");
        assertFalse(production(row(shell, "LATHE-02"), "100111", 10).isPriority());
        send(SchedulerRequestFactory.getMarkWorkOrderPriorityRequest(production(row(shell, "LATHE-02"), "100111", 10), true));
        refresh(shell, S);
        assertTrue(production(row(shell, "LATHE-02"), "100111", 10).isPriority());
    }

    @Test
    void availableCapacityFollowsTheCapacityRecords()
    {
        ClientShell shell = startShell(S);
        addResources(shell, "LATHE-02");
        Holder capacity = new Holder();
        send(SchedulerRequestFactory.getGetResourceAvailableCapacityForTimePeriod(S, capacity, day(3, 0), row(shell, "LATHE-02"), 1));
        DailyCapacityDetail detail = ((DailyCapacityDetails) capacity.model).getCapacityDetail(0);
        assertEquals(2, detail.getTimeRangeCount());
        assertEquals(day(3, 6), detail.getTimeRange(0).getStartTime());
        assertEquals(day(3, 15), detail.getTimeRange(1).getEndTime());
    }

    @Test
    void shippingScheduleListsThePartsReleases()
    {
        startShell(S);
        Holder schedule = new Holder();
        send(SchedulerRequestFactory.getSalesOrderShippingScheduleRequest(new ContentRange(0, 100), day(0, 0), day(4, 0), "PIN-400",
                "", "", schedule));
        SalesOrderShippingSchedule entries = (SalesOrderShippingSchedule) schedule.model;
        assertEquals(2, entries.getDataCount());
        assertEquals(6001, entries.get(0).getOrderNumber());
        assertEquals(6002, entries.get(1).getOrderNumber());
    }
}
