// Stand-in for the ERP client framework (not the maker's code): combo-box selector over client-side records; the selection is a code (column 0) and a description (column 1).
package com.cms.common.ui.generic_selector.client_filtering_selector;

import com.cms.common.data.CmsDataModel;
import com.cms.common.data.CmsDataModelWrapper;
import com.cms.common.data.CodeValue;
import com.cms.common.data.CodeValueDataModel;
import com.cms.common.resource.BasicResource;
import com.cms.common.resource.BasicResourceList;
import com.cms.common.ui.generic_selector.core.SelectionChangeListener;
import com.cms.common.ui.generic_selector.core.SelectorElement;
import com.cms.common.ui.generic_selector.core.TableDescriptor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Records arrive through getWrapper().setDataModel(...) as a SelectorDataModel, a CodeValueDataModel
 * (code, value) or a BasicResourceList (resource, department, name, -, -, machine group). A selection set
 * by code is kept even before (or without) a matching record. Only selections made by the user are
 * reported to the SelectionChangeListeners, as (plug-in id, selector type).
 */
public class LocalComboBoxSelector extends JPanel
{
    private static final Logger logger = LogManager.getLogger(LocalComboBoxSelector.class);

    private final String plugin;
    private final String type;
    private final TableDescriptor descriptor;
    private final boolean allowEmpty;
    private final JComboBox<Item> combo = new JComboBox<Item>();
    private final List<SelectorElement> records = new ArrayList<SelectorElement>();
    private final List<SelectionChangeListener> listeners = new ArrayList<SelectionChangeListener>();
    private String selectedCode;
    private String selectedDescription;
    private boolean loading;
    private boolean adjusting;

    private final CmsDataModelWrapper wrapper = new CmsDataModelWrapper() {
        public void setDataModel(final CmsDataModel model)
        {
            if (SwingUtilities.isEventDispatchThread()) {
                setRecords(model);
            } else {
                SwingUtilities.invokeLater(() -> setRecords(model));
            }
        }

        public void dataModelUpdated()
        {
        }
    };

    /**
     * @param plugin     plug-in id, reported as the selection source
     * @param type       selector type, reported as the selection type ("Resource", "DownTime", ...)
     * @param descriptor column layout (column 0 = code, column 1 = description)
     * @param allowEmpty whether the list offers an empty entry (no selection)
     */
    public LocalComboBoxSelector(String plugin, String type, TableDescriptor descriptor, boolean allowEmpty)
    {
        super(new BorderLayout());
        this.plugin = plugin;
        this.type = type;
        this.descriptor = descriptor;
        this.allowEmpty = allowEmpty;
        add(combo, BorderLayout.CENTER);
        combo.addActionListener(e -> userSelected());
        rebuild();
    }

    /** The wrapper that takes the selector's records. */
    public CmsDataModelWrapper getWrapper()
    {
        return wrapper;
    }

    /** Disables the list until the requested records arrive. */
    public void prepareForUpdate()
    {
        loading = true;
        combo.setEnabled(false);
    }

    /** The selected code, or null. */
    public String getSelection()
    {
        return selectedCode;
    }

    /** The description (column 1) of the selection, or null. */
    public String getSelectionDescription()
    {
        return selectedDescription;
    }

    /** Selects the record with that code (kept as the selection even if no record has it). */
    public void setSelection(String code)
    {
        selectedCode = code;
        SelectorElement record = find(code, null);
        selectedDescription = record == null ? null : description(record);
        showSelection();
    }

    /** Selects the record with the element's code and description (columns 0 and 1). */
    public void setSelection(SelectorElement element)
    {
        if (element == null) {
            clearSelection();
            return;
        }
        selectedCode = element.getAttribute(column(0));
        selectedDescription = element.getAttribute(column(1));
        showSelection();
    }

    public void clearSelection()
    {
        selectedCode = null;
        selectedDescription = null;
        showSelection();
    }

    public void addSelectionChangeListener(SelectionChangeListener l)
    {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeSelectionChangeListener(SelectionChangeListener l)
    {
        listeners.remove(l);
    }

    /** Drops all listeners. */
    public void cleanup()
    {
        listeners.clear();
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        combo.setEnabled(enabled && !loading);
    }

    private void setRecords(CmsDataModel model)
    {
        records.clear();
        if (model instanceof SelectorDataModel) {
            SelectorDataModel m = (SelectorDataModel) model;
            for (int i = 0; i < m.getDataCount(); i++) {
                records.add(m.getRecord(i));
            }
        } else if (model instanceof CodeValueDataModel) {
            CodeValueDataModel m = (CodeValueDataModel) model;
            for (int i = 0; i < m.getDataCount(); i++) {
                CodeValue cv = m.getCodeValue(i);
                SelectorElement e = new SelectorElement();
                e.addAttribute(column(0), cv.getCode());
                e.addAttribute(column(1), cv.getValue());
                records.add(e);
            }
        } else if (model instanceof BasicResourceList) {
            BasicResourceList m = (BasicResourceList) model;
            for (int i = 0; i < m.getDataCount(); i++) {
                BasicResource r = m.getBasicResource(i);
                SelectorElement e = new SelectorElement();
                e.addAttribute(column(0), r.getResourceCode());
                e.addAttribute(column(1), r.getDepartmentCode());
                e.addAttribute(column(2), r.getName());
                e.addAttribute(column(5), r.getMachineGroupCode());
                records.add(e);
            }
        } else if (model != null) {
            logger.warn("Selector " + type + " cannot show a " + model.getClass().getName());
        }
        if (selectedCode != null && selectedDescription == null) {
            SelectorElement record = find(selectedCode, null);
            selectedDescription = record == null ? null : description(record);
        }
        loading = false;
        rebuild();
        combo.setEnabled(isEnabled());
    }

    private void rebuild()
    {
        adjusting = true;
        try {
            combo.removeAllItems();
            if (allowEmpty) {
                combo.addItem(new Item(null));
            }
            for (SelectorElement record : records) {
                combo.addItem(new Item(record));
            }
        } finally {
            adjusting = false;
        }
        showSelection();
    }

    /** Shows the current selection in the combo box without notifying anybody. */
    private void showSelection()
    {
        adjusting = true;
        try {
            int index = -1;
            for (int i = 0; i < combo.getItemCount(); i++) {
                SelectorElement record = combo.getItemAt(i).record;
                if (record == null ? selectedCode == null : matches(record, selectedCode, selectedDescription)) {
                    index = i;
                    break;
                }
            }
            combo.setSelectedIndex(index);
        } finally {
            adjusting = false;
        }
    }

    private void userSelected()
    {
        if (adjusting) {
            return;
        }
        Item item = (Item) combo.getSelectedItem();
        String code = item == null || item.record == null ? null : code(item.record);
        String description = item == null || item.record == null ? null : description(item.record);
        if (Objects.equals(code, selectedCode) && Objects.equals(description, selectedDescription)) {
            return;
        }
        selectedCode = code;
        selectedDescription = description;
        for (SelectionChangeListener l : new ArrayList<SelectionChangeListener>(listeners)) {
            l.selectionChanged(plugin, type);
        }
    }

    private SelectorElement find(String code, String description)
    {
        for (SelectorElement record : records) {
            if (matches(record, code, description)) {
                return record;
            }
        }
        return null;
    }

    /** Same code and, if a description is given, same description. */
    private boolean matches(SelectorElement record, String code, String description)
    {
        return code != null && code.trim().equals(trim(code(record)))
            && (description == null || description.trim().equals(trim(description(record))));
    }

    private static String trim(String s)
    {
        return s == null ? null : s.trim();
    }

    private String column(int index)
    {
        return descriptor.getColumn(index, plugin).getDisplayName();
    }

    private String code(SelectorElement record)
    {
        return record.getAttribute(column(0));
    }

    private String description(SelectorElement record)
    {
        return record.getAttribute(column(1));
    }

    /** Combo-box entry: a record (null = the empty entry), shown as its first three non-blank values. */
    private static final class Item
    {
        final SelectorElement record;

        Item(SelectorElement record)
        {
            this.record = record;
        }

        @Override
        public String toString()
        {
            if (record == null) {
                return " ";
            }
            StringBuilder text = new StringBuilder();
            int shown = 0;
            for (String value : record.getAttributeValues()) {
                if (value != null && !value.trim().isEmpty() && shown < 3) {
                    if (shown++ > 0) {
                        text.append(" - ");
                    }
                    text.append(value.trim());
                }
            }
            return text.toString();
        }
    }
}
