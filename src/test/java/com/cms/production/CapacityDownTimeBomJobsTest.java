/*
 * Opens scheduler dialogs the way a user does, through popup items on a day cell or a row header
 * and the dialogs' Add, OK and Done buttons. It then checks what the resulting answer does to the
 * board and its cached data. Buttons are found by label among showing components of every window
 * and pressed through invokeLater, because their actions may open modal dialogs that would block
 * the caller. waitShowing then polls until the next panel shows. Each test starts its own shell,
 * and closeWindows disposes every window afterwards.
 */
package com.cms.production;

import com.cms.common.dates.ComplexDate;
import com.cms.common.dates.TimeRange;
import com.cms.common.scheduler_refactored.core.DailyCapacityDetail;
import com.cms.common.scheduler_refactored.core.DepartmentShifts;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.production.core.DownTimeRecord;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.BOMAnalyzerMainPanel;
import com.cms.production.ui.TimeSlider;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.production.util.CapacityRecordPanel;
import com.cms.production.util.CapacityRecordsPanel;
import com.cms.production.util.DownTimeRecordsPanel;
import com.cms.production.util.UnavailableTimeRangePanel;
import com.cms.shell.ClientShell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

/** Jobs A19 (capacity records), A20 (scheduled down time) and A30 (BOM analysis). */
class CapacityDownTimeBomJobsTest
{
    /**
     * Disposing every window, not only the shell, also closes dialogs that a failed step left
     * open.
     */
    @AfterEach
    void closeWindows()
    {
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * Adds 16:00-18:00 beside column 3's two records. After Done, the gap at index 2 must be the
     * 15:00-16:00 hour left between the second record and the new one.
     */
    @Test
    void capacityRecordAddedOnTheDayReplacesItsAvailableTime()
    {
        WhiteBoardTableModel model = openCapacityDialog(SelectorFactory.SCHEDULER, "LATHE-02", 3);
        CapacityRecordsPanel records = waitShowing(CapacityRecordsPanel.class, p -> true);
        waitFor(() -> onEdt(records::getCapacityRecordCount) == 2);   // 06:00-10:00, 11:00-15:00 from the server

        addCapacityRecord(model.getDateAtColumn(3), 16, 18);
        waitFor(() -> onEdt(records::getCapacityRecordCount) == 3);
        clickLater(text("done"));

        // unavailable now: 0-6, 10-11, 15-16, 18-24
        waitFor(() -> onEdt(() -> unavailable(model, 3).getTimeRangeCount()) == 4);
        TimeRange gap = onEdt(() -> unavailable(model, 3).getTimeRange(2));
        assertEquals(15, gap.getStartTime().getHour());
        assertEquals(16, gap.getEndTime().getHour());
    }

    /**
     * 09:00-12:00 overlaps both existing records, 06:00-10:00 and 11:00-15:00. A message naming
     * the overlap must appear, and the count stays 2.
     */
    @Test
    void overlappingCapacityRecordIsRefusedWithAMessage()
    {
        WhiteBoardTableModel model = openCapacityDialog(SelectorFactory.REPETITIVE_SCHEDULER, "LATHE-02", 3);
        CapacityRecordsPanel records = waitShowing(CapacityRecordsPanel.class, p -> true);
        waitFor(() -> onEdt(records::getCapacityRecordCount) == 2);

        addCapacityRecord(model.getDateAtColumn(3), 9, 12);
        JOptionPane message = waitShowing(JOptionPane.class, p -> true);
        assertTrue(String.valueOf(message.getMessage()).contains("overlaps"));
        assertEquals(2, (int) onEdt(records::getCapacityRecordCount));
    }

    /**
     * Down time 09:00-11:00 with reason TOOL on column 1. After Done, row 0's cell for that day
     * must hold a DownTimeRecord with that code, the first one found in the cell.
     */
    @Test
    void downTimeAddedWithAReasonIsDrawnOnTheBoard()
    {
        WhiteBoardTableModel model = openDownTimeDialog(SelectorFactory.SCHEDULER, "LATHE-01");
        DownTimeRecordsPanel list = waitShowing(DownTimeRecordsPanel.class, p -> true);
        waitFor(() -> onEdt(() -> list.getDownTimeRecordsModel().getRowCount()) == 1);

        addDownTime(model.getDateAtColumn(1), 9, 11, "TOOL");
        waitFor(() -> onEdt(() -> list.getDownTimeRecordsModel().getRowCount()) == 2);
        clickLater(text("done"));

        waitFor(() -> onEdt(() -> downTimeIn(model, 0, 1)) != null);
        assertEquals("TOOL", onEdt(() -> downTimeIn(model, 0, 1)).getDownTimeCode());
    }

    /**
     * The shifts cached for department 01-MACH when LATHE-01 is read must be the same object after
     * LATHE-02 joins. After Done, a different object holding Monday shifts must take its place.
     */
    @Test
    void departmentShiftsAreKeptForItsSecondResourceAndReadAgainAfterTheDownTimeDone()
    {
        openDownTimeDialog(SelectorFactory.SCHEDULER, "LATHE-01");
        DepartmentShifts shifts = WhiteBoardTableModel.getDepartmentShifts(SelectorFactory.SCHEDULER, "01-MACH");
        addResources(find(ClientShell.class, s -> true), "LATHE-02"); // asked with ProvideShiftInfo N
        assertSame(shifts, WhiteBoardTableModel.getDepartmentShifts(SelectorFactory.SCHEDULER, "01-MACH"));
        assertNotNull(shifts.getShifts(0), "LATHE-02's strip: the department's Monday shifts");

        clickLater(text("done")); // clears the cached shifts: the board is read again with ProvideShiftInfo Y
        waitFor(() -> {
            DepartmentShifts read = onEdt(() -> WhiteBoardTableModel.getDepartmentShifts(SelectorFactory.SCHEDULER, "01-MACH"));
            return read != null && read != shifts && read.getShifts(0) != null;
        });
    }

    @Test
    void overlappingDownTimeIsRefusedWithTheServersMessage()
    {
        // Here the refusal shows in a text component, not as the option pane's message, so the
        // wait looks for text containing "overlaps". The list must stay at one record.
        WhiteBoardTableModel model = openDownTimeDialog(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR, "LATHE-01");
        DownTimeRecordsPanel list = waitShowing(DownTimeRecordsPanel.class, p -> true);
        waitFor(() -> onEdt(() -> list.getDownTimeRecordsModel().getRowCount()) == 1);

        addDownTime(model.getDateAtColumn(2), 9, 11, "PM");   // the sample plant's record there: 08:00-10:00
        waitShowing(JTextComponent.class, t -> t.getText().contains("overlaps"));
        assertEquals(1, (int) onEdt(() -> list.getDownTimeRecordsModel().getRowCount()));
    }

    /**
     * Analysis must mark LATHE-01's runs and fill the problems table. A double click on the first
     * cell of the LATHE-02 line chooses it. The board column whose date string equals that line's
     * column 0 is rendered for row 1, and its TimeSlider must carry a border. After a schedule
     * change the button reads analyzeBOMAgain until a new analysis runs.
     */
    @Test
    void bomAnalysisMarksProductionsFillsTheTableAndShowsTheChosenProduction()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        show(shell);
        addResources(shell, "LATHE-01", "LATHE-02");
        WhiteBoardPanel board = board(shell);
        WhiteBoardTableModel model = board.getWhiteBoardModel();
        JTabbedPane tabs = find(JTabbedPane.class, t -> true);
        onEdt(() -> { tabs.setSelectedIndex(tabs.indexOfTab(text("BOMAnalyzerUtility"))); return null; });
        BOMAnalyzerMainPanel bom = find(BOMAnalyzerMainPanel.class, p -> true);
        AbstractButton analyze = find(AbstractButton.class, b -> text("analyzeBOM").equals(b.getText()));
        JTable problems = find(JTable.class, t -> SwingUtilities.isDescendingFrom(t, bom));

        onEdt(() -> { analyze.doClick(); return null; });
        waitFor(() -> onEdt(problems::getRowCount) > 0);
        assertTrue(onEdt(() -> marked(model.getResourceAt(0))), "scale icon on LATHE-01's productions");

        int row = onEdt(() -> {
            for (int i = 0; i < problems.getRowCount(); i++) {
                // The line whose column 10 reads LATHE-02; -1 if there is none.
                if ("LATHE-02".equals(String.valueOf(problems.getValueAt(i, 10)))) {
                    return i;
                }
            }
            return -1;
        });
        onEdt(() -> {
            Rectangle r = problems.getCellRect(row, 0, true);
            // A click count of 2 makes this a double click.
            problems.dispatchEvent(new MouseEvent(problems, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                                  r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        int column = onEdt(() -> {
            for (int c = 0; c < model.getColumnCount(); c++) {
                if (model.getDateAtColumn(c).dateToStringJavaFormat().equals(problems.getValueAt(row, 0))) {
                    return c;
                }
            }
            return -1;
        });
        WhiteBoardTable table = board.getWhiteBoardTable();
        Component cell = onEdt(() -> table.prepareRenderer(table.getCellRenderer(1, column), 1, column));
        assertNotNull(onEdt(() -> descendant(cell, TimeSlider.class).getBorder()), "the chosen cell is outlined");

        // a schedule reload leaves the analysis out of date; a new analysis clears that
        onEdt(() -> { model.scheduleModified(model.getResourceAt(0)); return null; });
        waitFor(() -> text("analyzeBOMAgain").equals(onEdt(analyze::getText)));
        onEdt(() -> { analyze.doClick(); return null; });
        waitFor(() -> text("analyzeBOM").equals(onEdt(analyze::getText)));
    }

    // --- the steps as the user takes them ---

    private static WhiteBoardTableModel openCapacityDialog(String plugin, String resource, int column)
    {
        // Editing day cell (0, column) brings up its TimeSlider. A right-button press flagged as
        // popup trigger at (5, 5) opens the cell popup, and its capacity item is pressed later
        // because it opens a modal dialog.
        ClientShell shell = startShell(plugin);
        show(shell);
        addResources(shell, resource);
        WhiteBoardTable table = board(shell).getWhiteBoardTable();
        onEdt(() -> {
            table.editCellAt(0, column);
            TimeSlider slider = descendant(table.getEditorComponent(), TimeSlider.class);
            slider.dispatchEvent(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                                                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        clickLater(text("maintainCapacityRecords"));
        return board(shell).getWhiteBoardModel();
    }

    private static void addCapacityRecord(ComplexDate day, int fromHour, int toHour)
    {
        // Times are set on the form directly at whole hours of the day. OK is matched by its plain
        // label, not a bundle key.
        clickLater(text("add"));
        CapacityRecordPanel form = waitShowing(CapacityRecordPanel.class, p -> true);
        onEdt(() -> {
            form.setStartTime(at(day, fromHour));
            form.setEndTime(at(day, toHour));
            return null;
        });
        clickLater("OK");
    }

    private static WhiteBoardTableModel openDownTimeDialog(String plugin, String resource)
    {
        // A right click on row 0's header opens the row popup, whose down time item is pressed
        // later.
        ClientShell shell = startShell(plugin);
        show(shell);
        addResources(shell, resource);
        JList headers = board(shell).getRowHeaders();
        onEdt(() -> {
            Rectangle r = headers.getCellBounds(0, 0);
            headers.dispatchEvent(new MouseEvent(headers, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(),
                                                 InputEvent.BUTTON3_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON3));
            return null;
        });
        clickLater(text("maintainDownTimeRecords"));
        return board(shell).getWhiteBoardModel();
    }

    private static void addDownTime(ComplexDate day, int fromHour, int toHour, String reason)
    {
        // Every reason item whose text starts with the code is selected in turn, so the last such
        // item stays selected. No match leaves the combo as it was.
        clickLater(text("add"));
        UnavailableTimeRangePanel form = waitShowing(UnavailableTimeRangePanel.class, p -> true);
        JComboBox reasons = find(JComboBox.class, c -> SwingUtilities.isDescendingFrom(c, form));
        onEdt(() -> {
            form.setDate(day.copy());
            form.setStartTime(at(day, fromHour));
            form.setEndTime(at(day, toHour));
            for (int i = 0; i < reasons.getItemCount(); i++) {
                if (String.valueOf(reasons.getItemAt(i)).startsWith(reason)) {
                    reasons.setSelectedIndex(i);
                }
            }
            return null;
        });
        clickLater("OK");
    }

    // --- reading the board ---

    private static DailyCapacityDetail unavailable(WhiteBoardTableModel model, int column)
    {
        // The day's capacity detail for row 0; the tests read its time ranges as the hours without
        // capacity.
        return model.getResourceAt(0).getDailyCapacityDetail(model.getDateAtColumn(column));
    }

    private static DownTimeRecord downTimeIn(WhiteBoardTableModel model, int row, int column)
    {
        WhiteBoardCellData cell = (WhiteBoardCellData) model.getValueAt(row, column);
        for (int i = 0; i < cell.getCellEntriesCount(); i++) {
            if (cell.getCellData(i).getWhiteBoardEntry() instanceof DownTimeRecord) {
                return (DownTimeRecord) cell.getCellData(i).getWhiteBoardEntry();
            }
        }
        return null;
    }

    private static boolean marked(WhiteBoardResource resource)
    {
        // True as soon as any run of the resource has part or material problems.
        for (int i = 0; i < resource.getPlannedProductionCount(); i++) {
            PlannedProduction p = resource.getPlannedProduction(i);
            if (p.hasPartProblems() || p.hasMaterialProblems()) {
                return true;
            }
        }
        return false;
    }

    // --- Swing helpers ---

    private static String text(String key)
    {
        return ProductionRB.getBundle().getString(key);
    }

    private static ComplexDate at(ComplexDate day, int hour)
    {
        // Whole hour on the given day, with minutes and seconds zero; hour 16 gives 16:00:00.
        return new ComplexDate(day.getYear(), day.getMonth(), day.getDay(), hour, 0, 0);
    }

    private static void show(ClientShell shell)
    {
        onEdt(() -> { shell.setVisible(true); return null; });
    }

    /** Clicks the showing button (or menu item) later, as its action may open a modal dialog. */
    private static void clickLater(String label)
    {
        // Only an enabled, showing button with exactly that label is taken; menu items are
        // AbstractButtons too.
        AbstractButton button = waitShowing(AbstractButton.class, b -> label.equals(b.getText()) && b.isEnabled());
        SwingUtilities.invokeLater(button::doClick);
    }

    private static <T extends Component> T waitShowing(Class<T> type, Predicate<T> condition)
    {
        // Polls until a match shows, then looks it up again to return it.
        waitFor(() -> onEdt(() -> find(type, condition)) != null);
        return onEdt(() -> find(type, condition));
    }

    /** The first showing component of the type that meets the condition, in any window. */
    private static <T extends Component> T find(Class<T> type, Predicate<T> condition)
    {
        // Windows in Window.getWindows order, each searched depth first.
        for (Window w : Window.getWindows()) {
            T found = search(w, type, condition);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Component> T search(Component c, Class<T> type, Predicate<T> condition)
    {
        // A component matches only while it shows; its children are searched whenever it does not
        // match.
        if (type.isInstance(c) && c.isShowing() && condition.test(type.cast(c))) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = search(child, type, condition);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends Component> T descendant(Component c, Class<T> type)
    {
        // No showing check, so this also reaches components inside a cell editor or a renderer
        // component that is only painted.
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = descendant(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
