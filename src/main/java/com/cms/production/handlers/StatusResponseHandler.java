/*
 * Lets the parent handler process a status response, then, on the Swing event thread, tells the
 * scheduler's request listener that data arrived.
 */
package com.cms.production.handlers;

import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.plugin.data.newreq.UnexpectedServiceResponseHandler;
import com.cms.xml.saxstreamer.Saxer;

import javax.swing.SwingUtilities;

public class StatusResponseHandler extends UnexpectedServiceResponseHandler {
    public Object evaluate(Saxer saxer) {
        super.evaluate(saxer);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RequestListener requestListener = null;

                // A response name starting with "Repetitive" notifies the repetitive scheduler's
                // listener; any other name notifies the standard scheduler's listener.
                if (rrd.getResponseName().startsWith("Repetitive")) {
                    requestListener = SelectorFactory.getRequestListener(SelectorFactory.REPETITIVE_SCHEDULER);
                } else {
                    requestListener = SelectorFactory.getRequestListener(SelectorFactory.SCHEDULER);
                }
                requestListener.notifyReceivedData();
            }
        });

        // Returns null; the listener notification is this handler's only output.
        return null;
    }
}
