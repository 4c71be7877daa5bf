/*
 * Runs the production scheduler's white board end to end in JUnit tests. Each test starts a client
 * shell with a plugin and a list of preference choices, then loads resources. It then plays the
 * clicks, popup picks and drag-and-drop events Swing would deliver, and checks or waits until the
 * planned runs show the move, fix, anchor or delete. A drag is faked in two steps: grab calls the
 * editor's gesture handler with a stubbed DragSource and recognizer and keeps the gesture in a
 * static field, and dropOn later reads that field to end the drag on its source, so every dropOn
 * needs an earlier grab. Modal dialogs are answered by a daemon thread that must be started before
 * the action that opens them.
 */
package com.cms.production;

import com.cms.common.dates.ComplexDate;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.RepetitiveProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.shell.ClientShell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class DragRescheduleJobsTest
{
    // A7: mode 1 on the edited cell (rounded to the hour, requeued), then onto the valid alternate (fixed: see A11)
    @Test
    void dragReschedulesToTheRoundedTimeOnTheSameResourceAndOnAnAlternate()
    {
        // Preferences are applied and stored one at a time, in the order given, so the rounding
        // choice is stored before the drop mode.
        ClientShell shell = start(SelectorFactory.SCHEDULER, "Round to the nearest hour", "Reschedule to Start Time");
        addResources(shell, "LATHE-01", "LATHE-02");
        WhiteBoardEditor editor = dragFromEditedCell(shell, 0, 0, "100101");
        // hourX(14.3) = round(14.3 * 200 / 24) = round(119.17) = 119 pixels into the cell, so
        // rounding to the nearest hour should give 14:00.
        dropOn(editor, editor, new Point(hourX(14.3), 30), editor.getSelectedProduction());
        waitFor(() -> start(shell, "LATHE-01", "100101").getHour() == 14);
        assertEquals(0, start(shell, "LATHE-01", "100101").getMinute());
        // Requeueing must place the run that followed, 100102, after the moved one, so its queue
        // number must be the larger.
        assertTrue(queue(shell, "LATHE-01", "100102") > queue(shell, "LATHE-01", "100101"), "requeued after the moved one");

        editor = dragFromEditedCell(shell, 0, 0, "100101");
        WhiteBoardTable table = board(shell).getWhiteBoardTable();
        // The drop point is given in table coordinates, so the x and y offsets into the cell are
        // added to the cell's origin; hourX(10.2) = round(85.0) = 85.
        Rectangle cell = onEdt(() -> table.getCellRect(1, 1, true));
        dropOn(table, table, new Point(cell.x + hourX(10.2), cell.y + 30), editor.getSelectedProduction());
        // A run found under LATHE-02 shows that the drop on row 1 moved it to the alternate
        // resource.
        waitFor(() -> run(shell, "LATHE-02", "100101") != null);
        assertEquals(10, start(shell, "LATHE-02", "100101").getHour());

    }

    // A7: backwards mode (completion at the drop time) and the prompt that asks which mode
    @Test
    void backwardsModeAndThePromptOnDrop()
    {
        ClientShell shell = start(SelectorFactory.SCHEDULER, "Round to the nearest hour", "Backwards Schedule");
        addResources(shell, "LATHE-01");
        WhiteBoardEditor editor = dragFromEditedCell(shell, 0, 0, "100101");
        dropOn(editor, editor, new Point(hourX(20), 30), editor.getSelectedProduction());
        // In backwards mode the drop time sets the completion date, not the start, so hourX(20) =
        // 167 pixels must give a completion at 20:00.
        waitFor(() -> run(shell, "LATHE-01", "100101").getSequenceCompletionDate().getHour() == 20);
        settle(shell);

        choose(shell, "Prompt");
        WhiteBoardEditor again = dragFromEditedCell(shell, 0, 0, "100101");
        dropOn(again, again, new Point(hourX(7), 30), again.getSelectedProduction()); // on its own cell
        settle(shell); // the user chooses later, in another Swing task
        // With the prompt preference the drop does not reschedule by itself; picking the popup's
        // mode item finishes the move.
        onEdt(() -> { menuItem("Reschedule to Start Time").doClick(); return null; });
        waitFor(() -> start(shell, "LATHE-01", "100101").getHour() == 7);
    }

    // A10 (with A7 mode 2): set the anchor, reschedule with anchor, clear it; without an anchor the drop is refused
    @Test
    void anchorSetUsedForAnchorModeAndCleared()
    {
        ClientShell shell = start(SelectorFactory.SCHEDULER, "Round to the nearest hour", "Reschedule with Anchor");
        addResources(shell, "LATHE-01");
        WhiteBoardEditor editor = dragFromEditedCell(shell, 0, 1, "100102");
        // The answering thread is started before the drop because the refusal dialog is modal and
        // blocks the task that shows it.
        answer("OK");
        dropOn(editor, editor, new Point(hourX(12), 30), editor.getSelectedProduction());
        // This is checked at once, with no wait: the refused drop leaves 100102 at its earlier
        // hour, 6.
        assertEquals(6, start(shell, "LATHE-01", "100102").getHour(), "no anchor: not rescheduled");

        WhiteBoardEditor first = select(shell, 0, 0, "100101");
        popup(first, "100101", "Set Anchor");
        // Both the editor and the run itself must carry the anchor.
        assertTrue(first.getAnchorProduction() != null && run(shell, "LATHE-01", "100101").isAnchor());
        editor = dragFromEditedCell(shell, 0, 1, "100102");
        dropOn(editor, editor, new Point(hourX(12), 30), editor.getSelectedProduction());
        waitFor(() -> start(shell, "LATHE-01", "100102").getHour() == 12);

        WhiteBoardEditor anchored = select(shell, 0, 0, "100101");
        popup(anchored, "100101", "Clear Anchor");
        assertNull(anchored.getAnchorProduction());
    }

    // A11: fix and undo fix of a sequence schedule; the fixed production cannot be dragged, nor can down time
    @Test
    void fixAndUndoFixSequenceSchedule()
    {
        ClientShell shell = start(SelectorFactory.SCHEDULER, "Exact", "Reschedule to Start Time");
        addResources(shell, "LATHE-01");
        WhiteBoardEditor editor = select(shell, 0, 0, "100101");
        popup(editor, "100101", "Fix Sequence Schedule");
        waitFor(() -> run(shell, "LATHE-01", "100101").isScheduleFixed());
        editor = dragFromEditedCell(shell, 0, 0, "100101");
        assertFalse(editor.isDragInProgress(), "a fixed production is not dragged");
        // The drag starts on the fixed 100101 while 100102 is the selected production.
        editor = grab(shell, select(shell, 0, 1, "100102"), 0, 0, "100101");
        assertFalse(editor.isDragInProgress(), "nor when another production is selected");
        // A null work order makes centre pick the first non-production entry in cell (0, 2), the
        // down time.
        editor = grab(shell, editor, 0, 2, null);
        assertFalse(editor.isDragInProgress(), "down time is not dragged");
        editor = select(shell, 0, 0, "100101");
        popup(editor, "100101", "Undo Fix Sequence Schedule");
        waitFor(() -> !run(shell, "LATHE-01", "100101").isScheduleFixed());
    }

    // A8 (after an A7 move onto the valid alternate): reschedule and requeue forward from start time, then as prompted
    // (dropped in the cell editor of the second row)
    @Test
    void rescheduleAndRequeueRuns()
    {
        ClientShell shell = start(SelectorFactory.REPETITIVE_SCHEDULER, "Round to the nearest hour");
        addResources(shell, "LATHE-01", "LATHE-02");
        // Rows are looked up by resource code, so the tests do not rely on the order the board
        // lists resources in.
        int lathe01 = onEdt(() -> row(shell, "LATHE-01")), lathe02 = onEdt(() -> row(shell, "LATHE-02"));
        WhiteBoardEditor editor = dragFromEditedCell(shell, lathe01, 3, "200002");
        WhiteBoardTable table = board(shell).getWhiteBoardTable();
        Rectangle cell = onEdt(() -> table.getCellRect(lathe02, 3, true));
        dropOn(table, table, new Point(cell.x + hourX(6), cell.y + 30), editor.getSelectedProduction());
        waitFor(() -> run(shell, "LATHE-02", "200002") != null);

        choose(shell, "Reschedule and requeue");
        choose(shell, "Forward from start time");
        ComplexDate firstStart = start(shell, "LATHE-02", "200001");
        editor = dragFromEditedCell(shell, lathe02, 3, "200002");
        // centre returns a point in editor coordinates; inTable shifts it by the cell origin
        // because the drop goes to the table.
        dropOn(table, table, inTable(table, centre(table, "200001", lathe02, 2), lathe02, 2), editor.getSelectedProduction());
        waitFor(() -> start(shell, "LATHE-02", "200002").equals(firstStart));
        // Forward from start time puts 200002 at 200001's old start and requeues 200001 so it
        // starts no earlier than 200002's completion.
        assertFalse(start(shell, "LATHE-02", "200001").lessThan(run(shell, "LATHE-02", "200002").getSequenceCompletionDate()));
        select(shell, lathe02, 2, "200001", InputEvent.SHIFT_DOWN_MASK); // the first click since the board was read again
        assertEquals(1, onEdt(() -> model(shell).getSelectedPlannedProduction(lathe02).length), "the shift-clicked run alone is selected");

        choose(shell, "Prompt");
        ComplexDate secondStart = start(shell, "LATHE-02", "200002");
        editor = dragFromEditedCell(shell, lathe02, 2, "200001");
        // Dropping on the editor itself takes the editor-relative point from centre as it is.
        dropOn(editor, editor, centre(table, "200002", lathe02, 2), editor.getSelectedProduction());
        onEdt(() -> { menuItem("Backward from start time").doClick(); return null; });
        // Backward from start time makes 200001 complete exactly where 200002 now starts.
        waitFor(() -> run(shell, "LATHE-02", "200001").getSequenceCompletionDate().equals(secondStart));
    }

    // A12: fix a run, then release the fix after the warning
    @Test
    void fixAndReleaseFixOfARun()
    {
        ClientShell shell = start(SelectorFactory.REPETITIVE_SCHEDULER, "Exact");
        addResources(shell, "LATHE-02");
        WhiteBoardEditor editor = select(shell, 0, 2, "200001");
        popup(editor, "200001", "Fix");
        waitFor(() -> run(shell, "LATHE-02", "200001").isScheduleFixed());
        editor = select(shell, 0, 2, "200001");
        answer("Cancel");
        popup(editor, "200001", "Release Fix");
        assertTrue(run(shell, "LATHE-02", "200001").isScheduleFixed(), "cancelled: still fixed");
        answer("OK");
        popup(editor, "200001", "Release Fix");
        waitFor(() -> !run(shell, "LATHE-02", "200001").isScheduleFixed());
        RepetitiveProduction released = (RepetitiveProduction) run(shell, "LATHE-02", "200001");
        // Order number and container code are joined with "/", so "0/" means order 0 and an empty
        // container code.
        assertEquals("0/", released.getOrderNumber() + "/" + released.getContainerCode(), "released as the edit dialog does: order 6001 and BOX100 cleared");
    }

    // A13: delete a run from the cell popup, confirmed
    @Test
    void deleteRunAfterTheConfirmation()
    {
        ClientShell shell = start(SelectorFactory.REPETITIVE_SCHEDULER);
        addResources(shell, "LATHE-02");
        WhiteBoardEditor editor = select(shell, 0, 2, "200001");
        answer("Yes");
        popup(editor, "200001", "Delete");
        waitFor(() -> run(shell, "LATHE-02", "200001") == null);
    }

    // ---- helpers: the shell, its preferences, and the mouse / drag-and-drop events the UI would deliver ----

    private static ClientShell start(String plugin, String... preferences)
    {
        // Shows the shell first so the preference panel and board can take the simulated input.
        ClientShell shell = startShell(plugin);
        onEdt(() -> { shell.setVisible(true); return null; });
        for (String p : preferences) {
            choose(shell, p);
        }
        return shell;
    }

    /** Picks the radio button or combo entry with that text in the preference panel and presses OK (store). */
    private static void choose(ClientShell shell, String text)
    {
        // The panel is fetched once for the search; store is then called on the panel as screen
        // returns it.
        Container prefs = screen(shell).getPreferencePanel();
        onEdt(() -> {
            // The result is ignored: when no component has that text nothing changes, but store
            // still runs.
            find(prefs, text);
            try {
                screen(shell).getPreferencePanel().store();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return null;
        });
    }

    /**
     * Depth-first search of the component tree that stops at the first match. A button is clicked
     * when its text equals the given text. A combo box has the entry selected whose String.valueOf
     * equals it. A combo box with no match is still searched as a container.
     */
    private static boolean find(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
                return true;
            }
            if (k instanceof JComboBox) {
                JComboBox<?> box = (JComboBox<?>) k;
                for (int i = 0; i < box.getItemCount(); i++) {
                    if (text.equals(String.valueOf(box.getItemAt(i)))) {
                        box.setSelectedIndex(i);
                        return true;
                    }
                }
            }
            if (k instanceof Container && find((Container) k, text)) {
                return true;
            }
        }
        return false;
    }

    private static WhiteBoardTableModel model(ClientShell shell)
    {
        return board(shell).getWhiteBoardModel();
    }

    /**
     * Linear scan of the model's rows by resource code; returns -1 when the resource is not on the
     * board.
     */
    private static int row(ClientShell shell, String resource)
    {
        for (int i = 0; i < model(shell).getRowCount(); i++) {
            if (model(shell).getResourceAt(i).getResourceCode().equals(resource)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns null when the resource is missing or has no run with that work order number, which
     * the tests use to see a run leave or join a resource.
     */
    private static PlannedProduction run(ClientShell shell, String resource, String wo)
    {
        return onEdt(() -> {
            int r = row(shell, resource);
            WhiteBoardResource res = r < 0 ? null : model(shell).getResourceAt(r);
            for (int i = 0; res != null && i < res.getPlannedProductionCount(); i++) {
                if (res.getPlannedProduction(i).getWoNumber().equals(wo)) {
                    return res.getPlannedProduction(i);
                }
            }
            return null;
        });
    }

    /**
     * Throws NullPointerException if the run is not found, so callers wait for the run first when
     * it may be moving.
     */
    private static ComplexDate start(ClientShell shell, String resource, String wo)
    {
        return run(shell, resource, wo).getSequenceStartDate();
    }

    private static int queue(ClientShell shell, String resource, String wo)
    {
        // The queue number is parsed from a string, so a non-numeric value ends the test with
        // NumberFormatException.
        return Integer.parseInt(run(shell, resource, wo).getQueueNumber());
    }

    /** x of that hour of the day in a cell (200 pixels a day). */
    private static int hourX(double hour)
    {
        // 200 pixels span 24 hours, so hourX(12) = 100 and hourX(6) = 50.
        return (int) Math.round(hour * 200 / 24);
    }

    /** Centre, in the editor, of the work order's block (null: the down time) in the cell (row, column). */
    private static Point centre(WhiteBoardTable table, String wo, int row, int column)
    {
        // The table's default editor for cell data supplies the block rectangles, in that editor's
        // coordinates.
        WhiteBoardEditor editor = (WhiteBoardEditor) table.getDefaultEditor(WhiteBoardCellData.class);
        return onEdt(() -> {
            WhiteBoardCellData cell = (WhiteBoardCellData) table.getValueAt(row, column);
            for (int i = 0; i < cell.getCellEntriesCount(); i++) {
                WhiteBoardEntry entry = cell.getCellData(i).getWhiteBoardEntry();
                // A planned production matches on its work order number; any other entry matches
                // only when wo is null, and the first match wins.
                if (entry instanceof PlannedProduction ? ((PlannedProduction) entry).getWoNumber().equals(wo) : wo == null) {
                    Rectangle r = editor.getContainingRectangle(cell.getCellData(i));
                    return new Point((int) r.getCenterX(), (int) r.getCenterY());
                }
            }
            // Fails the test when no block in the cell matches, rather than returning a point.
            throw new AssertionError(wo + " not in cell " + row + "," + column);
        });
    }

    /**
     * Converts a point in a cell's coordinates to table coordinates by adding the cell rectangle's
     * origin.
     */
    private static Point inTable(WhiteBoardTable table, Point inCell, int row, int column)
    {
        Rectangle cell = onEdt(() -> table.getCellRect(row, column, true));
        return new Point(cell.x + inCell.x, cell.y + inCell.y);
    }

    private static WhiteBoardEditor select(ClientShell shell, int row, int column, String wo)
    {
        return select(shell, row, column, wo, 0);
    }

    /** Once the shell shows no outstanding request: edits the cell and clicks the work order's block (with those modifier keys). */
    private static WhiteBoardEditor select(ClientShell shell, int row, int column, String wo, int modifiers)
    {
        // Settling first means the block positions are read from the latest board.
        settle(shell);
        WhiteBoardTable table = board(shell).getWhiteBoardTable();
        Point p = centre(table, wo, row, column);
        return onEdt(() -> {
            // Editing the cell installs the editor, so the click lands on it as a single left
            // click carrying the given modifier mask.
            table.editCellAt(row, column);
            WhiteBoardEditor editor = (WhiteBoardEditor) table.getCellEditor();
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0, modifiers, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            return editor;
        });
    }

    /** Selects the work order's block in the cell and starts dragging it. */
    private static WhiteBoardEditor dragFromEditedCell(ClientShell shell, int row, int column, String wo)
    {
        return grab(shell, select(shell, row, column, wo), row, column, wo);
    }

    /** Starts a drag on the work order's block in the edited cell, whatever production is selected. */
    private static WhiteBoardEditor grab(ClientShell shell, WhiteBoardEditor editor, int row, int column, String wo)
    {
        // The target cell is put into editing again so that centre and the gesture refer to the
        // cell at (row, column).
        onEdt(() -> board(shell).getWhiteBoardTable().editCellAt(row, column));
        Point p = centre(board(shell).getWhiteBoardTable(), wo, row, column);
        onEdt(() -> {
            // startDrag does nothing, so no real drag session starts; only the editor's reaction
            // to the gesture is tested.
            DragSource source = new DragSource() {
                public void startDrag(DragGestureEvent trigger, Cursor c, Image i, Point o, Transferable t, DragSourceListener l) { }
            };
            // Empty register and unregister methods keep the recognizer from listening to real
            // mouse events.
            DragGestureRecognizer recognizer = new DragGestureRecognizer(source, editor, DnDConstants.ACTION_MOVE) {
                protected void registerListeners() { }
                protected void unregisterListeners() { }
            };
            InputEvent press = new MouseEvent(editor, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1);
            // The gesture is kept for dropOn, which ends the drag on the gesture's component.
            gesture = new DragGestureEvent(recognizer, DnDConstants.ACTION_MOVE, p, List.of(press));
            // The editor decides whether to start the drag; a fixed run or down time leaves
            // isDragInProgress false.
            editor.dragGestureRecognized(gesture);
            return null;
        });
        return editor;
    }

    /**
     * Last gesture made by grab and read by dropOn; being static, it assumes one drag at a time.
     */
    private static DragGestureEvent gesture;

    private static void dropOn(DropTargetListener target, Component component, Point p, Transferable data)
    {
        onEdt(() -> {
            // The overrides return the given transferable and turn accept, reject and completion
            // into no-ops, because there is no real drop session. The component must already have
            // a drop target.
            target.drop(new DropTargetDropEvent(component.getDropTarget().getDropTargetContext(), p, DnDConstants.ACTION_MOVE, DnDConstants.ACTION_MOVE) {
                public Transferable getTransferable() { return data; }
                public boolean isDataFlavorSupported(DataFlavor f) { return data.isDataFlavorSupported(f); }
                public void acceptDrop(int action) { }
                public void rejectDrop() { }
                public void dropComplete(boolean success) { }
            });
            // After the drop, the source editor receives a successful move drag-end event, in the
            // order a real drag would deliver it.
            WhiteBoardEditor source = (WhiteBoardEditor) gesture.getComponent();
            source.dragDropEnd(new DragSourceDropEvent(new DragSourceContext(gesture, null, null, null, data, source), DnDConstants.ACTION_MOVE, true));
            return null;
        });
    }

    /** Right-clicks the work order's block and picks the popup item. */
    private static void popup(WhiteBoardEditor editor, String wo, String item)
    {
        // The row and column come from the table's editing state, so the editor must already be
        // installed in a cell, as select does.
        WhiteBoardTable table = (WhiteBoardTable) SwingUtilities.getAncestorOfClass(WhiteBoardTable.class, editor);
        int row = onEdt(() -> table.getEditingRow());
        int column = onEdt(() -> table.getEditingColumn());
        Point p = centre(table, wo, row, column);
        onEdt(() -> {
            // A single right click flagged as a popup trigger, then the named item is clicked.
            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0, 0, p.x, p.y, 1, true, MouseEvent.BUTTON3));
            menuItem(item).doClick();
            return null;
        });
    }

    private static AbstractButton menuItem(String text)
    {
        // Fails with the item text when popupMenuItem finds no such item.
        AbstractButton item = popupMenuItem(text);
        if (item == null) {
            throw new AssertionError("no menu item " + text);
        }
        return item;
    }

    /** Presses the button of the next modal dialog, from another thread. */
    private static void answer(String button)
    {
        // Polls for the first showing modal JDialog, then presses the named button on the event
        // thread via invokeLater. The thread is a daemon so it does not keep the JVM alive if no
        // dialog appears.
        Thread t = new Thread(() -> {
            waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                        SwingUtilities.invokeLater(() -> press(w, button));
                        return true;
                    }
                }
                return false;
            });
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Depth-first search for the first button whose text equals the given text; it is clicked and
     * the search stops.
     */
    private static boolean press(Container c, String text)
    {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) {
                ((AbstractButton) k).doClick();
                return true;
            }
            if (k instanceof Container && press((Container) k, text)) {
                return true;
            }
        }
        return false;
    }
}
