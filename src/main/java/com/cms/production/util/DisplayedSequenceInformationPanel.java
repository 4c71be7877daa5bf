/*
 * Shows an editable list of attribute names in a single-selection JList inside a scroll pane,
 * backed by a DisplayedAttributesListModel that holds the data. Callers replace the whole list
 * with setAttributes, append with addSequenceAttribute, and take out the selected entry with
 * removeSequenceAttribute. moveUp and moveDown reorder the selected entry by removing it,
 * reinserting it one place over and selecting it again.
 */
package com.cms.production.util;

import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.JList;
import javax.swing.ListSelectionModel;

public class DisplayedSequenceInformationPanel extends CmsPanel
{
    private JList sequenceAttributes = new JList();
    private DisplayedAttributesListModel listModel = new DisplayedAttributesListModel();

    public DisplayedSequenceInformationPanel()
    {
        setLayout( new BorderLayout ( 0, 10 ) );
        init ();
    }

    /**
     * 
     * @param list the attributes to display in the panel
     */
    public void setAttributes( ArrayList list )
    {
        // Passes a clone, so later changes the caller makes to its own list do not reach the
        // model.
        listModel.updateModel ( (ArrayList)list.clone() );
    }

    public void addSequenceAttribute(String attribute)
    {
        listModel.addElement ( attribute );
    }

    public String removeSequenceAttribute ()
    {
        int index = sequenceAttributes.getSelectedIndex ();
        // The value is read before removal; with no selection the index is -1, nothing is removed
        // and null is returned.
        String selectedValue = (String)sequenceAttributes.getSelectedValue ();
        if ( index != -1)
            listModel.removeElement ( index );

        return selectedValue;
    }

    public String getAttribute(int index)
    {
        // Out-of-range indexes yield null from the model.
        return (String)listModel.getElementAt ( index );
    }

    public int getAttributeCount()
    {
        return listModel.getSize ();
    }

    /**
     * Initializes the components
     */
    private void init()
    {
        sequenceAttributes.setVisibleRowCount ( 10 );
        // Single selection keeps remove and move working on exactly one entry.
        sequenceAttributes.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
        sequenceAttributes.setModel ( listModel );
        sequenceAttributes.setCellRenderer ( new SequenceInformationListRenderer() );

        add( new CmsScrollPane( sequenceAttributes ), BorderLayout.CENTER);
    }

    public void moveUp()
    {
        int index = sequenceAttributes.getSelectedIndex ();
        String selectedValue = (String)sequenceAttributes.getSelectedValue ();

        // Nothing to move when no entry is selected or the entry is already first.
        if ( index == -1 || index == 0 )
            return;

        // Example: [A, B, C] with C selected becomes [A, B], then [A, C, B], and index 1 is
        // selected again.
        listModel.removeElement (index);
        listModel.addElement( index - 1, selectedValue );

        // select item at new location
        sequenceAttributes.setSelectedIndex (index - 1);
    }
    
    public void moveDown()
    {
        int index = sequenceAttributes.getSelectedIndex ();
        String selectedValue = (String)sequenceAttributes.getSelectedValue ();

        if ( index == -1 || index == listModel.getSize () - 1 )
            return;

        listModel.removeElement (index);

        // After removal, the old successor sits at index; if it was last, the entry is appended.
        // Example: [A, B, C] with B selected becomes [A, C], index+1 equals 2, so B is appended
        // and index 2 is selected; with A selected it becomes [B, C] and A is inserted at index 1.
        if ( index + 1 == listModel.getSize () )
        {
            listModel.addElement( selectedValue );
            sequenceAttributes.setSelectedIndex (listModel.getSize () - 1);
        }
        else
        {
            listModel.addElement( index + 1, selectedValue );
            // select item at new location
            sequenceAttributes.setSelectedIndex (index + 1);
        }


    }



}
