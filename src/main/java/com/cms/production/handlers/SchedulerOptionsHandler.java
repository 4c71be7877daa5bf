/*
 * Reads a scheduler options response as code/value pairs into the model registered for the
 * request, and delivers that model to RequestResponseDispatcher on the Swing event thread.
 */
package com.cms.production.handlers;

import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import javax.swing.SwingUtilities;

public class SchedulerOptionsHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        final CodeValueDataModel codeValueDataModel = (CodeValueDataModel)findModelForData();
        saxer.pop();
        final Long id = getID(saxer);

        while(saxer.peek() instanceof StartElement) {
            // Each child element becomes one entry keyed by the KeyValue's key, in document order.
            KeyValue keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
            codeValueDataModel.addEntry(keyValue.key, keyValue.value);
        }
        saxer.pop();

        // evaluate returns null; the model reaches callers only through this deferred dispatch.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RequestResponseDispatcher.requestFulfilled(id, codeValueDataModel);
            }
        });

        return null;
    }
}
