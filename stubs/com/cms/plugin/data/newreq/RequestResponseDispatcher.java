// Stand-in for the ERP client framework (not the maker's code): sends requests to the ERP server stand-in off the Swing thread and routes the replies.
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.server.ErpServer;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.awt.GraphicsEnvironment;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RequestResponseDispatcher {
    /** Root name of a generic status/error reply; it is always parsed by UnexpectedServiceResponseHandler. */
    public static final String SERVICE_RESPONSE = "CMS_ServiceResponse";

    private static final Logger logger = LogManager.getLogger(RequestResponseDispatcher.class);
    private static final AtomicLong nextId = new AtomicLong(1);
    private static final Map<Long, Request> pending = new ConcurrentHashMap<Long, Request>();
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RequestResponseDispatcher");
        t.setDaemon(true);
        return t;
    });

    private RequestResponseDispatcher() {
    }

    /** Gives the request a new id and sends it; the reply is handled on a worker thread, in dispatch order. */
    public static void dispatchRequest(Request request) {
        if (request == null) {
            logger.error("dispatchRequest(null)");
            return;
        }
        final Long id = nextId.getAndIncrement();
        request.setID(id);
        pending.put(id, request);
        final RequestResponseDescriptor descriptor = request.getDescriptor();
        if (descriptor == null || descriptor.getRequestName() == null) {
            logger.error("Request without a request name: " + descriptor);
            failRequest(id, "The request has no request name (" + descriptor + ").");
            return;
        }
        final String xml = request.toXML();
        logger.debug("Sending " + xml);
        executor.execute(() -> process(id, descriptor, xml));
    }

    private static void process(Long id, RequestResponseDescriptor descriptor, String xml) {
        String reply;
        try {
            reply = ErpServer.handle(xml);
        } catch (Throwable t) {
            logger.error("The server failed on " + descriptor.getRequestName() + " (id " + id + ")", t);
            failRequest(id, "The server could not handle " + descriptor.getRequestName() + ": " + t);
            return;
        }
        logger.debug("Received " + reply);
        if (reply == null || reply.isEmpty()) {
            logger.error("Empty reply to " + descriptor.getRequestName() + " (id " + id + ")");
            failRequest(id, "The server sent no reply to " + descriptor.getRequestName() + ".");
            return;
        }
        String handlerName = descriptor.getDefaultHandler();
        try {
            Saxer saxer = new Saxer(reply);
            Object first = saxer.peek();
            String root = first instanceof StartElement ? ((StartElement) first).getTag() : null;
            if (root != null && !root.equals(descriptor.getResponseName())) {
                if (SERVICE_RESPONSE.equals(root)) {
                    handlerName = UnexpectedServiceResponseHandler.class.getName();
                } else {
                    logger.warn("Reply to " + descriptor.getRequestName() + " is <" + root + ">, expected <"
                            + descriptor.getResponseName() + ">");
                }
            }
            if (handlerName == null) {
                handlerName = UnexpectedServiceResponseHandler.class.getName();
            }
            Object handler = Class.forName(handlerName).getDeclaredConstructor().newInstance();
            if (handler instanceof NewCmsClientHandler) {
                ((NewCmsClientHandler) handler).setRequestResponseDescriptor(descriptor);
            }
            ((XHandler) handler).evaluate(saxer);
        } catch (Throwable t) {
            logger.error("Handler " + handlerName + " failed on the reply to " + descriptor.getRequestName()
                    + " (id " + id + "): " + reply, t);
            failRequest(id, "The reply to " + descriptor.getRequestName() + " could not be read: " + t);
        }
    }

    /** Called by response handlers with the filled model: delivers it to the request's wrapper, then tells the listeners (Swing thread). */
    public static void requestFulfilled(final Long id, final CmsDataModel model) {
        onSwingThread(() -> {
            Request request = id == null ? null : pending.remove(id);
            if (request == null) {
                logger.warn("requestFulfilled for an unknown request id " + id);
                return;
            }
            CmsDataModelWrapper wrapper = request.getDataModelWrapper();
            if (wrapper != null && model != null) {
                try {
                    wrapper.setDataModel(model);
                } catch (RuntimeException e) {
                    logger.error("Delivering the data of " + request + " failed", e);
                    notifyListeners(request, errorList("The data of " + request.getDescriptor().getRequestName()
                            + " could not be shown: " + e));
                    return;
                }
            }
            for (NewResponseListener l : request.getNewResponseListeners()) {
                try {
                    l.requestSucceeded();
                } catch (RuntimeException e) {
                    logger.error("Response listener of " + request + " failed", e);
                }
            }
        });
    }

    /**
     * Status outcome of a request (Swing thread): no messages -> requestSucceeded(); an ERROR message ->
     * requestFailed(messages); only warnings/infos -> requestSucceeded(messages).
     */
    public static void requestAnswered(final Long id, final ServiceResponseMessageList messages) {
        onSwingThread(() -> {
            Request request = id == null ? null : pending.remove(id);
            if (request == null) {
                logger.warn("Status reply for an unknown request id " + id + ": " + messages);
                return;
            }
            notifyListeners(request, messages);
        });
    }

    private static void failRequest(Long id, String text) {
        requestAnswered(id, errorList(text));
    }

    private static ServiceResponseMessageList errorList(String text) {
        ServiceResponseMessageList list = new ServiceResponseMessageList();
        list.addMessage(new ServiceResponseMessage(ServiceResponseMessage.ERROR, text));
        return list;
    }

    private static void notifyListeners(Request request, ServiceResponseMessageList messages) {
        NewResponseListener[] listeners = request.getNewResponseListeners();
        if (messages != null && messages.hasErrors()) {
            logger.warn(request + " failed: " + messages);
            if (!reportsMessages(listeners) && !GraphicsEnvironment.isHeadless()) {
                // no listener shows the messages: tell the user
                JOptionPane.showMessageDialog(null, messages.toString(), request.getDescriptor().getRequestName(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        for (NewResponseListener l : listeners) {
            try {
                if (messages == null || messages.getMessageCount() == 0) {
                    l.requestSucceeded();
                } else if (messages.hasErrors()) {
                    l.requestFailed(messages);
                } else {
                    l.requestSucceeded(messages);
                }
            } catch (RuntimeException e) {
                logger.error("Response listener of " + request + " failed", e);
            }
        }
    }

    /** ResponseCompletedListeners drop the messages; any other listener is expected to report them. */
    private static boolean reportsMessages(NewResponseListener[] listeners) {
        for (NewResponseListener l : listeners) {
            if (!(l instanceof ResponseCompletedListener)) {
                return true;
            }
        }
        return false;
    }

    private static void onSwingThread(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
