// Stand-in for the ERP client framework (not the maker's code): typed reads from a tag -> text map built by a handler.
package com.cms.plugin.handlers;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class XMLHandlerHashMapHelper {
    private final Logger logger;
    private final Map<String, ?> map;

    public XMLHandlerHashMapHelper(Class<?> handlerClass, Map<String, ?> map) {
        this.logger = LogManager.getLogger(handlerClass == null ? XMLHandlerHashMapHelper.class : handlerClass);
        this.map = map;
    }

    /** The trimmed text of the key; "" when absent. */
    public String parseString(String key) {
        Object value = map.get(key);
        return value == null ? "" : value.toString().trim();
    }

    /** The key as int; 0 when absent, blank or not a number. */
    public int parseInt(String key) {
        String s = parseString(key);
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e2) {
                logger.warn("Not an integer in <" + key + ">: '" + s + "'");
                return 0;
            }
        }
    }

    /** The key as double; 0 when absent, blank or not a number. */
    public double parseDouble(String key) {
        String s = parseString(key);
        if (s.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            logger.warn("Not a number in <" + key + ">: '" + s + "'");
            return 0;
        }
    }

    /** "Y" (any case) -> TRUE, anything else or absent -> FALSE. */
    public Boolean parseBooleanYN(String key) {
        return Boolean.valueOf("Y".equalsIgnoreCase(parseString(key)));
    }
}
