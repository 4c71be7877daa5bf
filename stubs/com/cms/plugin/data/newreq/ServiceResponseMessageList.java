// Stand-in for the ERP client framework (not the maker's code): the messages of a server response.
package com.cms.plugin.data.newreq;

import java.util.ArrayList;
import java.util.List;

public class ServiceResponseMessageList {
    private final List<ServiceResponseMessage> messages = new ArrayList<ServiceResponseMessage>();

    public ServiceResponseMessageList() {
    }

    public void addMessage(ServiceResponseMessage message) {
        if (message != null) {
            messages.add(message);
        }
    }

    public ServiceResponseMessage getMessage(int index) {
        return messages.get(index);
    }

    public int getMessageCount() {
        return messages.size();
    }

    public boolean hasErrors() {
        for (ServiceResponseMessage m : messages) {
            if (m.isError()) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (ServiceResponseMessage m : messages) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(m.getText());
        }
        return sb.toString();
    }
}
