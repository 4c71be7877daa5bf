// Stand-in for the ERP client framework (not the maker's code): reads a paging window (<Content-Range>) into a ContentRange.
package com.cms.plugin.handlers;

import com.cms.common.ui.selectors.filtertable.models.ContentRange;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;
import java.util.Map;

/** Reads {@code <Content-Range><Start>i</Start><End>j</End><Total>n</Total><PageSize>p</PageSize>?</Content-Range>} (leaves in any order). */
public class ContentRangeHandler implements XHandler {
    public ContentRangeHandler() {
    }

    public Object evaluate(Saxer saxer) {
        Map<String, String> map = new HashMap<String, String>();
        ElementValueHandler values = new ElementValueHandler();
        saxer.pop();
        while (saxer.peek() instanceof StartElement) {
            KeyValue kv = values.evaluate(saxer);
            map.put(kv.key, kv.value);
        }
        if (saxer.peek() instanceof EndElement) {
            saxer.pop();
        }
        XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(ContentRangeHandler.class, map);
        ContentRange range = new ContentRange();
        if (map.containsKey("PageSize")) {
            range.setPageSize(helper.parseInt("PageSize"));
        }
        range.setStart(helper.parseInt("Start"));
        range.setEnd(map.containsKey("End") ? helper.parseInt("End") : range.getStart() - 1);
        range.setTotal(helper.parseInt("Total"));
        return range;
    }
}
