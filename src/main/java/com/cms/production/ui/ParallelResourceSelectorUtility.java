/*
 * Panel for moving resources from a department list into a selected list. setDepartmentResources
 * fills the left list and empties the right one. The right-arrow button copies the left list's
 * current selection into the right list through select, and the left-arrow button calls
 * removeResources on the right list. getSelection returns the right list's contents, and
 * clearSelection empties it.
 */
package com.cms.production.ui;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.scheduler_refactored.util.TemplateEditResourceListPanel;
import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.images.ImageResourceStub;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class ParallelResourceSelectorUtility extends CmsPanel {
    
    private TemplateEditResourceListPanel fromListPanel = new TemplateEditResourceListPanel();
    private TemplateEditResourceListPanel toListPanel = new TemplateEditResourceListPanel();
    private CmsButton left = new CmsButton();
    private CmsButton right = new CmsButton();

    public ParallelResourceSelectorUtility() {
        buildPanel();
    }

    
    /**
     * Passes the limit only to the to list. This is an int overload, separate from the
     * Dimension-based setMaximumSize that the panel inherits.
     */
    public void setMaximumSize(int max) {
        toListPanel.setMaximumSize(max);
    }
    /**
     * 
     * Sets the department resources to choose from and clears the "to list"
     * 
     * @param resources
     */
    public void setDepartmentResources(BasicResourceList resources) {
        fromListPanel.setResources(resources);
        // Emptying the to list means choices made against an earlier department's resources don't
        // remain after the source list changes.
        toListPanel.clear();
    }
    
    /**
     * Sets the list of selected resources
     * 
     * @param resources
     */
    public void setSelectedResources(BasicResourceList resources) {
        toListPanel.setResources(resources);
    }
    
    /**
     * Build the panel comprised of the "from list", "to list" and add/remove
     * buttons
     */
    private void buildPanel() {

        // Two 280-pixel list columns sit on either side of a preferred-width button column, with
        // 3dlu margins at each end. Both lists go in the middle row, between 7dlu gaps.
        FormLayout layout = new FormLayout(
            "left:3dlu:none,fill:280:none,left:pref:none,fill:280:none,left:3dlu:none",
            "bottom:7dlu:none,fill:pref:none,bottom:7dlu:none");

        // The builder lays out directly on this panel, so nothing is returned. The button panel,
        // by contrast, is built on a new panel.
        PanelBuilder builder = new PanelBuilder(this, layout);

        CellConstraints cc = new CellConstraints();

        builder.add(fromListPanel, cc.xy(2, 2));
        builder.add(prepareLeftRightButtonPanel(), cc.xy(3, 2));
        builder.add(toListPanel, cc.xy(4, 2));
    }
    
    public void clearSelection() {
        toListPanel.clear();
    }
    
    /**
     * Returns the list of resources within the "to list"
     * 
     * @return BasicResourceList
     */
    public BasicResourceList getSelection() {
        return toListPanel.getSelection();
    }
    

    /**
     * Method for creating buttons for traversing from one list to another.
     * 
     * @return JPanel
     */
    private JPanel prepareLeftRightButtonPanel() {
        // The icons are loaded from images on the classpath next to ImageResourceStub.
        left.setIcon(new ImageIcon(
            Toolkit.getDefaultToolkit().createImage(
                ImageResourceStub.class.getResource("leftArrow.gif"))));

        right.setIcon(new ImageIcon(
            Toolkit.getDefaultToolkit().createImage(
                ImageResourceStub.class.getResource("rightArrow.gif"))));

        /*
         * add/remove button actions
         */
        left.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                toListPanel.removeResources();
            }
        });

        right.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                select();
            }
        });   
        
        // There is one column. The right button goes in row 2 and the left in row 4, 3dlu apart,
        // under a 15dlu top gap, and the last row grows to take any extra height.
        FormLayout layout = new FormLayout("fill:pref:none",

        "bottom:15dlu:none,bottom:pref:none,bottom:3dlu:none,bottom:pref:none,bottom:10dlu:grow");

        PanelBuilder builder = new PanelBuilder(layout);

        CellConstraints cc = new CellConstraints();

        builder.add(right, cc.xy(1, 2));
        builder.add(left, cc.xy(1, 4));

        return builder.getPanel();
    }
    
    /**
     * Transfer resources from "from list" to "to list"
     */
    private void select() {
        BasicResource resource;

        BasicResourceList listSelection = fromListPanel.getListSelection();
        
        // Resources are added in selection order, and the loop stops at the first one addResource
        // rejects. For example, if the second of three selected resources returns false, the third
        // is never tried.
        for (int index = 0; index < listSelection.getDataCount(); index++) {
            
            resource = listSelection.getBasicResource(index);

            if (!toListPanel.addResource(resource)) {
                break;
            }
        }
    }

}
