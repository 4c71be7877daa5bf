// Stand-in for the ERP client framework (not the maker's code): consumes one element and returns its tag and text ("" when empty), or the texts of its leaves.
package com.cms.plugin.handlers;

import com.cms.xml.saxstreamer.CharactersElement;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

public class ElementValueHandler implements XHandler {
    public ElementValueHandler() {
    }

    /** Reads {@code <tag>text</tag>}; nested elements, if any, are consumed and their text ignored. */
    public KeyValue evaluate(Saxer saxer) {
        Object start = saxer.pop();
        if (!(start instanceof StartElement)) {
            return new KeyValue(null, start instanceof CharactersElement ? start.toString() : "");
        }
        String key = ((StartElement) start).getTag();
        StringBuilder text = new StringBuilder();
        int depth = 0;
        while (true) {
            Object event = saxer.pop();
            if (event == null) {
                break;
            } else if (event instanceof StartElement) {
                depth++;
            } else if (event instanceof EndElement) {
                if (depth == 0) {
                    break;
                }
                depth--;
            } else if (event instanceof CharactersElement && depth == 0) {
                text.append(event.toString());
            }
        }
        return new KeyValue(key, text.toString());
    }

    /** Reads {@code <tag><leaf>text</leaf>*</tag>} into a leaf tag -> text map. */
    public Map<String, String> evaluateLeaves(Saxer saxer) {
        saxer.pop();
        Map<String, String> map = new HashMap<String, String>();
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = evaluate(saxer);
            map.put(kv.key, kv.value);
        }
        saxer.pop();
        return map;
    }
}
