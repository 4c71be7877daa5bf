// Stand-in for the ERP client framework (not the maker's code): one server message (type ERROR, WARNING or INFO, and its text).
package com.cms.plugin.data.newreq;

public class ServiceResponseMessage {
    public static final String ERROR = "ERROR";
    public static final String WARNING = "WARNING";
    public static final String INFO = "INFO";

    private final String type;
    private final String text;

    public ServiceResponseMessage(String type, String text) {
        this.type = type == null || type.trim().isEmpty() ? INFO : type.trim().toUpperCase();
        this.text = text == null ? "" : text;
    }

    public String getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public boolean isError() {
        return ERROR.equals(type);
    }

    public String toString() {
        return text;
    }
}
