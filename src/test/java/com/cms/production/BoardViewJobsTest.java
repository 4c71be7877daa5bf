/*
 * Drives the production white board through its own Swing components and then checks the table
 * model and renderers. Each test calls start, which keeps the new ClientShell in a field, shows it
 * and adds resources; close disposes that shell after every test, so every test must call start.
 * Helpers build mouse and key events and dispatch them straight to the board's table, cell editor,
 * row header list or key dispatcher. Robot moves the real pointer only where a drag must go
 * through the system. Component reads sit inside onEdt lambdas, and waitFor polls for conditions
 * that settle later.
 */
package com.cms.production;

import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.editors.WhiteBoardRenderer;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.UpdateSchedulerHorizonPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.shell.ClientShell;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyEventDispatcher;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** Issue 5: the white board's rows, view and selection (jobs A1-A6, A14, A18, A24, A31). */
class BoardViewJobsTest
{
    /**
     * Set by start and disposed by close, so each test works only on the shell it started.
     */
    private ClientShell shell;

    /**
     * Returns the board of the shown shell after the given resource codes are added.
     */
    private WhiteBoardPanel start(String plugin, String... resources)
    {
        shell = startShell(plugin);
        onEdt(() -> { shell.setVisible(true); return null; });
        addResources(shell, resources);
        return board(shell);
    }

    /**
     * Clearing the selected menu path first closes any popup a test left open before the shell
     * goes.
     */
    @AfterEach
    void close()
    {
        onEdt(() -> { MenuSelectionManager.defaultManager().clearSelectedPath(); shell.dispose(); return null; });
    }

    /**
     * LATHE-01 is offered again straight to every selector listener, and WELD-01 is added after
     * it. Three rows for LATHE-01, MILL-01 and WELD-01 show the repeat added nothing. The first
     * checks rely on LATHE-01 having runs, shift detail and down time in the sample data.
     */
    @Test
    void addedResourcesShowProductionsDownTimeAndShiftsOnceEach()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-01", "MILL-01");
        WhiteBoardTableModel model = board.getWhiteBoardModel();
        int lathe = rowOf(board, "LATHE-01");
        assertTrue(model.getResourceAt(lathe).getPlannedProductionCount() > 0);
        assertTrue(model.getResourceAt(lathe).getDailyCapacityDetailCount() > 0, "shift strip");
        assertTrue(entries(board, lathe, DownTimeRecord.class) > 0, "LATHE-01 down time drawn");

        onEdt(() -> {
            for (SelectorListener l : board.getSelectorListeners()) {
                l.addResources(list(shell, "LATHE-01"));
            }
            return null;
        });
        addResources(shell, "WELD-01");
        assertEquals(3, model.getRowCount(), "a resource already on the board is not added twice");
    }

    /**
     * On the repetitive board a resource with no runs still gets its row and its single down time
     * entry. The close item of the row header popup removes that row and leaves LATHE-02 at row 0.
     */
    @Test
    void repetitiveBoardShowsDownTimeOfAResourceWithoutRunsAndClosesRows()
    {
        WhiteBoardPanel board = start(SelectorFactory.REPETITIVE_SCHEDULER, "LATHE-02", "MILL-01");
        WhiteBoardTableModel model = board.getWhiteBoardModel();
        int mill = rowOf(board, "MILL-01");
        assertEquals(0, model.getResourceAt(mill).getPlannedProductionCount());
        assertEquals(1, entries(board, mill, DownTimeRecord.class), "MILL-01 has only down time and shows it");

        rowHeaderPopup(board, mill);
        click(item("close"));
        waitFor(() -> model.getRowCount() == 1);
        assertEquals("LATHE-02", model.getResourceAt(0).getResourceCode());
    }

    /**
     * Rows r0 r1 r2, with r0 dragged onto r2, end as r1 r2 r0. Removing the new row 0 (r1) through
     * the popup then leaves r2 r0. Robot is used for the drag, hence throws Exception.
     */
    @Test
    void rowMovedAfterTheTargetRowAndRemovedThroughThePopup() throws Exception
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-01", "MILL-01", "WELD-01");
        WhiteBoardTableModel model = board.getWhiteBoardModel();
        List<String> rows = order(model);
        dragRowHeader(board, 0, 2);
        waitFor(() -> onEdt(() -> order(model)).equals(List.of(rows.get(1), rows.get(2), rows.get(0)))); // re-inserted after the target row

        rowHeaderPopup(board, 0);
        click(item("removeResource"));
        waitFor(() -> model.getRowCount() == 2);
        assertEquals(List.of(rows.get(2), rows.get(0)), order(model));
    }

    /**
     * Hovering the middle of the first production, then of the first down time entry, in row 0
     * sets the renderer's tooltip. The first tooltip must name the work order and part, the second
     * the down time reason.
     */
    @Test
    void tooltipsDescribeProductionAndDownTime()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-01");
        String production = tooltip(board, 0, PlannedProduction.class);
        assertTrue(production.contains("100101") && production.contains("SHAFT-100"), production);
        String downTime = tooltip(board, 0, DownTimeRecord.class);
        assertTrue(downTime.contains("Preventive maintenance"), downTime);
    }

    /**
     * A plain click selects 100101, shows its purchase order in the details panel and lists its
     * alternate resources, sorted by codes. A Ctrl-click on the same production empties the row's
     * selection.
     */
    @Test
    void selectedProductionsAreOutlinedWithTheirAlternatesAndDetails()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-01", "LATHE-02", "MILL-01");
        WhiteBoardEditor editor = editor(board);
        int lathe = rowOf(board, "LATHE-01");
        clickProduction(board, lathe, "100101", MouseEvent.BUTTON1, 0);
        assertEquals("100101", editor.getSelectedProduction().getWoNumber());
        assertTrue(shows(shell, "PO-77812"), "details panel shows the production");
        assertEquals(List.of("LATHE-01", "LATHE-02"), codes(editor.getAlternateResources()));

        clickProduction(board, lathe, "100101", MouseEvent.BUTTON1, InputEvent.CTRL_DOWN_MASK);
        assertEquals(0, onEdt(() -> board.getWhiteBoardModel().getSelectedPlannedProduction(lathe).length), "Ctrl-click deselects");
    }

    /**
     * Alt+Right must widen columns and Alt+Down heighten rows. The header drag presses one pixel
     * inside the right edge and moves 40 pixels (width - 1 to width + 39), so the fixed cell width
     * grows by exactly 40. The last part edits cell (0, 1) and sends a Shift+right-button drag
     * over it, pressed at x 5, moved one pixel at a time to 59 and released at 60.
     */
    @Test
    void zoomKeysAndRowHeaderDragResizeTheBoard()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-01");
        int width = board.getCurrentColumnWidth();
        int height = board.getCurrentRowHeight();
        altKey(board, KeyEvent.VK_RIGHT);
        altKey(board, KeyEvent.VK_DOWN);
        assertTrue(board.getCurrentColumnWidth() > width);
        assertTrue(board.getCurrentRowHeight() > height);

        JList<?> headers = board.getRowHeaders();
        int headerWidth = headers.getFixedCellWidth();
        onEdt(() -> {
            headers.dispatchEvent(mouse(headers, MouseEvent.MOUSE_MOVED, headerWidth - 1, 10, 0, 0));
            headers.dispatchEvent(mouse(headers, MouseEvent.MOUSE_PRESSED, headerWidth - 1, 10, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1));
            headers.dispatchEvent(mouse(headers, MouseEvent.MOUSE_DRAGGED, headerWidth + 39, 10, InputEvent.BUTTON1_DOWN_MASK, 0));
            headers.dispatchEvent(mouse(headers, MouseEvent.MOUSE_RELEASED, headerWidth + 39, 10, 0, MouseEvent.BUTTON1));
            return null;
        });
        assertEquals(headerWidth + 40, headers.getFixedCellWidth());

        int zoomedWidth = board.getCurrentColumnWidth();
        onEdt(() -> {
            board.getWhiteBoardTable().editCellAt(0, 1);
            WhiteBoardEditor editor = editor(board);
            int down = InputEvent.SHIFT_DOWN_MASK | InputEvent.BUTTON3_DOWN_MASK;
            editor.dispatchEvent(mouse(editor, MouseEvent.MOUSE_PRESSED, 5, 30, down, MouseEvent.BUTTON3));
            for (int x = 6; x < 60; x++) {
                editor.dispatchEvent(mouse(editor, MouseEvent.MOUSE_DRAGGED, x, 30, down, 0));
            }
            editor.dispatchEvent(mouse(editor, MouseEvent.MOUSE_RELEASED, 60, 30, InputEvent.SHIFT_DOWN_MASK, MouseEvent.BUTTON3));
            return null;
        });
        assertTrue(board.getCurrentColumnWidth() > zoomedWidth, "Shift+right-drag over a cell zooms");
    }

    /**
     * Pegging from 100101 adds MILL-01 as row 1 and turns pegging on. Clicking 100111, whose
     * sequence lies outside a two-day horizon, must raise the bundle's message, and pressing OK
     * must turn pegging off.
     */
    @Test
    void peggingBringsTheWorkOrdersOtherResourceOntoTheBoard()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-01");
        clickProduction(board, 0, "100101", MouseEvent.BUTTON1, 0);
        clickProduction(board, 0, "100101", MouseEvent.BUTTON3, 0);
        click(item("showPeggingView"));
        waitFor(() -> onEdt(() -> board.getWhiteBoardModel().getRowCount()) == 2);
        assertEquals("MILL-01", board.getWhiteBoardModel().getResourceAt(1).getResourceCode());
        assertTrue(board.getWhiteBoardTable().getPegging());

        // two days shown: 100111's sequence 20 (unscheduled, day 3) is not on the board, which pegging says
        UpdateSchedulerHorizonPanel horizon = find(shell, UpdateSchedulerHorizonPanel.class);
        // The horizon combo is given the day count as an Integer item, then Update is pressed.
        onEdt(() -> { find(horizon, JComboBox.class).setSelectedItem(2); horizon.getUpdate().doClick(); return null; });
        waitFor(() -> onEdt(() -> board.getWhiteBoardModel().getColumnCount()) == 2);
        addResources(shell, "LATHE-02");
        int lathe2 = rowOf(board, "LATHE-02");
        // Run later: the click opens a modal message dialog, which would hold the call until
        // closed; message() then waits for it.
        SwingUtilities.invokeLater(() -> clickProduction(board, lathe2, "100111", MouseEvent.BUTTON1, 0));
        JOptionPane message = message();
        assertEquals(ProductionRB.getBundle().getString("unableToShowPeggingOneSequenceMessage"), message.getMessage());
        onEdt(() -> { button(message, "OK").doClick(); return null; });
        waitFor(() -> !onEdt(() -> board.getWhiteBoardTable().getPegging()));
    }

    /**
     * focusWorkOrder on 100106 must paint 100111 white and leave 100106 unchanged. releaseFocus
     * appears only in the popup of the focused order, and once it is used 100111 is no longer
     * white.
     */
    @Test
    void focusedWorkOrderKeepsItsColourUntilReleased()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "LATHE-02");
        onEdt(() -> { board.focusWorkOrder("100106"); return null; });
        assertTrue(paintsWhite(board, "100111"));
        assertFalse(paintsWhite(board, "100106"));

        clickProduction(board, 0, "100111", MouseEvent.BUTTON1, 0);
        clickProduction(board, 0, "100111", MouseEvent.BUTTON3, 0);
        assertNull(item("releaseFocus"), "offered only on the focused work order");
        // Closes the first popup before the next right-click opens another.
        onEdt(() -> { MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
        clickProduction(board, 0, "100106", MouseEvent.BUTTON1, 0);
        clickProduction(board, 0, "100106", MouseEvent.BUTTON3, 0);
        click(item("releaseFocus"));
        assertFalse(paintsWhite(board, "100111"));
    }

    /**
     * With the alternate-resource filter stored, selecting 200001 on LATHE-02 narrows the board to
     * its valid resources. The row header popup item then brings back all three. The finally block
     * unticks and stores the preference again whatever the outcome.
     */
    @Test
    void alternateResourceFilterShowsOnlyValidAlternatesUntilCleared() throws Exception
    {
        WhiteBoardPanel board = start(SelectorFactory.REPETITIVE_SCHEDULER, "LATHE-01", "LATHE-02", "MILL-01");
        AbstractButton filter = button(screen(shell).getPreferencePanel(),
            ProductionRB.getBundle().getString("filterAlternateResources"));
        try {
            onEdt(() -> { filter.setSelected(true); return null; });
            screen(shell).getPreferencePanel().store();
            clickProduction(board, rowOf(board, "LATHE-02"), "200001", MouseEvent.BUTTON1, 0);
            WhiteBoardTableModel model = board.getWhiteBoardModel();
            assertEquals(List.of("LATHE-01", "LATHE-02"), codes(model.getResources()));

            rowHeaderPopup(board, 0);
            click(item("clearAlternateResourcesFilter"));
            assertEquals(List.of("LATHE-01", "LATHE-02", "MILL-01"), codes(model.getResources()));
        } finally {
            onEdt(() -> { filter.setSelected(false); return null; });
            screen(shell).getPreferencePanel().store();
        }
    }

    /**
     * Choosing 14 days and Update reads the board again: 14 day columns, the single row with runs,
     * and a filled resource table.
     */
    @Test
    void horizonUpdateReadsTheBoardAgainForTheNewDates()
    {
        WhiteBoardPanel board = start(SelectorFactory.SCHEDULER, "MILL-01");
        UpdateSchedulerHorizonPanel horizon = find(shell, UpdateSchedulerHorizonPanel.class);
        JComboBox<?> days = find(horizon, JComboBox.class);
        onEdt(() -> { days.setSelectedItem(14); horizon.getUpdate().doClick(); return null; });
        WhiteBoardTableModel model = board.getWhiteBoardModel();
        waitFor(() -> onEdt(() -> model.getColumnCount()) == 14);
        waitFor(() -> onEdt(() -> model.getRowCount()) == 1);
        assertTrue(model.getResourceAt(0).getPlannedProductionCount() > 0);
        assertTrue(screen(shell).getResourceTableModel().getRowCount() > 0);
    }

    // --- helpers: the board's own components driven as the mouse and keyboard do ---

    private static com.cms.common.resource.BasicResourceList list(ClientShell shell, String code)
    {
        // Resources of the screen's resource table whose code equals the given one; an unknown
        // code gives an empty list.
        com.cms.common.resource.BasicResourceList all =
            (com.cms.common.resource.BasicResourceList) screen(shell).getResourceTableModel().getResources();
        com.cms.common.resource.BasicResourceList chosen = new com.cms.common.resource.BasicResourceList();
        for (int i = 0; i < all.getDataCount(); i++) {
            if (all.getBasicResource(i).getResourceCode().equals(code)) {
                chosen.addResource(all.getBasicResource(i));
            }
        }
        return chosen;
    }

    private static List<String> codes(com.cms.common.resource.BasicResourceList list)
    {
        // Codes sorted in natural order, so assertions do not depend on the list's order.
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < list.getDataCount(); i++) {
            codes.add(list.getBasicResource(i).getResourceCode());
        }
        codes.sort(null);
        return codes;
    }

    private static int rowOf(WhiteBoardPanel board, String code)
    {
        // -1 when no row has the code.
        return order(board.getWhiteBoardModel()).indexOf(code);
    }

    private static List<String> order(WhiteBoardTableModel model)
    {
        // Codes in row order, unsorted unlike codes, so moves of rows can be checked.
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            codes.add(model.getResourceAt(i).getResourceCode());
        }
        return codes;
    }

    private static WhiteBoardEditor editor(WhiteBoardPanel board)
    {
        // The table's default editor for WhiteBoardCellData; once a cell is being edited, it is
        // the component the click helpers dispatch to.
        return (WhiteBoardEditor) board.getWhiteBoardTable().getDefaultEditor(WhiteBoardCellData.class);
    }

    /** Number of entries of the kind drawn in the row's cells. */
    private static int entries(WhiteBoardPanel board, int row, Class<?> kind)
    {
        // Counts per cell, so an entry held by two day cells counts twice.
        return onEdt(() -> {
            WhiteBoardTableModel model = board.getWhiteBoardModel();
            int n = 0;
            for (int c = 0; c < model.getColumnCount(); c++) {
                WhiteBoardCellData cell = (WhiteBoardCellData) model.getValueAt(row, c);
                for (int i = 0; i < cell.getCellEntriesCount(); i++) {
                    n += kind.isInstance(cell.getCellData(i).getWhiteBoardEntry()) ? 1 : 0;
                }
            }
            return n;
        });
    }

    /** Column and entry index of the first entry in the row that matches (a work order number or a kind). */
    private static int[] locate(WhiteBoardPanel board, int row, Object match)
    {
        // Scans columns left to right and each cell's entries in order. A Class matches by type;
        // anything else matches by equals on a PlannedProduction's work order number. No match
        // fails the test with an AssertionError naming the row.
        WhiteBoardTableModel model = board.getWhiteBoardModel();
        for (int c = 0; c < model.getColumnCount(); c++) {
            WhiteBoardCellData cell = (WhiteBoardCellData) model.getValueAt(row, c);
            for (int i = 0; i < cell.getCellEntriesCount(); i++) {
                WhiteBoardEntry e = cell.getCellData(i).getWhiteBoardEntry();
                if (match instanceof Class ? ((Class<?>) match).isInstance(e)
                        : e instanceof PlannedProduction && ((PlannedProduction) e).getWoNumber().equals(match)) {
                    return new int[] { c, i };
                }
            }
        }
        throw new AssertionError("nothing for " + match + " in row " + row);
    }

    private static void clickProduction(WhiteBoardPanel board, int row, String wo, int button, int modifiers)
    {
        // Putting the cell into edit mode makes the editor the component that takes the click. The
        // click lands in the middle of the entry's rectangle, in editor coordinates. A right click
        // also carries BUTTON3_DOWN_MASK and, through mouse, the popup trigger.
        onEdt(() -> {
            int[] at = locate(board, row, wo);
            WhiteBoardTable table = board.getWhiteBoardTable();
            table.editCellAt(row, at[0]);
            WhiteBoardEditor editor = editor(board);
            WhiteBoardCellData cell = (WhiteBoardCellData) board.getWhiteBoardModel().getValueAt(row, at[0]);
            Rectangle r = editor.getContainingRectangle(cell.getCellData(at[1]));
            int down = button == MouseEvent.BUTTON3 ? InputEvent.BUTTON3_DOWN_MASK : 0;
            editor.dispatchEvent(mouse(editor, MouseEvent.MOUSE_CLICKED, r.x + r.width / 2, r.y + r.height / 2, modifiers | down, button));
            return null;
        });
    }

    private static String tooltip(WhiteBoardPanel board, int row, Class<?> kind)
    {
        // The entry's rectangle is relative to its cell, so the cell's rectangle is added to reach
        // table coordinates before board.mouseMoved. Example: an entry at (4, 2) sized 20x10 in a
        // cell at (300, 0) gives a move to (314, 7). The renderer then holds the tooltip text.
        return onEdt(() -> {
            int[] at = locate(board, row, kind);
            WhiteBoardTable table = board.getWhiteBoardTable();
            WhiteBoardCellData cell = (WhiteBoardCellData) board.getWhiteBoardModel().getValueAt(row, at[0]);
            Rectangle r = editor(board).getContainingRectangle(cell.getCellData(at[1]), row);
            Rectangle cellRect = table.getCellRect(row, at[0], true);
            board.mouseMoved(mouse(table, MouseEvent.MOUSE_MOVED, cellRect.x + r.x + r.width / 2, cellRect.y + r.y + r.height / 2, 0, 0));
            return ((WhiteBoardRenderer) table.getDefaultRenderer(WhiteBoardCellData.class)).getToolTipText();
        });
    }

    /** Whether the renderer paints a production white in the cell that holds the work order's production (row 0). */
    private static boolean paintsWhite(WhiteBoardPanel board, String wo)
    {
        // Builds the renderer component for the cell, unselected and without focus, and looks
        // through its descendants for a ProductionLabel with a white background. Any such label in
        // that cell counts, not only the named order's.
        return onEdt(() -> {
            int[] at = locate(board, 0, wo);
            WhiteBoardTable table = board.getWhiteBoardTable();
            Component cell = table.getDefaultRenderer(WhiteBoardCellData.class).getTableCellRendererComponent(
                table, board.getWhiteBoardModel().getValueAt(0, at[0]), false, false, 0, at[0]);
            return all((Container) cell, JComponent.class).stream().anyMatch(
                c -> c.getClass().getSimpleName().equals("ProductionLabel") && Color.WHITE.equals(c.getBackground()));
        });
    }

    private static void rowHeaderPopup(WhiteBoardPanel board, int row)
    {
        // A right click 5 pixels inside the row's header cell; mouse marks it as the popup
        // trigger.
        onEdt(() -> {
            JList<?> headers = board.getRowHeaders();
            Rectangle r = headers.getCellBounds(row, row);
            headers.dispatchEvent(mouse(headers, MouseEvent.MOUSE_CLICKED, r.x + 5, r.y + 5, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3));
            return null;
        });
    }

    /** Drags a row header onto another with the mouse: the row headers start a real drag with the system's drag source. */
    private static void dragRowHeader(WhiteBoardPanel board, int from, int to) throws Exception
    {
        JList<?> headers = board.getRowHeaders();
        // Both points are 10 pixels in from the left and at mid height of their rows, converted to
        // screen coordinates for Robot.
        Point[] at = onEdt(() -> {
            Point[] p = { headers.getCellBounds(from, from).getLocation(), headers.getCellBounds(to, to).getLocation() };
            for (Point q : p) {
                q.translate(10, headers.getFixedCellHeight() / 2);
                SwingUtilities.convertPointToScreen(q, headers);
            }
            return p;
        });
        Robot robot = new Robot();
        robot.setAutoDelay(30);
        robot.mouseMove(at[0].x, at[0].y);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        // Ten equal vertical steps, with 30 ms between Robot actions. Example: rows 20 pixels
        // high, dragging from 0 to 2 travels 40 pixels, 4 per step.
        for (int i = 1; i <= 10; i++) {
            robot.mouseMove(at[0].x, at[0].y + (at[1].y - at[0].y) * i / 10);
        }
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseMove(0, 0); // the pointer leaves the board
    }

    private static void altKey(WhiteBoardPanel board, int key)
    {
        // Hands the press straight to the dispatcher stored under the SCHEDULER plug-in id, so it
        // only serves boards started with that id. The event time is shifted by 1000 ms per key
        // code, which gives each key its own time.
        onEdt(() -> ((KeyEventDispatcher) WhiteBoardPanel.getProperty("KeyEventDispatcher_" + SelectorFactory.SCHEDULER))
            .dispatchKeyEvent(new KeyEvent(board, KeyEvent.KEY_PRESSED, System.currentTimeMillis() + key * 1000L,
                InputEvent.ALT_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED)));
    }

    private static MouseEvent mouse(Component c, int id, int x, int y, int modifiers, int button)
    {
        // One click at the current time; a BUTTON3 event counts as the popup trigger.
        return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, button == MouseEvent.BUTTON3, button);
    }

    /** The item of the shown popup menu with the bundle text of the key, or null. */
    private static JMenuItem item(String key)
    {
        return popupMenuItem(ProductionRB.getBundle().getString(key));
    }

    /** The message of the dialog shown, once it shows. */
    private static JOptionPane message()
    {
        List<JOptionPane> shown = new ArrayList<>();
        // Searches every showing window, nested panes included. shown only gains entries on the
        // poll that finds a pane, so the first pane found is returned.
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    shown.addAll(all(w, JOptionPane.class));
                }
            }
            return !shown.isEmpty();
        }));
        return shown.get(0);
    }

    private static void click(AbstractButton button)
    {
        // A null item fails with "menu item shown". After doClick the menu path is cleared so no
        // popup stays open for the next step.
        assertNotNull(button, "menu item shown");
        onEdt(() -> { button.doClick(); MenuSelectionManager.defaultManager().clearSelectedPath(); return null; });
    }

    private static boolean shows(Container root, String text)
    {
        // Exact text match on any text component under root.
        return onEdt(() -> all(root, JTextComponent.class).stream().anyMatch(t -> text.equals(t.getText())));
    }

    private static AbstractButton button(Container root, String text)
    {
        // First button, depth first, with exactly that text; none throws NoSuchElementException.
        return all(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    private static <T> T find(Container root, Class<T> type)
    {
        // First match from all; none throws IndexOutOfBoundsException.
        return all(root, type).get(0);
    }

    private static <T> List<T> all(Container root, Class<T> type)
    {
        // Depth first, each component before its children, hidden components included.
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }
}
