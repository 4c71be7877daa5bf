// Stand-in for the ERP client framework (not the maker's code): parses a status reply (<Root><ID/><Messages/>?</Root>) and reports it to the request's listeners.
package com.cms.plugin.data.newreq;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

public class UnexpectedServiceResponseHandler extends NewCmsClientHandler {
    public UnexpectedServiceResponseHandler() {
    }

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        ServiceResponseMessageList messages = new ServiceResponseMessageList();
        ElementValueHandler skipper = new ElementValueHandler();
        while (saxer.peek() instanceof StartElement) {
            if ("Messages".equals(((StartElement) saxer.peek()).getTag())) {
                ServiceResponseMessageList m = getMessages(saxer);
                for (int i = 0; i < m.getMessageCount(); i++) {
                    messages.addMessage(m.getMessage(i));
                }
            } else {
                skipper.evaluate(saxer);
            }
        }
        if (saxer.peek() instanceof EndElement) {
            saxer.pop();
        }
        RequestResponseDispatcher.requestAnswered(id, messages);
        return messages;
    }
}
