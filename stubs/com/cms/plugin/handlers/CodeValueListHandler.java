// Stand-in for the ERP client framework (not the maker's code): reads a code/value list reply into a CodeValueDataModel.
package com.cms.plugin.handlers;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CodeValueDataModel;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;
import com.cms.xml.saxstreamer.EndElement;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;

import java.util.Map;

/** Reads {@code <Resp><ID>n</ID><Entry><Code>..</Code><Value>..</Value></Entry>*</Resp>}. */
public class CodeValueListHandler extends NewCmsClientHandler {
    public CodeValueListHandler() {
    }

    public Object evaluate(Saxer saxer) {
        saxer.pop();
        Long id = getID(saxer);
        CmsDataModel found = findModelForData();
        CodeValueDataModel model = found instanceof CodeValueDataModel ? (CodeValueDataModel) found : new CodeValueDataModel();
        ElementValueHandler values = new ElementValueHandler();
        while (saxer.peek() instanceof StartElement) {
            if (!"Entry".equals(((StartElement) saxer.peek()).getTag())) {
                values.evaluate(saxer);
                continue;
            }
            Map<String, String> map = values.evaluateLeaves(saxer);
            String code = map.get("Code");
            String value = map.get("Value");
            model.addEntry(code == null ? "" : code.trim(), value == null ? "" : value.trim());
        }
        if (saxer.peek() instanceof EndElement) {
            saxer.pop();
        }
        model.dataReady();
        RequestResponseDispatcher.requestFulfilled(id, model);
        return model;
    }
}
