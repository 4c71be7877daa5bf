// Stand-in for the ERP client framework (not the maker's code): tag/text pair read by ElementValueHandler.
package com.cms.plugin.handlers;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String toString() {
        return key + "=" + value;
    }
}
