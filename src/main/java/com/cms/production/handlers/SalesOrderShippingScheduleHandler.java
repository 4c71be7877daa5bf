/*
 * Fills a caller-supplied SalesOrderShippingSchedule from a schedule element. Each Entry child is
 * parsed by a new inner entry handler into its own SalesOrderShippingScheduleEntry, which is
 * appended to the model in document order; other children are read as text values. The inner
 * handler collects an entry's child values by tag. It then sets each model field from them through
 * XMLHandlerHashMapHelper, which converts the text to strings, ints and doubles.
 */
package com.cms.production.handlers;

import com.cms.common.scheduler_refactored.util.DateTimeConverter;
import com.cms.plugin.handlers.ElementValueHandler;
import com.cms.plugin.handlers.KeyValue;
import com.cms.plugin.handlers.XMLHandlerHashMapHelper;
import com.cms.production.models.SalesOrderShippingSchedule;
import com.cms.production.models.SalesOrderShippingScheduleEntry;
import com.cms.xml.saxstreamer.Saxer;
import com.cms.xml.saxstreamer.StartElement;
import com.cms.xml.xhandler.XHandler;

import java.util.HashMap;

public class SalesOrderShippingScheduleHandler implements XHandler {
    private static final ElementValueHandler ELEMENT_VALUE_HANDLER = new ElementValueHandler();
    /**
     * Owned by the caller; evaluate adds entries to it and returns the same object.
     */
    private SalesOrderShippingSchedule model;

    public SalesOrderShippingScheduleHandler(SalesOrderShippingSchedule model) {
        this.model = model;
    }

    public Object evaluate(Saxer saxer) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        saxer.pop();

        while (saxer.peek() instanceof StartElement) {
            String tag = ((StartElement) saxer.peek()).getTag();
            // getHandlerForTag creates a new entry handler for each Entry, because an entry
            // handler creates its entry object only once, in its constructor. Reusing one handler
            // would return the same object for every entry.
            Object value = getHandlerForTag(tag).evaluate(saxer);

            if (value instanceof KeyValue) {
                map.put(tag, ((KeyValue) value).value);
            } else {
                // Entries go straight into the model instead of the map, so several Entry children
                // are all kept rather than overwriting a single map key.
                if (value instanceof SalesOrderShippingScheduleEntry) {
                    model.add((SalesOrderShippingScheduleEntry) value);
                } else {
                    map.put(tag, value);
                }
            }
        }

        saxer.pop();
        return model;
    }

    private XHandler getHandlerForTag(String tag) {
        if (tag.equals("Entry")) {
            return new SalesOrderShippingScheduleEntryHandler();
        }

        return ELEMENT_VALUE_HANDLER;
    }

    /**
     * Being an inner class, each instance is tied to the schedule handler that created it.
     */
    public class SalesOrderShippingScheduleEntryHandler implements XHandler {
        private SalesOrderShippingScheduleEntry model;

        public SalesOrderShippingScheduleEntryHandler() {
            model = new SalesOrderShippingScheduleEntry();
        }

        public Object evaluate(Saxer saxer) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            saxer.pop();

            while (saxer.peek() instanceof StartElement) {
                String tag = ((StartElement) saxer.peek()).getTag();
                // This call resolves to the enclosing handler's getHandlerForTag. As a result, an
                // Entry nested inside an entry would also get a fresh entry handler, and other
                // children are read as text.
                Object value = getHandlerForTag(tag).evaluate(saxer);

                if (value instanceof KeyValue) {
                    map.put(tag, ((KeyValue) value).value);
                } else {
                    map.put(tag, value);
                }
            }

            saxer.pop();

            // The helper reads the map by element name, e.g. the QOH element becomes the quantity
            // on hand and ItemNumber the order item number.
            XMLHandlerHashMapHelper helper = new XMLHandlerHashMapHelper(SalesOrderShippingScheduleEntryHandler.class, map);

            // Ship date and ship time are kept as separate fields rather than merged into one
            // timestamp.
            model.setShipDate(DateTimeConverter.getDate(helper.parseString("ShipDate")));
            model.setShipTime(DateTimeConverter.getTime(helper.parseString("ShipTime"), false));
            model.setOrderNumber(helper.parseInt("OrderNumber"));
            model.setOrderItemNumber(helper.parseInt("ItemNumber"));
            model.setReleaseNumber(helper.parseString("ReleaseNumber"));
            model.setOrderQuantity(helper.parseDouble("OrderQuantity"));
            model.setOrderUOM(helper.parseString("OrderUOM"));
            model.setQuantityOnHand(helper.parseDouble("QOH"));
            model.setInventoryUOM(helper.parseString("InventoryUOM"));
            model.setPartNumber(helper.parseString("PartNumber"));
            model.setBolNumber(helper.parseInt("BOLNumber"));
            model.setShipTo(helper.parseString("ShipTo"));
            model.setBolEntryNumber(helper.parseInt("EntryNumber"));
            model.setContainerCode(helper.parseString("ContainerCode"));

            return model;
        }

    }

}
