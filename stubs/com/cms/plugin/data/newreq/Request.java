// Stand-in for the ERP client framework (not the maker's code): one server request (descriptor, XML options, target wrapper, listeners).
package com.cms.plugin.data.newreq;

import com.cms.common.data.CmsDataModelWrapper;
import com.cms.xml.xmliface.SaxRepresentable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class Request {
    private final RequestResponseDescriptor descriptor;
    private final CmsDataModelWrapper wrapper;
    private final List<SaxRepresentable> options = new ArrayList<SaxRepresentable>();
    private final EventListenerList listeners = new EventListenerList();
    private volatile long id = -1;

    public Request(RequestResponseDescriptor descriptor) {
        this(descriptor, null);
    }

    public Request(RequestResponseDescriptor descriptor, CmsDataModelWrapper wrapper) {
        this.descriptor = descriptor;
        this.wrapper = wrapper;
    }

    public RequestResponseDescriptor getDescriptor() {
        return descriptor;
    }

    public CmsDataModelWrapper getDataModelWrapper() {
        return wrapper;
    }

    public synchronized void addOption(SaxRepresentable option) {
        options.add(option);
    }

    public void addNewResponseListener(NewResponseListener l) {
        listeners.add(NewResponseListener.class, l);
    }

    public void removeNewResponseListener(NewResponseListener l) {
        listeners.remove(NewResponseListener.class, l);
    }

    public NewResponseListener[] getNewResponseListeners() {
        return listeners.getListeners(NewResponseListener.class);
    }

    /** The id given by the last RequestResponseDispatcher.dispatchRequest, -1 before. */
    public long getID() {
        return id;
    }

    void setID(long id) {
        this.id = id;
    }

    /** {@code <RequestName><ID>id</ID>options...</RequestName>}, compact. */
    public synchronized String toXML() {
        StringBuilder sb = new StringBuilder();
        String name = descriptor.getRequestName();
        sb.append('<').append(name).append('>');
        sb.append("<ID>").append(id).append("</ID>");
        for (SaxRepresentable option : options) {
            write(sb, option);
        }
        sb.append("</").append(name).append('>');
        return sb.toString();
    }

    private static void write(StringBuilder sb, SaxRepresentable element) {
        if (element == null) {
            return;
        }
        String name = element.getElementName();
        sb.append('<').append(name).append('>');
        String value = element.getElementValue();
        if (value != null) {
            escape(sb, value);
        }
        SaxRepresentable[] details = element.getDetails();
        if (details != null) {
            for (SaxRepresentable child : details) {
                write(sb, child);
            }
        }
        sb.append("</").append(name).append('>');
    }

    private static void escape(StringBuilder sb, String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                        sb.append(c);
                    }
            }
        }
    }

    public String toString() {
        return "Request[" + id + ", " + descriptor + "]";
    }
}
