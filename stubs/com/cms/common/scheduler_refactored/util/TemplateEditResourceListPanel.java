// Stand-in for the ERP client framework (not the maker's code): editable list of resources (shown as "resource - department  name"), optionally limited in size.
package com.cms.common.scheduler_refactored.util;

import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class TemplateEditResourceListPanel extends JPanel
{
    private final DefaultListModel<BasicResource> listModel = new DefaultListModel<BasicResource>();
    private final JList<BasicResource> list = new JList<BasicResource>(listModel);
    private int maximumSize = Integer.MAX_VALUE;

    public TemplateEditResourceListPanel()
    {
        super(new BorderLayout());
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        list.setVisibleRowCount(5);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focus)
            {
                BasicResource r = (BasicResource) value;
                String name = r.getName() == null || r.getName().trim().isEmpty() ? "" : "  " + r.getName().trim();
                String text = r.getResourceCode() + " - " + r.getDepartmentCode() + name;
                return super.getListCellRendererComponent(l, text, index, selected, focus);
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    /** Maximum number of resources the list accepts. */
    public void setMaximumSize(int max)
    {
        maximumSize = max;
    }

    /** Appends the resource; false if it is already listed or the list is full. */
    public boolean addResource(BasicResource resource)
    {
        if (resource == null || listModel.contains(resource) || listModel.size() >= maximumSize) {
            return false;
        }
        listModel.addElement(resource);
        return true;
    }

    /** Replaces the contents with the resources of the list. */
    public void setResources(BasicResourceList resources)
    {
        listModel.clear();
        for (int i = 0; resources != null && i < resources.getDataCount(); i++) {
            addResource(resources.getBasicResource(i));
        }
    }

    public void clear()
    {
        listModel.clear();
    }

    /** Removes the highlighted resources. */
    public void removeResources()
    {
        int[] selected = list.getSelectedIndices();
        for (int i = selected.length - 1; i >= 0; i--) {
            listModel.remove(selected[i]);
        }
    }

    /** All resources of the list (a new list). */
    public BasicResourceList getSelection()
    {
        BasicResourceList result = new BasicResourceList();
        for (int i = 0; i < listModel.size(); i++) {
            result.addResource(listModel.get(i));
        }
        return result;
    }

    /** The highlighted resources (a new list). */
    public BasicResourceList getListSelection()
    {
        BasicResourceList result = new BasicResourceList();
        for (BasicResource r : list.getSelectedValuesList()) {
            result.addResource(r);
        }
        return result;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        list.setEnabled(enabled);
    }

    @Override
    public void setCursor(Cursor cursor)
    {
        super.setCursor(cursor);
        list.setCursor(cursor);
    }
}
