/*
 * End-to-end tests of scheduler actions on work orders: dropping a working-area part onto the
 * board, splitting an order and its validation, notes, the priority flag, and the
 * shipping-schedule filter. Each test starts a fresh shell through SchedulerTestSupport and acts
 * through real Swing components with button clicks and synthetic mouse and drop events. It then
 * polls the models until the server's reply has been applied. The private helpers find components
 * with a depth-first walk of the container tree and match texts from ProductionRB, so a changed
 * label or bundle key breaks the lookup rather than the action.
 */
package com.cms.production;

import com.cms.common.data.CodeValue;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.component.CmsDialog;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.dates.ComplexDate;
import com.cms.common.scheduler_refactored.util.ComplexDateControl;
import com.cms.production.core.PlannedProduction;
import com.cms.production.models.SalesOrderShippingScheduleTableController;
import com.cms.production.core.WhiteBoardEntry;
import com.cms.production.core.WhiteBoardResource;
import com.cms.production.core.WorkingAreaProductionTransferable;
import com.cms.production.editors.WhiteBoardEditor;
import com.cms.production.models.WhiteBoardCellData;
import com.cms.production.ui.PlannedProductionNotesPanel;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.production.ui.WhiteBoardTable;
import com.cms.production.ui.WorkOrderSequenceDetailsPanel;
import com.cms.production.ui.WorkOrderTableModel;
import com.cms.production.util.SplitWorkOrderUtility;
import com.cms.shell.ClientShell;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import static com.cms.production.SchedulerTestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

class WorkOrderJobsTest
{
    @Test
    void partDroppedFromTheWorkingAreaBecomesANewRun()
    {
        ClientShell shell = startShell(SelectorFactory.REPETITIVE_SCHEDULER);
        addResources(shell, "LATHE-01");
        WhiteBoardPanel board = board(shell);
        @SuppressWarnings("unchecked")
        JList<CodeValue> parts = onEdt(() -> find(shell, JList.class)); // the working area's part list
        // The part list fills from a server reply, so it is polled before being searched.
        waitFor(() -> onEdt(() -> parts.getModel().getSize()) > 0);
        CodeValue pin = onEdt(() -> {
            for (int i = 0; i < parts.getModel().getSize(); i++) {
                // Exact code match; pin stays null if the list has no such code.
                if (parts.getModel().getElementAt(i).getCode().equals("PIN-400/10")) {
                    return parts.getModel().getElementAt(i);
                }
            }
            return null;
        });
        // A 100-piece run of the part, built against the screen's resources, in the form the
        // working area hands to a drag.
        PlannedProduction part = ClientShell.workingAreaProduction(pin, 100,
                (BasicResourceList) screen(shell).getResourceTableModel().getResources());
        // The run count is taken before the drop, so the wait expects exactly one more run.
        int runs = onEdt(() -> resource(board).getPlannedProductionCount());

        onEdt(() -> {
            WhiteBoardTable table = board.getWhiteBoardTable();
            // Row 0 is the single resource just added; the drop point is 10 px right of and 40 px
            // below the top-left corner of its column-1 cell.
            Rectangle cell = table.getCellRect(0, 1, true);
            // The table's drop handler is called directly with a hand-built event, so no real drag
            // gesture is needed.
            table.drop(drop(table, new Point(cell.x + 10, cell.y + 40), new WorkingAreaProductionTransferable(part)));
            return null;
        });

        waitFor(() -> onEdt(() -> resource(board).getPlannedProductionCount()) == runs + 1);
        assertTrue(onEdt(() -> find(board, "PIN-400", 100) != null), "the new run of 100 PIN-400 on LATHE-01");
    }

    @Test
    void splitReducesTheWorkOrderAndTheNewOneIsNumberedByTheServer()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        WorkOrderTableModel workOrders = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_SCHEDULER");
        // Order 100102 must be in the list model before the row count is taken as the base.
        waitFor(() -> workOrders.getWorkOrder("100102") != null);
        int count = workOrders.getRowCount();
        // The required quantity of 100102 is cut from 120 to 80; the rest becomes a new order.
        SplitWorkOrderUtility split = splitDialog("100102", "80");

        onEdt(() -> { button(split, "OK").doClick(); return null; });

        // The new order shows up as one extra row once the server has replied.
        waitFor(() -> workOrders.getRowCount() == count + 1);
        assertEquals(80.0, workOrders.getWorkOrder("100102").getQuantityRequired());
        // The board's run for the order follows the reduced quantity.
        waitFor(() -> onEdt(() -> workOrder(board(shell), "100102").getRunQuantity() == 80));
    }

    @Test
    void splitRefusesAnEmptyOrTooLargeQuantityWithTheDialogsMessage()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        WorkOrderTableModel workOrders = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_SCHEDULER");
        waitFor(() -> workOrders.getWorkOrder("100102") != null);

        SplitWorkOrderUtility empty = splitDialog("100102", "");
        // invokeLater rather than onEdt: the empty-field message is a modal dialog shown during
        // the click, and invokeAndWait would not return until it closed.
        SwingUtilities.invokeLater(() -> button(empty, "OK").doClick());
        // The message dialog is picked out as a showing modal dialog that contains a JOptionPane.
        Dialog message = waitForDialog(d -> d.isModal() && find(d, JOptionPane.class) != null);
        assertTrue(text(message).contains(ProductionRB.getBundle().getString("reducedRequiredQuantityFieldCanNotBeEmpty")));
        onEdt(() -> { message.dispose(); return null; });

        SplitWorkOrderUtility tooLarge = splitDialog("100102", "130");
        // The click returns through onEdt; the refusal is then looked up by its text among the
        // showing dialogs.
        onEdt(() -> { button(tooLarge, "OK").doClick(); return null; });
        Dialog refused = waitForDialog(d -> text(d).contains("must be above 0 and below the required quantity"));
        onEdt(() -> { refused.dispose(); return null; });
        // 130 exceeds the 120 required, so the refused split must leave the quantity at 120.
        assertEquals(120.0, workOrders.getWorkOrder("100102").getQuantityRequired());
    }

    @Test
    void notesOfTheWorkOrderAreShownAndASavedPageIsKept()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");

        cellPopupItem(shell, "100101", "viewNotes");
        // The notes dialog is recognised by a note text the work order already has.
        Dialog notes = waitForDialog(d -> text(d).contains("Customer asks for a partial shipment"));
        onEdt(() -> {
            find(notes, javax.swing.JTextArea.class).setText("Ship 100 first");
            button(notes, ProductionRB.getBundle().getString("savePage")).doClick();
            return null;
        });
        // The save is done once the current page no longer reports itself dirty.
        waitFor(() -> onEdt(() -> !find(notes, PlannedProductionNotesPanel.class).getCurrentPage().isDirty()));
        onEdt(() -> { notes.dispose(); return null; });

        cellPopupItem(shell, "100101", "viewNotes");
        // A new dialog must show the saved text, so a page kept only in the disposed dialog would
        // fail this wait.
        Dialog again = waitForDialog(d -> text(d).contains("Ship 100 first"));
        onEdt(() -> { again.dispose(); return null; });
    }

    @Test
    void markAndClearPriorityShowOnTheBoard()
    {
        ClientShell shell = startShell(SelectorFactory.SCHEDULER);
        addResources(shell, "LATHE-01");
        WhiteBoardPanel board = board(shell);
        // The test starts from an unmarked order, so each later wait proves that the action
        // changed the flag.
        assertFalse(onEdt(() -> workOrder(board, "100102").isPriority()));

        cellPopupItem(shell, "100102", "markAsPriority");
        waitFor(() -> onEdt(() -> workOrder(board, "100102").isPriority()));

        cellPopupItem(shell, "100102", "clearPriority");
        waitFor(() -> onEdt(() -> !workOrder(board, "100102").isPriority()));
    }

    // ---- helpers ----

    /** Clicks the work order's production in the first row, right-clicks it and picks the cell popup's item. */
    private static void cellPopupItem(ClientShell shell, String workOrder, String key)
    {
        // Waits until outstanding requests are answered, so the board cells hold current data
        // before they are read.
        settle(shell);
        WhiteBoardTable table = board(shell).getWhiteBoardTable();
        onEdt(() -> {
            // The shell is made visible because a popup can open only on a component that is on
            // screen.
            shell.setVisible(true);
            for (int c = 0; c < table.getColumnCount(); c++) {
                WhiteBoardCellData cell = (WhiteBoardCellData) table.getValueAt(0, c);
                for (int i = 0; i < cell.getCellEntriesCount(); i++) {
                    WhiteBoardEntry e = cell.getCellData(i).getWhiteBoardEntry();
                    if (e instanceof PlannedProduction && ((PlannedProduction) e).getWoNumber().equals(workOrder)) {
                        // Editing the cell installs the WhiteBoardEditor as the table's live
                        // component, so it can receive the mouse events.
                        table.editCellAt(0, c);
                        WhiteBoardEditor editor = (WhiteBoardEditor) table.getCellEditor();
                        // The click lands at the centre of the entry's rectangle in editor
                        // coordinates.
                        Rectangle r = editor.getContainingRectangle(cell.getCellData(i));
                        for (int button : new int[] {MouseEvent.BUTTON1, MouseEvent.BUTTON3}) {
                            // A left click selects the entry first; the right click then carries
                            // popupTrigger true, which opens the cell popup.
                            editor.dispatchEvent(new MouseEvent(editor, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + r.width / 2,
                                    r.y + r.height / 2, 1, button == MouseEvent.BUTTON3, button));
                        }
                        return null;
                    }
                }
            }
            // Thrown inside onEdt, this reaches the test wrapped in a RuntimeException.
            throw new AssertionError(workOrder + " not on the board");
        });
        AbstractButton item = popupMenuItem(ProductionRB.getBundle().getString(key));
        assertNotNull(item, key);
        // invokeLater because the item's action may open a modal dialog, such as the notes, which
        // would block a synchronous call.
        SwingUtilities.invokeLater(item::doClick);
    }

    private static SplitWorkOrderUtility splitDialog(String workOrder, String quantity)
    {
        WorkOrderTableModel workOrders = (WorkOrderTableModel) WhiteBoardPanel.getProperty("WorkOrderListModel_SCHEDULER");
        return onEdt(() -> {
            // A dialog with a throwaway frame as its owner; it is never shown.
            CmsDialog dialog = new CmsDialog(new JFrame());
            SplitWorkOrderUtility split = new SplitWorkOrderUtility(dialog);
            dialog.setContentPane(split);
            split.setWorkOrder(workOrders.getWorkOrder(workOrder), "0", "0");
            // The first text component found depth-first serves as the quantity field.
            JTextComponent field = find(split, JTextComponent.class);
            field.setText(quantity);
            for (java.awt.event.FocusListener l : field.getFocusListeners()) { // the user leaves the field (the dialog isn't shown)
                l.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST));
            }
            return split;
        });
    }

    private static WhiteBoardResource resource(WhiteBoardPanel board)
    {
        // The board model's first row, which is the first resource added.
        return board.getWhiteBoardModel().getResourceAt(0);
    }

    private static PlannedProduction workOrder(WhiteBoardPanel board, String number)
    {
        WhiteBoardResource r = resource(board);
        // Linear search by work-order number; returns null when no run has it.
        for (int i = 0; i < r.getPlannedProductionCount(); i++) {
            if (r.getPlannedProduction(i).getWoNumber().equals(number)) {
                return r.getPlannedProduction(i);
            }
        }
        return null;
    }

    private static PlannedProduction find(WhiteBoardPanel board, String part, int quantity)
    {
        WhiteBoardResource r = resource(board);
        // Returns the first run whose part number and run quantity both match exactly.
        for (int i = 0; i < r.getPlannedProductionCount(); i++) {
            PlannedProduction p = r.getPlannedProduction(i);
            if (p.getPartNumber().equals(part) && p.getRunQuantity() == quantity) {
                return p;
            }
        }
        return null;
    }

    private static DropTargetDropEvent drop(WhiteBoardTable table, Point at, Transferable transferable)
    {
        // A MOVE drop, with copy or move allowed by the source, at the given point in the table's
        // drop context.
        return new DropTargetDropEvent(table.getDropTarget().getDropTargetContext(), at, DnDConstants.ACTION_MOVE,
                DnDConstants.ACTION_COPY_OR_MOVE) {
            // The overrides hand the given transferable straight to the drop handler, and they
            // make dropComplete and rejectDrop do nothing, so no live drag session is consulted.
            public Transferable getTransferable() { return transferable; }
            public boolean isDataFlavorSupported(java.awt.datatransfer.DataFlavor f) { return transferable.isDataFlavorSupported(f); }
            public void dropComplete(boolean success) { }
            public void rejectDrop() { }
        };
    }

    private static Dialog waitForDialog(java.util.function.Predicate<Dialog> match)
    {
        Dialog[] found = new Dialog[1];
        waitFor(() -> onEdt(() -> {
            for (Window w : Window.getWindows()) {
                // Among several matching dialogs, the last one in Window.getWindows() order is
                // kept.
                if (w instanceof Dialog && w.isShowing() && match.test((Dialog) w)) {
                    found[0] = (Dialog) w;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    private static String text(Component c)
    {
        // The text of the component and of all its descendants, joined depth-first with spaces;
        // for a JOptionPane, the message is appended as a string as well as its children's text.
        StringBuilder s = new StringBuilder();
        if (c instanceof JTextComponent) {
            s.append(((JTextComponent) c).getText());
        } else if (c instanceof javax.swing.JLabel) {
            s.append(((javax.swing.JLabel) c).getText());
        } else if (c instanceof JOptionPane) {
            s.append(((JOptionPane) c).getMessage());
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                s.append(' ').append(text(child));
            }
        }
        return s.toString();
    }

    @Test
    void shippingScheduleIsFilteredByTheChosenFromDateAndTime()
    {
        ClientShell shell = startShell(SelectorFactory.REPETITIVE_SCHEDULER);
        addResources(shell, "LATHE-02");
        // The details panel is the first one found depth-first in the screen.
        WorkOrderSequenceDetailsPanel details = find(screen(shell), WorkOrderSequenceDetailsPanel.class);
        // The first run of the board's first resource (LATHE-02) is selected, so Edit acts on it.
        onEdt(() -> { details.productionSelected(resource(board(shell)).getPlannedProduction(0)); return null; });
        // invokeLater because Edit opens a modal dialog.
        SwingUtilities.invokeLater(() -> button(details, "Edit").doClick());
        // The edit dialog is recognised by its OK button.
        Dialog edit = waitForDialog(d -> button(d, "OK") != null);
        AbstractButton prompt = onEdt(() -> {
            ((AbstractButton) after(edit, ProductionRB.getBundle().getString("fix") + ":")).doClick(); // fixed: the order may be picked
            // The "..." button inside the component laid out after the sales-order label.
            return button((Container) after(edit, ProductionRB.getBundle().getString("salesOrder/ItemNumber") + ":"), "...");
        });
        // The prompt opens the selector as a modal dialog, so it is clicked later on the event
        // thread.
        SwingUtilities.invokeLater(prompt::doClick);
        // Waits until the selector's Filter button is present and enabled.
        Dialog selector = waitForDialog(d -> button(d, "Filter") != null && button(d, "Filter").isEnabled());

        // From date is now plus three days, keeping the current time of day.
        ComplexDate from = new ComplexDate();
        from.add(Calendar.DATE, 3);
        onEdt(() -> {
            find(selector, ComplexDateControl.class).setComplexDate(from);
            button(selector, "Filter").doClick();
            return null;
        });
        // Waits until Filter is enabled before the rows are read.
        waitFor(() -> onEdt(() -> button(selector, "Filter").isEnabled()));
        SalesOrderShippingScheduleTableController entries = (SalesOrderShippingScheduleTableController) find(selector, JTable.class).getModel();
        assertTrue(entries.getRowCount() > 0);
        for (int i = 0; i < entries.getRowCount(); i++) {
            // before() compares calendar days only. With a from date of day D at 14:00, an entry
            // on D at 09:00 still passes; only an entry on D-1 or earlier fails.
            assertFalse(entries.get(i).getShipDate().before(from), "entry before the from date");
        }
        onEdt(() -> { selector.dispose(); edit.dispose(); return null; });
    }

    /** The component laid out right after the label with that text. */
    private static Component after(Container c, String label)
    {
        // Searches depth-first and returns the label's next sibling in the same container. The
        // first match in tree order wins.
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof javax.swing.JLabel && label.equals(((javax.swing.JLabel) child).getText())) {
                return c.getComponent(i + 1);
            }
            if (child instanceof Container && after((Container) child, label) != null) {
                return after((Container) child, label);
            }
        }
        return null;
    }

    private static AbstractButton button(Container c, String label)
    {
        // The first AbstractButton with exactly that text, found depth-first, or null if none has
        // it.
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && label.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container && button((Container) child, label) != null) {
                return button((Container) child, label);
            }
        }
        return null;
    }

    private static <T> T find(Container c, Class<T> type)
    {
        // Depth-first pre-order over the descendants only; the container passed in is not itself
        // tested against the type.
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container && find((Container) child, type) != null) {
                return find((Container) child, type);
            }
        }
        return null;
    }
}
