/*
 * Fills the reschedule dialog's resource selector with every resource the production may validly
 * move to, then preselects the production's current resource. Each row shows resource code,
 * department, name, run standard, standard type and machine group. The standard figures come from
 * the production's alternate-resource entry where one exists, and otherwise from its default or
 * current resource. getSchedulingType turns the scheduling-type combo box into a one-letter code
 * for the reschedule request.
 */
package com.cms.production.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.resource.IBasicResourceList;
import com.cms.common.ui.generic_selector.SelectorFactory;
import com.cms.common.ui.generic_selector.client_filtering_selector.SelectorDataModel;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;
import com.cms.production.core.ResourcePartRunInfo;
import com.cms.production.core.WhiteBoardResource;

/**
 * <p/>
 * This class is placed inside a dialog that appears when a sequence is dragged to or from the scheduled
 * or non-sceduled tables.
 * <p/>
 * It extends AbstractSequenceEditPanel
 */
public class SequenceEditPanel extends AbstractSequenceEditPanel {

    public SequenceEditPanel(String plugin, boolean rescheduleSequenceMode, IBasicResourceList resourceList) {
        super(plugin, rescheduleSequenceMode, resourceList);
    }

    /**
     * Reads the inherited plugin, production, resources and resourceSelector, so a production must
     * already be set before this runs.
     */
    void fillResourceSelector() {
        String usePlugin = plugin;
        // The conflict monitor plugin looks up column display names under the repetitive
        // scheduler's name.
        if (plugin.equals(SelectorFactory.REPETITIVE_SCHEDULER_CONFLICT_MONITOR)) {
            usePlugin = SelectorFactory.REPETITIVE_SCHEDULER;
        }
        WhiteBoardResource toResource = production.getResource();
        BasicResourceList alternateResources = production.getAlternateResources();
        // The current resource is described with the production's own run, setup and standard-type
        // figures.
        ResourcePartRunInfo selectedResource = new ResourcePartRunInfo(toResource.isOutsideService(),
                toResource.getResourceCode(), toResource.getDepartmentCode());
        selectedResource.setRunStandard(production.getRunStandard());
        selectedResource.setStandardType(production.getStandardType());
        selectedResource.setSetUpStandard(production.getSetUpStandard());

        ResourcePartRunInfo defaultResource = (ResourcePartRunInfo) production.getDefaultResource();
        SelectorDataModel dataModel = new SelectorDataModel();
        // add the valid alternate resources
        TableDescriptor descForSelector = SelectorFactory.getDescriptorForSelector("Resource");
        // For each valid candidate the figures are resolved in this order: its alternate-resource
        // entry, then the default resource's info if it is the default, then the current
        // resource's info if it is the current one, and otherwise a new entry copying the current
        // resource's standards.
        for (int i = 0; i < resources.getBasicResourceCount(); i++) {
            BasicResource resource = resources.getBasicResource(i);
            if (production.isValidAlternativeResource(resource)) {
                ResourcePartRunInfo info = (ResourcePartRunInfo) alternateResources.getResource(resource.getDepartmentCode(), resource.getResourceCode());
                if (info == null) // if not an alternate resource, use either default or selected resource.
                {
                    if (resource.equals(defaultResource)) {
                        info = defaultResource;
                    } else if (resource.equals(toResource)) {
                        info = selectedResource;
                    } else {
                        info = new ResourcePartRunInfo(resource.isOutsideService(),
                                resource.getResourceCode(), resource.getDepartmentCode());
                        info.setRunStandard(selectedResource.getRunStandard());
                        info.setSetUpStandard(selectedResource.getSetUpStandard());
                        info.setStandardType(selectedResource.getStandardType());
                    }
                }
                SelectorElement element = new SelectorElement();
                // Attribute keys are the descriptor's display names for columns 0 to 5, so the
                // values must follow the descriptor's column order.
                element.addAttribute(descForSelector.getColumn(0, usePlugin).getDisplayName(), resource.getResourceCode());
                element.addAttribute(descForSelector.getColumn(1, usePlugin).getDisplayName(), resource.getDepartmentCode());
                element.addAttribute(descForSelector.getColumn(2, usePlugin).getDisplayName(), resource.getName());
                element.addAttribute(descForSelector.getColumn(3, usePlugin).getDisplayName(), String.valueOf(info.getRunStandard()));
                element.addAttribute(descForSelector.getColumn(4, usePlugin).getDisplayName(), info.getStandardTypeString());
                element.addAttribute(descForSelector.getColumn(5, usePlugin).getDisplayName(), resource.getMachineGroupCode());
                dataModel.addRecord(element);
            }
        }
        // The full model is set before the selection, so the selection below is made against the
        // filled list.
        resourceSelector.getWrapper().setDataModel(dataModel);
        // finally, select the production's current resource
        SelectorElement element = new SelectorElement();
        // The selection carries the same six attributes as the rows, built from the current
        // resource and its own figures.
        element.addAttribute(descForSelector.getColumn(0, usePlugin).getDisplayName(), toResource.getResourceCode());
        element.addAttribute(descForSelector.getColumn(1, usePlugin).getDisplayName(), toResource.getDepartmentCode());
        element.addAttribute(descForSelector.getColumn(2, usePlugin).getDisplayName(), toResource.getName());
        element.addAttribute(descForSelector.getColumn(3, usePlugin).getDisplayName(), String.valueOf(selectedResource.getRunStandard()));
        element.addAttribute(descForSelector.getColumn(4, usePlugin).getDisplayName(), selectedResource.getStandardTypeString());
        element.addAttribute(descForSelector.getColumn(5, usePlugin).getDisplayName(), toResource.getMachineGroupCode());
        resourceSelector.setSelection(element);
    }

    public String getSchedulingType() {
        // Without a combo box the type is forward, "F"; any selected item other than "Backward"
        // also gives "F", and only "Backward" gives "B".
        if (cmbSchedulingType == null) return "F";
        return cmbSchedulingType.getSelectedItem().equals("Backward") ? "B" : "F";
    }

}
