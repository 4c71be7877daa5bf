/*
 * Reads a list of sequence entries into a table from sequence number to an open flag. Each child
 * element holds a SequenceNumber and a SequenceStatus, and the flag is true unless the status is
 * "C".
 */
package com.cms.production.handlers;

import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.NewCmsClientHandler;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.HashMap;
import java.util.Hashtable;

public class SequenceListHandler extends NewCmsClientHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER =
        new ElementValueHandler();

    public Object evaluate(Saxer saxer) {
        Hashtable<Integer, Boolean> seqList = new Hashtable<Integer, Boolean>();
        HashMap<String, String> map;
        saxer.pop();

        while(saxer.peek() instanceof StartElement) {
            saxer.pop();
            KeyValue keyValue;
            // A fresh map for each entry keeps one entry's fields from leaking into the next.
            map = new HashMap<String, String>();

            while(saxer.peek() instanceof StartElement) {
                keyValue = ELEMENT_VALUE_HANDLER.evaluate(saxer);
                map.put(keyValue.key, keyValue.value);
            }

            // For example, SequenceNumber "10" with status "C" maps 10 to false, and any other
            // status maps it to true; a repeated number keeps the last entry's flag.
            seqList.put(Integer.valueOf(map.get("SequenceNumber")),
                !map.get("SequenceStatus").equals("C"));
            saxer.pop();
        }

        saxer.pop();

        return seqList;
    }
}
