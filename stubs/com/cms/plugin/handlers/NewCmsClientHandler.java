// Stand-in for the ERP client framework (not the maker's code): base of the response handlers named by RequestResponseDescriptors.
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.ServiceResponseMessage;
import com.cms.plugin.data.newreq.ServiceResponseMessageList;
import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class NewCmsClientHandler implements XHandler {
    protected static Logger logger = LogManager.getLogger(NewCmsClientHandler.class);

    /** Descriptor of the request being answered (set by the dispatcher). */
    protected RequestResponseDescriptor rrd;

    private CmsDataModel model;

    public abstract Object evaluate(Saxer saxer);

    public void setRequestResponseDescriptor(RequestResponseDescriptor rrd) {
        this.rrd = rrd;
    }

    /** Consumes the request-id element ({@code <ID>n</ID>}) and returns the id, null if it is missing or not a number. */
    protected Long getID(Saxer saxer) {
        if (!(saxer.peek() instanceof StartElement)) {
            logger.error("Expected the request id element, found " + saxer.peek());
            return null;
        }
        saxer.pop();
        String text = "";
        if (saxer.peek() instanceof CharactersElement) {
            text = saxer.pop().toString().trim();
        }
        if (saxer.peek() instanceof EndElement) {
            saxer.pop();
        }
        try {
            return Long.valueOf(text);
        } catch (NumberFormatException e) {
            logger.error("Request id is not a number: '" + text + "'");
            return null;
        }
    }

    /** Reads {@code <Messages><Message><Type>ERROR|WARNING|INFO</Type><Text>..</Text></Message>*</Messages>}. */
    protected ServiceResponseMessageList getMessages(Saxer saxer) {
        ServiceResponseMessageList list = new ServiceResponseMessageList();
        ElementValueHandler values = new ElementValueHandler();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            Map<String, String> map = values.evaluateLeaves(saxer);
            list.addMessage(new ServiceResponseMessage(map.get("Type"), map.get("Text")));
        }
        saxer.pop();
        return list;
    }

    /** Consumes an optional {@code <MetaData>...</MetaData>} element (any content) if it comes next. */
    protected void getMetaData(Saxer saxer) {
        Object next = saxer.peek();
        if (next instanceof StartElement && "MetaData".equals(((StartElement) next).getTag())) {
            new ElementValueHandler().evaluate(saxer);
        }
    }

    /** New instance of the descriptor's data-model class, created once per handler (i.e. per response). */
    protected CmsDataModel findModelForData() {
        if (model == null && rrd != null && rrd.getCmsDataModelClassName() != null) {
            try {
                model = (CmsDataModel) Class.forName(rrd.getCmsDataModelClassName())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Cannot create data model " + rrd.getCmsDataModelClassName(), e);
            }
        }
        return model;
    }
}
