/*
 * Tests the scheduler's row-header popup utilities, the edit dialogs and the scheduled lists
 * through a live shell. Popup items are opened by dispatching right clicks on the row headers and
 * pressed with invokeLater, which leaves the test thread free to poll for the dialog that opens.
 * Dialogs are recognised by a button they contain, filled in on the event thread, and confirmed
 * with OK. The test then waits until the board model shows the server's result. The find helpers
 * here return the first match or null, unlike the list-returning search in PreferencesJobsTest.
 */
package com.cms.production;

import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.TimeSpinner;
import com.cms.production.core.FamilyComponent;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.core.PlannedProductions;
import com.cms.production.models.ProductionsTableModel;
import com.cms.production.ui.NonScheduledItemsTable;
import com.cms.production.ui.ScheduledItemsTable;
import com.cms.common.ui.component.table.SortFilterTableModel;
import com.cms.production.util.InitialSortingPanel;
import com.cms.production.util.SortedProductionsTablePanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;
import com.cms.shell.ClientShell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs A22-A23 (row-header popup utilities; A21 with A35 in PreferencesJobsTest), A25-A26 (edit dialog) and A27-A28 (scheduled lists) of the scheduler. */
class ResourceUtilityJobsTest
{
    static { // MouseEvent's class set-up takes the AWT lock: done here, not first inside an EDT task while X events arrive
        new MouseEvent(new java.awt.Label(), MouseEvent.MOUSE_MOVED, 0, 0, 0, 0, 0, false);
    }

    @Test
    void shortTermSchedulingLaysTheQueueOutFromTheChosenTime()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        popupItem(shell, 0, "Run Short Term Scheduling");
        // The dialog that opens is recognised by its Run button.
        JDialog dialog = dialogWith(b -> b.getText().equals("Run"));
        onEdt(() -> { button(dialog, "Run").doClick(); return null; });

        // default start: midnight of the horizon start; the first queued production starts then
        waitFor(() -> production(shell, "100101", 10).getSequenceStartDate().getHour() == 0);
        PlannedProduction first = production(shell, "100101", 10);
        // The next queued production starts exactly when the first one completes, so they run back
        // to back.
        assertTrue(production(shell, "100102", 10).getSequenceStartDate().equals(first.getSequenceCompletionDate()));
    }

    @Test
    void editDialogSendsTheChangedResourceTimeAndOrderFieldsAndTheBoardMovesTheProduction()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        // There is only one details panel, so the first match is the one used.
        WorkOrderSequenceDetailsPanel details = find(screen(shell), WorkOrderSequenceDetailsPanel.class);
        PlannedProduction shaft = production(shell, "100101", 10);
        onEdt(() -> { details.productionSelected(shaft); return null; });
        // The click is queued with invokeLater instead of being run inside onEdt, so the test
        // thread can wait for the dialog while the click's handler is still running.
        SwingUtilities.invokeLater(() -> button(details, "Edit").doClick());
        JDialog dialog = dialogWith(b -> b.getText().equals("OK"));

        onEdt(() -> {
            // the work-order tab shows the order quantity (x.0 in a whole-number field) and takes a new PO
            JTextComponent quantity = textField(dialog, "200.0");
            assertNotNull(quantity, "quantity required shown");
            textField(dialog, "PO-77812").setText("PO-99999");
            quantity.setText(""); // cleared fields (both quantities, the queue) keep their values
            textField(dialog, "200").setText("");
            // Of the fields showing "10", only the enabled one is cleared.
            find(dialog, JTextComponent.class, t -> t.isEnabled() && "10".equals(t.getText())).setText("");
            // The resource combo is recognised by its last entry naming LATHE-02, which keeps it
            // apart from the dialog's other combos.
            javax.swing.JComboBox<?> resource = find(dialog, javax.swing.JComboBox.class, c -> String.valueOf(c.getItemAt(c.getItemCount() - 1)).contains("LATHE-02"));
            resource.setSelectedIndex(1);
            button(dialog, "OK").doClick();
            return null;
        });

        // Waits for both the LATHE-02 row and the moved production, because the row may appear
        // before the production arrives on it.
        waitFor(() -> resource(shell, "LATHE-02") != null && find(resource(shell, "LATHE-02"), "100101", 10) != null);
        assertNull(find(resource(shell, "LATHE-01"), "100101", 10), "left the old resource");
        PlannedProduction moved = find(resource(shell, "LATHE-02"), "100101", 10);
        // The purchase order changed, while the cleared quantity (200) and queue ("10") kept their
        // values.
        assertEquals(List.of("PO-99999", 200, "10"), List.of(moved.getPurchaseOrderNumber(), moved.getRunQuantity(), moved.getQueueNumber()));
    }

    @Test
    void repetitiveEditDialogShowsATabPerFamilyComponentAndSendsEachComponentsOrderItemAndContainer()
    {
        ClientShell shell = startShell(SelectorFactory.REPETITIVE_SCHEDULER);
        addResources(shell, "LATHE-02");
        WorkOrderSequenceDetailsPanel details = find(screen(shell), WorkOrderSequenceDetailsPanel.class);
        WhiteBoardResource lathe = resource(shell, "LATHE-02");
        // The family production is read on the event thread, because the board model belongs to
        // that thread.
        PlannedProduction family = onEdt(() -> find(lathe, "190001", 10));
        onEdt(() -> { details.productionSelected(family); return null; });
        SwingUtilities.invokeLater(() -> button(details, "Edit").doClick());
        JDialog dialog = dialogWith(b -> b.getText().equals("OK"));

        onEdt(() -> {
            JTabbedPane components = find(dialog, JTabbedPane.class);
            // Tab titles follow the family components' order, one tab per component.
            assertEquals(List.of("BUSH-610", "BUSH-620"), List.of(components.getTitleAt(0), components.getTitleAt(1)));
            // In the second tab, the field showing "2" is the item number, and it is changed to 3.
            textField((Container) components.getComponentAt(1), "2").setText("3"); // the outer bushing goes to item 3
            button(dialog, "OK").doClick();
            return null;
        });

        // Waits until the second component shows item 3. The first component must come back
        // unchanged as order 6003, item 1, container BAG50.
        waitFor(() -> onEdt(() -> find(resource(shell, "LATHE-02"), "190001", 10).getFamilyComponents().get(1).getItemNumber()) == 3);
        FamilyComponent inner = onEdt(() -> find(resource(shell, "LATHE-02"), "190001", 10).getFamilyComponents().get(0));
        assertEquals(List.of(6003, 1, "BAG50"), List.of(inner.getOrderNumber(), inner.getItemNumber(), inner.getContainerCode()));
    }

    @Test
    void conflictMonitorEditDialogSendsTheFixAndTheOrderPickedFromTheShippingSchedule()
    {
        ClientShell shell = startShell(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR);
        addResources(shell, "LATHE-02");
        WorkOrderSequenceDetailsPanel details = find(screen(shell), WorkOrderSequenceDetailsPanel.class);
        onEdt(() -> { details.productionSelected(find(resource(shell, "LATHE-02"), "200001", 10)); return null; });
        SwingUtilities.invokeLater(() -> button(details, "Edit").doClick());
        JDialog dialog = dialogWith(b -> b.getText().equals("OK"));
        onEdt(() -> { find(dialog, javax.swing.JCheckBox.class).doClick(); return null; }); // Fix
        // The selector button is recognised by its tooltip. It is pressed with invokeLater so the
        // test can wait for the selector dialog.
        SwingUtilities.invokeLater(() -> find(dialog, AbstractButton.class, b -> "Shipping Schedule Selector".equals(b.getToolTipText())).doClick());
        JDialog selector = dialogWith(b -> b.getText().equals("Filter"));
        javax.swing.JTable entries = find(selector, javax.swing.JTable.class);
        // The table is ready only when it is enabled and has rows, so the test waits for both.
        waitFor(() -> onEdt(() -> entries.isEnabled() && entries.getRowCount() > 0));
        onEdt(() -> {
            // setRowSelectionInterval replaces the selection, so if several rows show 6002 in
            // column 2, the last one stays selected.
            for (int row = 0; row < entries.getRowCount(); row++) {
                if ("6002".equals(String.valueOf(entries.getValueAt(row, 2)))) {
                    entries.setRowSelectionInterval(row, row);
                }
            }
            // The selector's OK puts the picked order into the edit dialog, and the edit dialog's
            // OK then sends it.
            button(selector, "OK").doClick();
            button(dialog, "OK").doClick();
            return null;
        });

        // Because the order and the fix are sent together, the fix is checked only after the order
        // has arrived.
        waitFor(() -> onEdt(() -> "6002".equals(find(resource(shell, "LATHE-02"), "200001", 10).getOrderNumber())));
        assertTrue(onEdt(() -> find(resource(shell, "LATHE-02"), "200001", 10).isScheduleFixed()));
    }

    @Test
    void queueNumberTypedInTheScheduledListIsSentAndTheBoardRequeues()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        ScheduledItemsTable table = scheduledList(shell);
        onEdt(() -> {
            table.editCellAt(0, 0); // double-click on the queue cell
            JTextComponent queue = find((Container) table.getEditorComponent(), JTextComponent.class);
            queue.setText("25");
            // A KEY_PRESSED Enter on the editor commits the typed queue, as a user's Enter would.
            queue.dispatchEvent(new KeyEvent(queue, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });

        waitFor(() -> queueOf(shell, "100101", 10).equals("25"));
        // Moving 100101 to 25 leaves 100102's queue of 20 as it was.
        assertEquals("20", queueOf(shell, "100102", 10));
    }

    @Test
    void scheduledListsShowTheResourcesNewQueuesAndEmptyWhenItIsRemoved()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        ScheduledItemsTable table = scheduledList(shell);
        NonScheduledItemsTable nonScheduled = find(screen(shell), NonScheduledItemsTable.class);
        // Column 19 of the model carries the heat lot. Row 1 must be empty, not a copy of row 0's
        // value.
        assertEquals(List.of("H-2231", ""), onEdt(() -> List.of(table.getModel().getValueAt(0, 19), table.getModel().getValueAt(1, 19))),
                "the Heat lot field is 100101's only, not 100102's after it");
        onEdt(() -> {
            table.editCellAt(0, 0);
            JTextComponent queue = find((Container) table.getEditorComponent(), JTextComponent.class);
            queue.setText("25");
            queue.dispatchEvent(new KeyEvent(queue, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
            return null;
        });

        // The comparison uses the Integer 20, because the model holds queues as numbers. Row 0
        // becomes 100102 on its own, with no new row-header click.
        waitFor(() -> onEdt(() -> table.getModel().getValueAt(0, 0)).equals(20)); // 100102 first, without a new row-header click
        assertEquals(25, onEdt(() -> table.getModel().getValueAt(1, 0)));
        popupItem(shell, 0, "Remove Resource");
        // Removing the resource empties both lists, so their row counts add up to 0.
        waitFor(() -> onEdt(() -> table.getRowCount() + nonScheduled.getRowCount()) == 0);
    }

    @Test
    void shuffleUtilitySavesTheNewOrderWithItsTimesAndRenumberedQueues()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "MILL-01");
        // The popup item is pressed, and the dialog is then found by its OK button.
        popupItem(shell, 0, "Shuffle Utility"); // reads the available capacity
        JDialog dialog = dialogWith(b -> b.getText().equals("OK"));
        onEdt(() -> {
            InitialSortingPanel sorting = find(dialog, InitialSortingPanel.class);
            ScheduledItemsTable all = find(sorting, ScheduledItemsTable.class);
            PlannedProductions order = new PlannedProductions(); // dragged into the initial order: the reverse one, but for 100103 (row 0)
            // Rows are taken from last to first and row 0 is left out. Each row is read from the
            // underlying ProductionsTableModel by model index, not by view row.
            for (int row = all.getRowCount() - 1; row > 0; row--) {
                order.addPlannedProduction(((ProductionsTableModel) ((SortFilterTableModel) all.getModel()).getTableModel()).getRow(row));
            }
            NonScheduledItemsTable target = find(sorting, NonScheduledItemsTable.class);
            // A drop event whose transferable is the PlannedProductions built above lets drop run
            // without a real drag gesture. The drop point is (0, 0).
            sorting.drop(new DropTargetDropEvent(target.getDropTarget().getDropTargetContext(), new java.awt.Point(), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                @Override
                public java.awt.datatransfer.Transferable getTransferable() { return order; }
            });
            // These buttons are clicked in this order, with no waits between them, inside a single
            // event-thread task.
            for (String step : new String[] {"OK", "Cancel", "OK", "Find Shuffle Groups", "Cancel", "OK"}) {
                button(dialog, step).doClick();
            }
            // groups cleared by going back: a click selects the row
            JTable sorted = find(dialog, SortedProductionsTablePanel.class).getProductionTable();
            java.awt.Rectangle r = sorted.getCellRect(1, 1, true);
            // A press followed by a release on cell (1, 1) is what selects row 1. The assertion
            // checks that no group selection gets in the way.
            sorted.dispatchEvent(new MouseEvent(sorted, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    MouseEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            sorted.dispatchEvent(new MouseEvent(sorted, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                    0, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            assertEquals(1, sorted.getSelectedRow());
            button(dialog, "Find Shuffle Groups").doClick();
            ProductionsTableModel groups = find(dialog, SortedProductionsTablePanel.class).getTableModel();
            int row = 0;
            // Finds 100101's row in the grouped list, because grouping can move it away from its
            // earlier position.
            while (!groups.getRow(row).getWoNumber().equals("100101")) {
                row++;
            }
            assertEquals("H-2231", groups.getValueAt(row, 19), "the grouped production keeps its work order's field");
            button(dialog, "Calculate Start/Completion Times").doClick();
            button(dialog, "Save Schedule").doClick();
            return null;
        });

        // the last queued (100112, 60, 12/17) now comes first, and the queues follow the new times
        waitFor(() -> queueOf(shell, "MILL-01", "100112", 20).equals("10"));
        WhiteBoardResource mill = resource(shell, "MILL-01");
        // lessThan compares the two start dates: 100112 must now start before 100102.
        assertTrue(onEdt(() -> find(mill, "100112", 20).getSequenceStartDate().lessThan(find(mill, "100102", 20).getSequenceStartDate())));
        assertEquals("15", queueOf(shell, "MILL-01", "100101", 20), "was 20, now last; 100103 not shuffled, sent once");
    }

    @Test
    void nonScheduledSequenceDraggedOntoTheScheduledListIsScheduledBackwardToTheChosenCompletion() throws Exception
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        ScheduledItemsTable scheduled = scheduledList(shell);
        NonScheduledItemsTable nonScheduled = find(screen(shell), NonScheduledItemsTable.class);
        // The array lets the event-thread lambda hand the two screen points back to the test
        // thread.
        java.awt.Point[] from = new java.awt.Point[2];
        onEdt(() -> {
            java.awt.Rectangle r = nonScheduled.getCellRect(0, 1, true); // 100108, 999
            from[0] = new java.awt.Point(r.x + r.width / 2, r.y + r.height / 2);
            SwingUtilities.convertPointToScreen(from[0], nonScheduled);
            // The target is the middle of the first row of the scheduled list, converted to screen
            // coordinates.
            from[1] = new java.awt.Point(scheduled.getWidth() / 2, scheduled.getRowHeight() / 2);
            SwingUtilities.convertPointToScreen(from[1], scheduled);
            return null;
        });
        java.awt.Robot robot = new java.awt.Robot(); // a real drag: the panel takes only drags started in its lists
        robot.setAutoDelay(30);
        robot.mouseMove(from[0].x, from[0].y);
        robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
        // Ten equal moves, each a tenth of the distance. For example, step 5 reaches the halfway
        // point, with integer division rounding down.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(from[0].x + (from[1].x - from[0].x) * i / 10, from[0].y + (from[1].y - from[0].y) * i / 10);
        }
        robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);

        JDialog dialog = dialogWith(b -> b.getText().equals("OK"));
        robot.mouseMove(0, 0); // the pointer leaves the lists (and the boards of later tests)
        onEdt(() -> {
            // The direction combo is the one whose last item is "Backward".
            find(dialog, javax.swing.JComboBox.class, c -> "Backward".equals(c.getItemAt(c.getItemCount() - 1))).setSelectedItem("Backward");
            // The first enabled TimeSpinner is the completion time. Only the hour is set to 20,
            // and the date is kept.
            TimeSpinner completion = find(dialog, TimeSpinner.class, TimeSpinner::isEnabled);
            ComplexDate end = completion.getComplexDate();
            end.setHour(20);
            completion.setValue(end);
            button(dialog, "OK").doClick();
            return null;
        });

        // The dropped sequence gets queue "998".
        waitFor(() -> queueOf(shell, "100108", 10).equals("998"));
        assertEquals(20, production(shell, "100108", 10).getSequenceCompletionDate().getHour());
        // Scheduled backward from 20:00, it completes at 20 and starts at 15, five hours earlier.
        assertEquals(15, production(shell, "100108", 10).getSequenceStartDate().getHour());
    }

    // ---- helpers

    /** Selects the first resource on the board (left click on its row header); the lists show its productions. */
    private static ScheduledItemsTable scheduledList(ClientShell shell)
    {
        JList<?> headers = board(shell).getRowHeaders();
        return onEdt(() -> {
            // Shows the shell's window, then selects row 0 before the click, because a dispatched
            // click has no press before it.
            SwingUtilities.getWindowAncestor(headers).setVisible(true);
            headers.setSelectedIndex(0);
            java.awt.Rectangle r = headers.getCellBounds(0, 0);
            headers.dispatchEvent(new MouseEvent(headers, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            return find(screen(shell), ScheduledItemsTable.class);
        });
    }

    /**
     * The right click carries both the BUTTON3_DOWN_MASK modifier and BUTTON3, and lands 5 pixels
     * inside the row's cell. The item is pressed later with invokeLater, so any dialog it opens
     * does not hold up this method.
     */
    private static void popupItem(ClientShell shell, int row, String text)
    {
        JList<?> headers = board(shell).getRowHeaders();
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(headers).setVisible(true);
            java.awt.Rectangle r = headers.getCellBounds(row, row);
            headers.dispatchEvent(new MouseEvent(headers, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                    MouseEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            return null;
        });
        JMenuItem item = popupMenuItem(text);
        assertNotNull(item, text);
        SwingUtilities.invokeLater(item::doClick);
    }

    private static JDialog dialogWith(Predicate<AbstractButton> button)
    {
        // The one-element array lets the polling lambda record the dialog it finds.
        JDialog[] found = new JDialog[1];
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Every window is checked on each poll. If several showing dialogs match, the last
                // one in Window.getWindows order is kept.
                if (w instanceof JDialog && w.isShowing() && find(w, AbstractButton.class, button) != null) {
                    found[0] = (JDialog) w;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static AbstractButton button(Container c, String text)
    {
        // Returns the first button in depth-first order whose text matches exactly, or null if
        // there is none.
        return find(c, AbstractButton.class, b -> text.equals(b.getText()));
    }

    private static JTextComponent textField(Container c, String text)
    {
        return find(c, JTextComponent.class, t -> text.equals(t.getText()));
    }

    private static <T> T find(Container c, Class<T> type)
    {
        return find(c, type, t -> true);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(Container c, Class<T> type, Predicate<T> test)
    {
        // The search starts at the container's children, so c itself is never matched. The first
        // match in depth-first pre-order is returned, and null if nothing matches.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child) && test.test((T) child)) {
                return (T) child;
            }
            if (child instanceof Container) {
                T t = find((Container) child, type, test);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    private static WhiteBoardResource resource(ClientShell shell, String code)
    {
        // Runs on the event thread and returns the first row with that resource code, or null if
        // the board has none.
        return onEdt(() -> {
            WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
            for (int i = 0; i < model.getRowCount(); i++) {
                if (model.getResourceAt(i).getResourceCode().equals(code)) {
                    return model.getResourceAt(i);
                }
            }
            return null;
        });
    }

    /**
     * Matches both the work order and the sequence number, and returns null if none match. Callers
     * run it on the event thread.
     */
    private static PlannedProduction find(WhiteBoardResource r, String wo, int seq)
    {
        for (int i = 0; i < r.getPlannedProductionCount(); i++) {
            PlannedProduction p = r.getPlannedProductions().getPlannedProduction(i);
            if (p.getWoNumber().equals(wo) && p.getSequenceNumber() == seq) {
                return p;
            }
        }
        return null;
    }

    private static PlannedProduction production(ClientShell shell, String wo, int seq)
    {
        // Looks only on LATHE-01. Productions on other resources need the four-argument queueOf or
        // find.
        WhiteBoardResource lathe = resource(shell, "LATHE-01");
        return onEdt(() -> find(lathe, wo, seq));
    }

    private static String queueOf(ClientShell shell, String wo, int seq)
    {
        return production(shell, wo, seq).getQueueNumber();
    }

    private static String queueOf(ClientShell shell, String resource, String wo, int seq)
    {
        WhiteBoardResource r = resource(shell, resource);
        // Throws NullPointerException if the production is not on that resource. Inside waitFor
        // this happens on every poll until the production appears.
        return onEdt(() -> find(r, wo, seq)).getQueueNumber();
    }
}
