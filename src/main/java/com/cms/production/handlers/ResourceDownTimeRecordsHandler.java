/*
 * Handles a response carrying down-time records for a resource. The model registered for the
 * request is looked up, and a DownTimeRecordsHandler bound to it parses the DownTimeRecords child
 * into that model. Other children are read as name/value pairs until a Messages element ends the
 * scan. Non-empty messages are attached to the model, and the filled model is then handed to
 * RequestResponseDispatcher with the request id on the Swing event thread.
 */
package com.cms.production.handlers;

import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.production.core.DownTimeRecords;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

import javax.swing.SwingUtilities;

public class ResourceDownTimeRecordsHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Recreated on each evaluate call so it always writes into the current request's model;
     * getHandlerForId depends on it being set first.
     */
    private DownTimeRecordsHandler downTimeRecordsHandler;

    public Object evaluate(Saxer saxer) {
        // Consumes the response's start element before the id is read.
        saxer.pop();
        final Long id = getID(saxer);
        final DownTimeRecords downTimeRecords = (DownTimeRecords) findModelForData();
        downTimeRecordsHandler = new DownTimeRecordsHandler(downTimeRecords);

        // put elements into a map so that values can be grabbed by element
        // name
        ServiceResponseMessageList messages = null;
        HashMap<String, Object> downHash = new HashMap<String, Object>();
        while (saxer.peek() instanceof StartElement) {
            String tag = ((StartElement) saxer.peek()).getTag();
            if (tag.equals("Messages")) {
                messages = getMessages(saxer);
                break;
            }
            XHandler xHandler = getHandlerForId(tag);
            // KeyValue results are unwrapped to their value; any other result, such as what the
            // records handler returns, is stored as is.
            Object value = xHandler.evaluate(saxer);

            if (value instanceof KeyValue) {
                downHash.put(tag, ((KeyValue) value).value);
            } else {
                downHash.put(tag, value);
            }
        }

        if (messages != null && !(messages.getMessageCount() == 0)) {
            downTimeRecords.setMessages(messages);
        } else {
            downTimeRecords.setMessages(null);
        }
    
        saxer.pop();
    
        // Delivery is deferred to the Swing event thread, so listeners receiving the model may
        // update the UI. The method itself returns null, and callers get the data only through the
        // dispatcher.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                RequestResponseDispatcher.requestFulfilled(id, downTimeRecords);
            }
        });

        return null;
    }

    private XHandler getHandlerForId(String id) {
        if (id.equals("DownTimeRecords")) {
            return downTimeRecordsHandler;
        }
        return ELEMENT_VALUE_HANDLER;
    }
}
