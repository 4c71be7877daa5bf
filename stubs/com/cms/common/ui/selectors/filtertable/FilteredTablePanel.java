// Stand-in for the ERP client framework (not the maker's code): body of a filter-table selector dialog: filter panel, paged table, page up/down and OK/Cancel buttons.
package com.cms.common.ui.selectors.filtertable;

import com.cms.common.ui.component.CmsButton;
import com.cms.common.ui.component.CmsLabel;
import com.cms.common.ui.component.CmsPanel;
import com.cms.common.ui.component.CmsScrollPane;
import com.cms.common.ui.component.CmsTable;
import com.cms.common.ui.selectors.filtertable.models.ContentRangeController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class FilteredTablePanel extends CmsPanel
{
    private final AbstractFilterTableSelector selector;
    private final FilterTableController controller;
    private final TableModel tableModel;
    private final CmsTable table;
    private final CmsButton pageUp = new CmsButton("Page Up");
    private final CmsButton pageDown = new CmsButton("Page Down");
    private final CmsButton ok = new CmsButton("OK");
    private final CmsButton cancel = new CmsButton("Cancel");
    private AbstractFilterTableSelector.AbstractFilterPanel filterPanel;
    private boolean panelEnabled = true;
    private final TableModelListener modelListener = new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
            controller.setPageSize(selector.getSelectorPageSize());
            updateButtons();
        }
    };

    FilteredTablePanel(AbstractFilterTableSelector selector, String tableTitle, TableModel tableModel,
            FilterTableController controller)
    {
        this.selector = selector;
        this.controller = controller;
        this.tableModel = tableModel;
        table = new CmsTable(tableModel);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        setColumnWidths();
        tableModel.addTableModelListener(modelListener);

        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0 && table.isEnabled()) {
                    FilteredTablePanel.this.selector.rowChosen(row);
                }
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                updateButtons();
            }
        });
        pageUp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FilteredTablePanel.this.selector.pageUpRequested();
            }
        });
        pageDown.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FilteredTablePanel.this.selector.pageDownRequested();
            }
        });
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int row = table.getSelectedRow();
                if (row >= 0) {
                    FilteredTablePanel.this.selector.rowChosen(row);
                }
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FilteredTablePanel.this.selector.closeDialog();
            }
        });

        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        CmsPanel center = new CmsPanel();
        center.setLayout(new BorderLayout());
        center.add(new CmsLabel(tableTitle), BorderLayout.NORTH);
        CmsScrollPane scroll = new CmsScrollPane(table);
        scroll.setPreferredSize(new Dimension(800, 300));
        center.add(scroll, BorderLayout.CENTER);
        add(center, BorderLayout.CENTER);

        CmsPanel south = new CmsPanel();
        south.setLayout(new BorderLayout());
        CmsPanel paging = new CmsPanel();
        paging.setLayout(new FlowLayout(FlowLayout.LEFT));
        paging.add(pageUp);
        paging.add(pageDown);
        CmsPanel okCancel = new CmsPanel();
        okCancel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        okCancel.add(ok);
        okCancel.add(cancel);
        south.add(paging, BorderLayout.WEST);
        south.add(okCancel, BorderLayout.EAST);
        add(south, BorderLayout.SOUTH);
        updateButtons();
    }

    private void setColumnWidths()
    {
        FontMetrics fm = table.getFontMetrics(table.getFont());
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            TableColumn column = table.getColumnModel().getColumn(i);
            int chars = Math.max(controller.getNumberOfColumnChars(column.getModelIndex()),
                    String.valueOf(column.getHeaderValue()).length());
            column.setPreferredWidth(chars * fm.charWidth('0') + 12);
        }
    }

    /** The controller supplying the paging windows. */
    public ContentRangeController getContentRangeController()
    {
        return controller.getContentRangeController();
    }

    FilterTableController getController()
    {
        return controller;
    }

    AbstractFilterTableSelector.AbstractFilterPanel getFilterPanel()
    {
        return filterPanel;
    }

    void setFilterPanel(AbstractFilterTableSelector.AbstractFilterPanel panel)
    {
        filterPanel = panel;
        add(panel, BorderLayout.NORTH);
        panel.setEnabled(panelEnabled);
        revalidate();
    }

    private void updateButtons()
    {
        pageUp.setEnabled(panelEnabled && controller.isPageUpAllowed());
        pageDown.setEnabled(panelEnabled && controller.isPageDownAllowed());
        ok.setEnabled(panelEnabled && table.getSelectedRow() >= 0);
    }

    /** Enables or disables the inputs (disabled while a page is loading). */
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        panelEnabled = enabled;
        table.setEnabled(enabled);
        if (filterPanel != null) {
            filterPanel.setEnabled(enabled);
        }
        updateButtons();
    }

    void cleanup()
    {
        tableModel.removeTableModelListener(modelListener);
    }
}
