/*
 * Tests that the scheduler's preference panel changes the running screens. Each test starts a
 * shell through SchedulerTestSupport, changes real Swing controls on the event thread, and presses
 * OK through store. It then checks the white board, its renderer, the scheduled list, the details
 * panel or a second shell started afterwards. Controls are found by walking the component tree, so
 * the get(0) and get(1) indexes depend on depth-first order. Radio buttons are matched by their
 * resource-bundle text. Stored preferences are wiped before and after every test, so each test
 * begins from the defaults.
 */
package com.cms.production;

import com.cms.common.ui.CmsUIDefaults;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsCheckBox;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsSpinner;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.preferences.UIPreferencesManager;
import com.cms.production.core.PlannedProduction;
import com.cms.production.core.SchedulerDate;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.editors.WhiteBoardRenderer;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.models.WhiteBoardTableModel;
import com.cms.production.ui.ScheduledProductionPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;
import com.cms.production.util.DisplayedSequenceInformationPanel;
import com.cms.production.util.RepetitiveDnDResolutionPreferencePanel;
import com.cms.production.util.SchedulerPreferencePanel;
import com.cms.shell.ClientShell;
import com.cms.common.dates.ComplexDate;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class PreferencesJobsTest
{
    @BeforeAll
    static void loadMouseEventsBeforeAnyWindowShows() throws Exception
    {
        Class.forName(MouseEvent.class.getName()); // its class init takes the X toolkit lock: done later on the Swing thread it can deadlock with a window's first crossing event
    }

    /**
     * Because this carries both annotations, it runs around every test, so no test reads a choice
     * stored by another. It clears two nodes: the scheduler preference package node, and the child
     * of the UI preferences node named after ScheduledProductionPanel.
     */
    @BeforeEach
    @AfterEach
    void forgetStoredPreferences() throws Exception
    {
        Preferences.userNodeForPackage(SchedulerPreferencePanel.class).clear();
        Preferences.userNodeForPackage(UIPreferencesManager.class).node(ScheduledProductionPanel.class.getName()).clear();
    }

    /**
     * The first change is stored with OK. The second change is followed by cancel, and the board
     * and a new shell must both still show only the first change.
     */
    @Test
    void displayedSequenceInformationOkShowsOnTheBoardCancelDropsAndARestartKeepsIt()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        SchedulerPreferencePanel prefs = prefs(shell);
        List<CmsButton> arrows = find(prefs, CmsButton.class); // right, left, up, down
        // The first JList inside the DisplayedSequenceInformationPanel is the list the right arrow
        // moves the selected entry out of.
        JList remaining = find(find(prefs, DisplayedSequenceInformationPanel.class).get(0), JList.class).get(0);
        onEdt(() -> {
            remaining.setSelectedValue("Work Order", false);
            arrows.get(0).doClick();
            find(prefs, CmsCheckBox.class).get(0).setSelected(false);
            return store(prefs);
        });
        // "Part Number" was already displayed, and the moved "Work Order" is added after it.
        assertEquals(Arrays.asList("Part Number", "Work Order"), board(shell).getDescriptionMode());
        assertFalse(board(shell).getEnableStatusIcons());

        onEdt(() -> {
            remaining.setSelectedValue("Sequence Number", false);
            arrows.get(0).doClick();
            find(prefs, CmsCheckBox.class).get(0).setSelected(true);
            // store still runs after cancel, so the unchanged board shows that cancel put the
            // panel back to its stored values, not merely that nothing was written.
            prefs.cancel();
            return store(prefs);
        });
        assertEquals(Arrays.asList("Part Number", "Work Order"), board(shell).getDescriptionMode());
        assertFalse(board(shell).getEnableStatusIcons());

        // A second shell has only the stored preferences to go on, so this checks that the values
        // from the first OK survived.
        ClientShell restarted = startShell(SelectorFactory.SCHEDULER);
        assertEquals(Arrays.asList("Part Number", "Work Order"), board(restarted).getDescriptionMode());
        assertFalse(board(restarted).getEnableStatusIcons());
    }

    @Test
    void dragAndDropRoundingIsUsedByTheDrops()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        choose(prefs(shell), "roundToNearestQuarterHour");
        // 10:08:40 is closer to 10:15 than to 10:00 on a quarter-hour grid, so the drop time
        // rounds to 10:15:00.
        ComplexDate dropped = SchedulerDate.round(SelectorFactory.SCHEDULER, new ComplexDate(2026, 3, 2, 10, 8, 40));
        // A zero second prints as the single digit "0", so the literal ":0" pads it to "00".
        assertEquals("10:15:00", dropped.getHour() + ":" + dropped.getMinute() + ":0" + dropped.getSecond());

        String monitor = SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR; // its own rounding, not the repetitive board's
        // The repetitive board's drag-and-drop setting gets a value first, so the next assertion
        // shows that the monitor's rounding follows its own chosen option.
        WhiteBoardPanel.setProperty("DnDConfig_" + SelectorFactory.REPETITIVE_SCHEDULER, 1);
        choose(prefs(startShell(monitor)), "roundToNearestHour");
        // 10:38 rounded to the nearest hour becomes 11:00.
        assertEquals(11, SchedulerDate.round(monitor, new ComplexDate(2026, 3, 2, 10, 38, 0)).getHour());
    }

    @Test
    void repetitiveRescheduleAndRequeueOptionTurnsTheDropsIntoRequeues()
    {
        ClientShell shell = startShell(SelectorFactory.REPETITIVE_SCHEDULER);
        SchedulerPreferencePanel prefs = prefs(shell);
        // The option combo is set before choose, because choose presses OK and stores whatever the
        // panel shows at that moment.
        onEdt(() -> {
            JComboBox options = find(prefs, JComboBox.class).get(0);
            options.setSelectedIndex(3); // forward from end time
            return null;
        });
        choose(prefs, "rescheduleAndRequeue");
        assertTrue(board(shell).getWhiteBoardTable().isRescheduleAndRequeueMode());
        assertEquals(RepetitiveDnDResolutionPreferencePanel.RescheduleAndRequeueActions.FORWARD_FROM_END_TIME,
                WhiteBoardPanel.getProperty(RepetitiveDnDResolutionPreferencePanel.PREF_RESCHEDULE_AND_REQUEUE_OPTION));
    }

    @Test
    void rescheduleModeReachesTheBoard()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        choose(prefs(shell), "backwardsSchedule");
        assertEquals(3, board(shell).getWhiteBoardTable().getRescheduleMode());
    }

    /**
     * The first spinner holds the requeue increment. After OK, the row header's Requeue Resource
     * renumbers the resource's queues using that step.
     */
    @Test // A35 and A21 (the row header's Requeue Resource)
    void requeueOfAResourceStepsByTheStoredIncrement()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        SchedulerPreferencePanel prefs = prefs(shell);
        onEdt(() -> {
            find(prefs, CmsSpinner.class).get(0).setValue(5);
            return store(prefs);
        });
        addResources(shell, "LATHE-01");
        showShell(shell);
        WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
        WhiteBoardResource before = model.getResourceAt(0);
        // A right click on row 0 opens the row-header popup that holds the Requeue Resource item.
        clickRowHeader(shell, 0, MouseEvent.BUTTON3);
        onEdt(() -> {
            menuItem(uiText("requeueResource")).doClick();
            return null;
        });
        // The requeue puts a different resource object in row 0, so comparing references with !=
        // shows when the reply has arrived.
        waitFor(() -> onEdt(() -> model.getResourceAt(0)) != before);
        // Queues start at 10 and rise by the stored step of 5: 10, 15, 20. The 999 entries are
        // left out by queues.
        assertEquals(Arrays.asList("10", "15", "20"), queues(model.getResourceAt(0)));
    }

    @Test
    void colourCodingByStateShowsOnTheBoardAndTheScheduledLists()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        showShell(shell);
        clickRowHeader(shell, 0, MouseEvent.BUTTON1);
        WorkOrderSequenceDetailsPanel details = find(screen(shell), WorkOrderSequenceDetailsPanel.class).get(0);
        // The details panel is given a copy of row 0's first production with no critical start, so
        // its colour cannot come from lateness.
        PlannedProduction noCriticalStart = onEdt(() -> withoutCriticalStart(board(shell).getWhiteBoardModel().getResourceAt(0).getPlannedProduction(0)));
        onEdt(() -> { details.productionSelected(noCriticalStart); return null; });
        choose(prefs(shell), "workOrderColorCodingStateDependent");
        WhiteBoardRenderer renderer = (WhiteBoardRenderer) board(shell).getWhiteBoardTable().getDefaultRenderer(WhiteBoardCellData.class);
        // The state-dependent choice reaches the board's renderer as colour-coding mode 1.
        assertEquals(1, renderer.getColorCodingMode());
        CmsTable scheduled = find(find(screen(shell), ScheduledProductionPanel.class).get(0), CmsTable.class).get(0);
        assertEquals(CmsUIDefaults.getColorGreen(), onEdt(() -> listColour(scheduled, 0)));
        // The colour swatch is the first CmsLabel in the details panel with empty text. get()
        // throws if there is no such label.
        CmsLabel colour = find(details, CmsLabel.class).stream().filter(l -> l.getText().isEmpty()).findFirst().get();
        assertEquals(CmsUIDefaults.getColorGreen(), onEdt(() -> colour.getBackground()), "no critical start: not late");
        // Selecting the same production again after the preference change must repaint with the
        // same green.
        onEdt(() -> { details.productionSelected(noCriticalStart); return null; });
        assertEquals(CmsUIDefaults.getColorGreen(), onEdt(() -> colour.getBackground()));
    }

    @Test
    void automaticRefreshReReadsTheInquiryBoardAtTheChosenRate()
    {
        // The shell is built directly on the event thread rather than through startShell, so the
        // test waits itself until the resource table has rows.
        ClientShell shell = onEdt(() -> new ClientShell(SelectorFactory.SCHEDULER, true));
        waitFor(() -> screen(shell).getResourceTableModel().getRowCount() > 0);
        SchedulerPreferencePanel prefs = prefs(shell);
        addResources(shell, "LATHE-01");
        WhiteBoardTableModel model = board(shell).getWhiteBoardModel();
        WhiteBoardResource before = model.getResourceAt(0);
        onEdt(() -> {
            button(prefs, "automaticRefresh").setSelected(true);
            find(prefs, CmsSpinner.class).get(1).setValue(0); // after the requeue increment; 0 minutes: no minute to wait
            return store(prefs);
        });
        // Only an automatic re-read replaces row 0's resource object, because nothing else touches
        // the board after OK.
        waitFor(() -> onEdt(() -> model.getResourceAt(0)) != before);

        // Going back to manual refresh and settling ends the test without the automatic refresh
        // still selected.
        onEdt(() -> {
            button(prefs, "manualRefresh").setSelected(true);
            return store(prefs);
        });
        settle(shell);
    }

    @Test
    void savedTableLayoutOfTheScheduledListIsUsedWhenTheListsAreBuiltAgain()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        showShell(shell);
        CmsTable scheduled = find(find(screen(shell), ScheduledProductionPanel.class).get(0), CmsTable.class).get(0);
        int columns = onEdt(() -> {
            // Column 5 is hidden first, so the saved layout differs from the default column count.
            scheduled.setColumnVisible(scheduled.getColumnModel().getColumn(5), false);
            // A right press flagged as a popup trigger at (10, 5) on the header opens the
            // table-layout popup.
            scheduled.getTableHeader().dispatchEvent(new MouseEvent(scheduled.getTableHeader(), MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, 10, 5, 1, true, MouseEvent.BUTTON3));
            menuItem(uiText("saveTableLayout")).doClick();
            return scheduled.getColumnCount();
        });

        // The rebuilt list in a new shell must show the same number of columns as the one saved
        // before.
        ClientShell restarted = startShell(SelectorFactory.SCHEDULER);
        CmsTable rebuilt = find(find(screen(restarted), ScheduledProductionPanel.class).get(0), CmsTable.class).get(0);
        assertEquals(columns, (int) onEdt(() -> rebuilt.getColumnCount()));
    }

    // --- helpers ---

    private static SchedulerPreferencePanel prefs(ClientShell shell)
    {
        return screen(shell).getPreferencePanel();
    }

    /** Selects the radio button with that text and presses OK. */
    private static void choose(SchedulerPreferencePanel prefs, String key)
    {
        // The key is resolved through button, and OK is pressed in the same event-thread task, so
        // the selection and store happen together.
        onEdt(() -> {
            button(prefs, key).setSelected(true);
            return store(prefs);
        });
    }

    /**
     * Wraps store's checked exception so it can be called inside onEdt lambdas. The null return
     * gives those lambdas a value.
     */
    private static Object store(SchedulerPreferencePanel prefs)
    {
        try {
            prefs.store();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return null;
    }

    private static String uiText(String key)
    {
        // ResourceBundle.getString throws MissingResourceException for a key the bundle lacks,
        // which fails the test.
        return ProductionRB.getBundle().getString(key);
    }

    private static JRadioButton button(Container root, String key)
    {
        // This one key is matched by its literal button text instead of the bundle.
        String text = key.equals("workOrderColorCodingStateDependent") ? "Work Order Sequence State Dependent" : uiText(key);
        for (JRadioButton b : find(root, JRadioButton.class)) {
            if (b.getText().equals(text)) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Searches depth-first in pre-order, checking the root itself first, and returns every match
     * in tree order. The index-based picks in the tests rely on this order.
     */
    private static <T> List<T> find(Component root, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(find(c, type));
            }
        }
        return found;
    }

    /**
     * Looks through every window but takes only showing buttons, so a popup must already be open
     * for its item to be found.
     */
    private static AbstractButton menuItem(String text)
    {
        for (Window w : Window.getWindows()) {
            for (AbstractButton b : find(w, AbstractButton.class)) {
                if (b.isShowing() && text.equals(b.getText())) {
                    return b;
                }
            }
        }
        throw new AssertionError("no menu item " + text);
    }

    private static void showShell(ClientShell shell)
    {
        onEdt(() -> {
            shell.setVisible(true);
            return null;
        });
    }

    /**
     * The row is selected first, because a dispatched click has no press before it. The click
     * lands 5 pixels inside the cell's top-left corner.
     */
    private static void clickRowHeader(ClientShell shell, int row, int button)
    {
        JList rows = board(shell).getRowHeaders();
        onEdt(() -> {
            java.awt.Rectangle r = rows.getCellBounds(row, row);
            rows.setSelectedIndex(row); // as the press before the click does
            rows.dispatchEvent(new MouseEvent(rows, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                    r.x + 5, r.y + 5, 1, false, button));
            return null;
        });
    }

    /**
     * Skips queue "999" and sorts the rest as text, so "100" would sort before "15".
     */
    private static List<String> queues(WhiteBoardResource resource)
    {
        List<String> queues = new ArrayList<String>();
        for (int i = 0; i < resource.getPlannedProductionCount(); i++) {
            String q = resource.getPlannedProductions().getPlannedProduction(i).getQueueNumber();
            if (!q.equals("999")) {
                queues.add(q);
            }
        }
        queues.sort(null);
        return queues;
    }

    /** The production as the server sends it when it has no critical start time. */
    private static PlannedProduction withoutCriticalStart(PlannedProduction p)
    {
        return new PlannedProduction(p.getProductionSequence(), p.getRunQuantity(), p.getSetUpTime(), p.getRunTime(),
                p.getSequenceStartDate(), p.getSequenceCompletionDate(), null, p.getFreeToStartTime(), p.getDateRequired(),
                p.getSetupEndTime(), p.getOrderNumber(), p.getOrderItemNumber(), p.getWoNumber(), p.getParentWoNumber(),
                p.isScheduleFixed(), 0, 0, 0);
    }

    /**
     * Prepares the renderer for column 0 of that row. The colour is the background of the rendered
     * JPanel's first child, and the cast fails if the renderer returns anything other than a
     * JPanel.
     */
    private static java.awt.Color listColour(JTable table, int row)
    {
        Component cell = table.prepareRenderer(table.getCellRenderer(row, 0), row, 0);
        return ((JPanel) cell).getComponent(0).getBackground();
    }
}
