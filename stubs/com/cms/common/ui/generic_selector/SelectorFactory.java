// Stand-in for the ERP client framework (not the maker's code): plug-in ids, per-plug-in busy listeners and the framework's combo-box selectors.
package com.cms.common.ui.generic_selector;

import com.cms.common.data.CodeValueDataModel;
import com.cms.common.scheduler_refactored.RequestListener;
import com.cms.common.ui.generic_selector.client_filtering_selector.LocalComboBoxSelector;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.plugin.data.newreq.Request;
import com.cms.plugin.data.newreq.RequestResponseDescriptor;
import com.cms.plugin.data.newreq.RequestResponseDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SelectorFactory
{
    private static final Logger logger = LogManager.getLogger(SelectorFactory.class);

    public static final String SCHEDULER = "SCHEDULER";
    public static final String REPETITIVE_SCHEDULER = "REPETITIVE_SCHEDULER";
    public static final String REPETITIVE_SCHEDULER_CONFLICT_MONITOR = "REPETITIVE_SCHEDULER_CONFLICT_MONITOR";

    public static final String RESOURCE_SELECTOR = "Resource";
    public static final String DOWN_TIME_SELECTOR = "DownTime";
    public static final String PART_CONTAINER_CODE_SELECTOR = "PartContainerCode";

    private static final Map<String, TableDescriptor> DESCRIPTORS = new ConcurrentHashMap<String, TableDescriptor>();
    private static final Map<String, RequestListener> REQUEST_LISTENERS = new ConcurrentHashMap<String, RequestListener>();

    static {
        DESCRIPTORS.put(RESOURCE_SELECTOR, new TableDescriptor(RESOURCE_SELECTOR,
            "Resource", "Department", "Description", "Run Standard", "Standard Type", "Machine Group"));
        DESCRIPTORS.put(DOWN_TIME_SELECTOR, new TableDescriptor(DOWN_TIME_SELECTOR, "Down Time Code", "Reason"));
        DESCRIPTORS.put(PART_CONTAINER_CODE_SELECTOR, new TableDescriptor(PART_CONTAINER_CODE_SELECTOR, "Container Code", "Description"));
    }

    /** Hook for the client shell: the busy listener of a plug-in id. */
    public static void setRequestListener(String pluginId, RequestListener listener)
    {
        if (listener == null) {
            REQUEST_LISTENERS.remove(pluginId);
        } else {
            REQUEST_LISTENERS.put(pluginId, listener);
        }
    }

    /** The busy listener registered for the plug-in id, or null. */
    public static RequestListener getRequestListener(String pluginId)
    {
        return pluginId == null ? null : REQUEST_LISTENERS.get(pluginId);
    }

    /** Column layout of a selector: "Resource", "DownTime" or "PartContainerCode". */
    public static TableDescriptor getDescriptorForSelector(String selectorName)
    {
        TableDescriptor descriptor = DESCRIPTORS.get(selectorName);
        if (descriptor == null) {
            logger.warn("Unknown selector " + selectorName + ", using a code/description layout");
            descriptor = new TableDescriptor(selectorName, "Code", "Description");
        }
        return descriptor;
    }

    /** A new resource selector; the caller fills it through getWrapper().setDataModel(...). */
    public static LocalComboBoxSelector getResourceSelector(String pluginId)
    {
        return new LocalComboBoxSelector(pluginId, RESOURCE_SELECTOR, getDescriptorForSelector(RESOURCE_SELECTOR), false);
    }

    /** A new down-time reason selector, filled from the server's GetDownTimeReasons list. */
    public static LocalComboBoxSelector getDownTimeReasonSelector(String pluginId)
    {
        LocalComboBoxSelector selector = new LocalComboBoxSelector(pluginId, DOWN_TIME_SELECTOR,
            getDescriptorForSelector(DOWN_TIME_SELECTOR), true);
        selector.prepareForUpdate();
        RequestResponseDescriptor rrd = new RequestResponseDescriptor();
        rrd.setCacheable(false);
        rrd.setSingleton(false);
        rrd.setCmsDataModelClassName(CodeValueDataModel.class.getName());
        rrd.setDefaultHandler("com.cms.plugin.handlers.CodeValueListHandler");
        rrd.setPriority(1);
        rrd.setServiceType(1);
        rrd.setRequestName("GetDownTimeReasons");
        rrd.setResponseName("CMS_Response_GetDownTimeReasons");
        RequestResponseDispatcher.dispatchRequest(new Request(rrd, selector.getWrapper()));
        return selector;
    }

    /** A new container-code selector; the caller requests its list (CommonRequestFactory.createPartContainerCodeListRequest). */
    public static LocalComboBoxSelector getPartContainerCodeSelector(String pluginId)
    {
        return new LocalComboBoxSelector(pluginId, PART_CONTAINER_CODE_SELECTOR,
            getDescriptorForSelector(PART_CONTAINER_CODE_SELECTOR), true);
    }
}
