// Stand-in for the ERP client framework (not the maker's code): JTable with a header popup (column chooser, restore default view, extra actions), persisted layout and the CMS cell renderer.
package com.cms.common.ui.component;

import com.cms.common.ui.preferences.TablePreferences;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CmsTable extends JTable
{
    private final List<Action> actions = new ArrayList<Action>();
    private final List<TableColumn> hiddenColumns = new ArrayList<TableColumn>();
    private boolean columnChooserInstalled = true;
    private TableCellRenderer swingObjectRenderer;
    private TablePreferences preferences;
    private boolean replacingModel;
    private final MouseAdapter headerPopupListener = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) { maybeShowPopup(e); }

        @Override
        public void mouseReleased(MouseEvent e) { maybeShowPopup(e); }
    };
    private JTableHeader popupHeader;

    public CmsTable()
    {
        super();
        initCmsTable();
    }

    public CmsTable(TableModel model)
    {
        super(model);
        initCmsTable();
    }

    private void initCmsTable()
    {
        swingObjectRenderer = getDefaultRenderer(Object.class);
        useCmsCellRenderer(true);
        installHeaderPopup();
        TableModel model = getModel();
        if (model instanceof CmsTableSorter && getTableHeader() != null) {
            ((CmsTableSorter) model).setTableHeader(getTableHeader());
        }
    }

    private void installHeaderPopup()
    {
        JTableHeader header = getTableHeader();
        if (header != popupHeader) {
            if (popupHeader != null) {
                popupHeader.removeMouseListener(headerPopupListener);
            }
            popupHeader = header;
            if (header != null) {
                header.addMouseListener(headerPopupListener);
            }
        }
    }

    @Override
    public void setTableHeader(JTableHeader header)
    {
        super.setTableHeader(header);
        if (actions != null) { // null while JTable's constructor runs
            installHeaderPopup();
        }
    }

    @Override
    public void setModel(TableModel model)
    {
        if (hiddenColumns != null) { // null while JTable's constructor runs
            hiddenColumns.clear();
        }
        replacingModel = true; // a new model: its columns are built afresh
        super.setModel(model);
        replacingModel = false;
        if (model instanceof CmsTableSorter && actions != null && getTableHeader() != null) {
            ((CmsTableSorter) model).setTableHeader(getTableHeader());
        }
    }

    @Override
    public void tableChanged(TableModelEvent e)
    {
        if (e != null && e.getFirstRow() == TableModelEvent.HEADER_ROW && hiddenColumns != null && !replacingModel
                && getAutoCreateColumnsFromModel()) {
            // keep the columns (renderers, editors, order, widths, hidden ones), add / drop those the model gained / lost
            int count = getModel().getColumnCount();
            List<TableColumn> kept = allColumnsInModelOrder();
            for (TableColumn column : kept) {
                if (column.getModelIndex() >= count) {
                    getColumnModel().removeColumn(column);
                    hiddenColumns.remove(column);
                } else {
                    column.setHeaderValue(getModel().getColumnName(column.getModelIndex()));
                }
            }
            for (int m = kept.size(); m < count; m++) {
                addColumn(new TableColumn(m));
            }
            if (getTableHeader() != null) {
                getTableHeader().repaint();
            }
            e = new TableModelEvent(getModel());
        }
        if (hiddenColumns != null && (e == null || e.getFirstRow() == TableModelEvent.HEADER_ROW)) {
            hiddenColumns.clear(); // the columns are rebuilt from the model
        }
        super.tableChanged(e);
    }

    private void maybeShowPopup(MouseEvent e)
    {
        if (!e.isPopupTrigger()) {
            return;
        }
        JPopupMenu menu = buildPopup();
        if (menu.getComponentCount() > 0) {
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }

    private JPopupMenu buildPopup()
    {
        JPopupMenu menu = new JPopupMenu();
        if (columnChooserInstalled) {
            for (final TableColumn column : allColumnsInModelOrder()) {
                final boolean visible = !hiddenColumns.contains(column);
                JCheckBoxMenuItem item = new JCheckBoxMenuItem(String.valueOf(column.getHeaderValue()), visible);
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        setColumnVisible(column, !visible);
                    }
                });
                menu.add(item);
            }
            menu.addSeparator();
            JMenuItem restore = new JMenuItem("Restore Default View");
            restore.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    restoreDefaultViewAction();
                }
            });
            menu.add(restore);
        }
        for (Action a : actions) {
            menu.add(new JMenuItem(a));
        }
        return menu;
    }

    private List<TableColumn> allColumnsInModelOrder()
    {
        List<TableColumn> all = new ArrayList<TableColumn>();
        TableColumnModel cm = getColumnModel();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            all.add(cm.getColumn(i));
        }
        all.addAll(hiddenColumns);
        all.sort(Comparator.comparingInt(TableColumn::getModelIndex));
        return all;
    }

    /** Shows or hides a column (hidden columns are kept and come back with restoreDefaultViewAction). */
    public void setColumnVisible(TableColumn column, boolean visible)
    {
        if (visible && hiddenColumns.remove(column)) {
            getColumnModel().addColumn(column);
        } else if (!visible && !hiddenColumns.contains(column)) {
            if (getColumnModel().getColumnCount() <= 1) {
                return; // keep at least one column
            }
            getColumnModel().removeColumn(column);
            hiddenColumns.add(column);
        }
    }

    /** Adds an entry to the table header's popup menu. */
    public void addAction(Action action)
    {
        actions.add(action);
    }

    /** The TablePreferences of this table (column widths, order, fixed row height / column width). */
    public Object getUIPreferences()
    {
        if (preferences == null) {
            preferences = new TablePreferences(this);
        }
        return preferences;
    }

    /** Shows all columns in model order with the default width; subclasses then set their own widths. */
    protected void restoreDefaultViewAction()
    {
        List<TableColumn> all = allColumnsInModelOrder();
        hiddenColumns.clear();
        TableColumnModel cm = getColumnModel();
        while (cm.getColumnCount() > 0) {
            cm.removeColumn(cm.getColumn(0));
        }
        for (TableColumn column : all) {
            column.setPreferredWidth(75);
            column.setWidth(75);
            cm.addColumn(column);
        }
    }

    /** Sets the preferred width of a column to fit the given number of characters. */
    protected void setTableColumnWidth(TableColumn column, int characters)
    {
        FontMetrics fm = getFontMetrics(getFont());
        int width = characters * fm.charWidth('0') + 10;
        column.setPreferredWidth(width);
        column.setWidth(width);
    }

    /** Removes the column chooser (and the restore entry) from the header popup. */
    public void uninstallTableColumnChooser()
    {
        columnChooserInstalled = false;
    }

    /** true: a CmsTableCellRenderer renders Object columns; false: Swing's default renderer. */
    public void useCmsCellRenderer(boolean use)
    {
        setDefaultRenderer(Object.class, use ? new CmsTableCellRenderer() : swingObjectRenderer);
    }
}
