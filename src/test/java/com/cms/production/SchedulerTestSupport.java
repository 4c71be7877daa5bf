/*
 * Static helpers that let JUnit tests drive the scheduler client's Swing UI from the test thread.
 * startShell resets the server, disposes every open window and builds a new shell, then waits for
 * the resource table to fill. The other helpers find the plug-in screen, the board and popup items
 * by walking component trees. Every read or write of Swing state goes through onEdt. Every wait
 * goes through waitFor, which polls with a ten-second limit, so a reply that never arrives fails
 * the test instead of hanging it.
 */
package com.cms.production;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.models.ResourceTableModel;
import com.cms.common.scheduler_refactored.models.SelectorListener;
import com.cms.production.ui.WhiteBoardPanel;
import com.cms.server.ErpServer;
import com.cms.shell.ClientShell;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.fail;

/** Starts the plug-in in the client shell against a fresh sample plant, and waits for the server's replies. */
public final class SchedulerTestSupport
{
    /**
     * Only static members, so instances are never made.
     */
    private SchedulerTestSupport() { }

    public static ClientShell startShell(String pluginId)
    {
        // The reset runs before the shell is built, so the shell's first requests see the reset
        // server.
        ErpServer.reset();
        onEdt(() -> {
            // Windows left by an earlier test are disposed so that later searches over
            // Window.getWindows(), such as dialog lookups, cannot match them.
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        ClientShell shell = onEdt(() -> new ClientShell(pluginId, false));
        // The shell is returned only once the resource table has at least one row, so callers can
        // look resources up by code straight away.
        waitFor(() -> screen(shell).getResourceTableModel().getRowCount() > 0);
        return shell;
    }

    /** The plug-in's screen, as the shell shows it in its window. */
    public static SchedulerScreen screen(ClientShell shell)
    {
        // Only direct children of the content pane are checked, and the first SchedulerScreen
        // wins; nested components are not searched, and null comes back if none is there.
        return onEdt(() -> {
            for (java.awt.Component c : shell.getContentPane().getComponents()) {
                if (c instanceof SchedulerScreen) {
                    return (SchedulerScreen) c;
                }
            }
            return null;
        });
    }

    public static WhiteBoardPanel board(ClientShell shell)
    {
        return screen(shell).getWhiteBoardPanel();
    }

    /** Adds the named resources to the board as the shell's resource selector does, and waits for their rows. */
    public static void addResources(ClientShell shell, String... resourceCodes)
    {
        ResourceTableModel model = screen(shell).getResourceTableModel();
        BasicResourceList all = (BasicResourceList) model.getResources();
        BasicResourceList chosen = new BasicResourceList();
        // Each code is compared exactly against every row of the table model, so a code that
        // matches two resources adds both.
        for (String code : resourceCodes) {
            for (int i = 0; i < all.getDataCount(); i++) {
                BasicResource r = all.getBasicResource(i);
                if (r.getResourceCode().equals(code)) {
                    chosen.addResource(r);
                }
            }
        }
        WhiteBoardPanel board = board(shell);
        // The row count is read before the listeners run, so the wait has a base to compare
        // against. For example, 3 rows plus one code waits for at least 4 rows. The target counts
        // codes rather than matched resources, so a code with no match leaves the wait unmet until
        // it fails.
        int rows = onEdt(() -> board.getWhiteBoardModel().getRowCount());
        onEdt(() -> {
            for (SelectorListener l : board.getSelectorListeners()) {
                l.addResources(chosen);
            }
            return null;
        });
        waitFor(() -> onEdt(() -> board.getWhiteBoardModel().getRowCount()) >= rows + resourceCodes.length);
    }

    /** Waits until the shell's busy indicator says no request is outstanding. */
    public static void settle(ClientShell shell)
    {
        waitFor(() -> onEdt(() -> {
            for (java.awt.Component c : shell.getContentPane().getComponents()) {
                // Only a direct child JLabel whose text is exactly "Ready" counts; other labels
                // and nested labels are ignored.
                if (c instanceof javax.swing.JLabel && "Ready".equals(((javax.swing.JLabel) c).getText())) {
                    return true;
                }
            }
            return false;
        }));
    }

    /** The item with that text in the open popup menu, or null. */
    public static JMenuItem popupMenuItem(String text)
    {
        return onEdt(() -> {
            // Only the popups on the menu selection manager's current path are searched, and only
            // their direct children, with an exact text match.
            for (MenuElement e : MenuSelectionManager.defaultManager().getSelectedPath()) {
                if (e instanceof JPopupMenu) {
                    for (java.awt.Component c : ((JPopupMenu) e).getComponents()) {
                        if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                            return (JMenuItem) c;
                        }
                    }
                }
            }
            return null;
        });
    }

    public static <T> T onEdt(Supplier<T> supplier)
    {
        // Runs inline on the event thread, because invokeAndWait called from that thread throws an
        // Error.
        if (SwingUtilities.isEventDispatchThread()) {
            return supplier.get();
        }
        AtomicReference<T> result = new AtomicReference<>();
        try {
            // invokeAndWait blocks until the supplier has run; the AtomicReference carries its
            // result back to the calling thread.
            SwingUtilities.invokeAndWait(() -> result.set(supplier.get()));
        } catch (Exception e) {
            // Interruption, or an InvocationTargetException wrapping whatever the supplier threw,
            // is rethrown unchecked, so a failed assertion inside the supplier still fails the
            // test.
            throw new RuntimeException(e);
        }
        return result.get();
    }

    /** Waits up to ten seconds for the condition, letting the Swing thread run between checks. */
    public static void waitFor(BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // An empty task blocks until every event queued before it has run, so the condition
            // sees their effects.
            onEdt(() -> null);
            if (condition.getAsBoolean()) {
                // Flushed again so events queued while the condition was checked have run before
                // the caller continues.
                onEdt(() -> null);
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag instead of swallowing it.
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met within ten seconds");
    }
}
