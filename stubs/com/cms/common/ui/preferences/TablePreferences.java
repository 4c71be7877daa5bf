// Stand-in for the ERP client framework (not the maker's code): stores and restores a CmsTable's column widths, column order, fixed column width and row height in java.util.prefs.
package com.cms.common.ui.preferences;

import com.cms.common.ui.component.CmsTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TablePreferences
{
    private static final Logger logger = LogManager.getLogger(TablePreferences.class);

    private final CmsTable table;
    private Class<?> classForPreferences;
    private String widthKey;
    private String orderKey;
    private String fixedWidthKey;
    private String fixedHeightKey;

    public TablePreferences(CmsTable table)
    {
        this.table = table;
    }

    public void setClassForPreferences(Class<?> owner)
    {
        classForPreferences = owner;
    }

    public void setWidthPreferenceKey(String key)
    {
        widthKey = key;
    }

    public void setOrderPreferenceKey(String key)
    {
        orderKey = key;
    }

    public void setFixedWidthPreferenceKey(String key)
    {
        fixedWidthKey = key;
    }

    public void setFixedHeightPreferenceKey(String key)
    {
        fixedHeightKey = key;
    }

    private Preferences node()
    {
        return UIPreferencesManager.nodeFor(classForPreferences != null ? classForPreferences : table.getClass());
    }

    private boolean has(String key)
    {
        return key != null && node().get(key, null) != null;
    }

    public boolean hasColumnWidthPreference()
    {
        return has(widthKey);
    }

    public boolean hasFixedColumnWidthPreference()
    {
        return has(fixedWidthKey);
    }

    public boolean hasFixedRowHeightPreference()
    {
        return has(fixedHeightKey);
    }

    /**
     * Stores the current layout: order = model indexes in view order ("3,0,1"), widths = "modelIndex:width" pairs,
     * fixed width = preferred width of the first column, fixed height = row height.
     */
    public void save()
    {
        Preferences prefs = node();
        TableColumnModel cm = table.getColumnModel();
        StringBuilder order = new StringBuilder();
        StringBuilder widths = new StringBuilder();
        for (int i = 0; i < cm.getColumnCount(); i++) {
            TableColumn c = cm.getColumn(i);
            String sep = i == 0 ? "" : ",";
            order.append(sep).append(c.getModelIndex());
            widths.append(sep).append(c.getModelIndex()).append(':').append(c.getWidth());
        }
        if (orderKey != null) {
            prefs.put(orderKey, order.toString());
        }
        if (widthKey != null) {
            prefs.put(widthKey, widths.toString());
        }
        if (fixedWidthKey != null && cm.getColumnCount() > 0) {
            prefs.putInt(fixedWidthKey, cm.getColumn(0).getPreferredWidth());
        }
        if (fixedHeightKey != null) {
            prefs.putInt(fixedHeightKey, table.getRowHeight());
        }
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            logger.warn("table preferences not stored: " + e.getMessage());
        }
    }

    /** Applies the stored layout; columns missing from a stored order are hidden. */
    public void load()
    {
        Preferences prefs = node();
        TableColumnModel cm = table.getColumnModel();
        String order = orderKey != null ? prefs.get(orderKey, null) : null;
        if (order != null && !order.isEmpty()) {
            List<Integer> wanted = new ArrayList<Integer>();
            for (String s : order.split(",")) {
                wanted.add(Integer.valueOf(s.trim()));
            }
            int target = 0;
            for (Integer modelIndex : wanted) {
                int current = viewIndexOf(cm, modelIndex);
                if (current >= 0) {
                    cm.moveColumn(current, target++);
                }
            }
            for (int i = cm.getColumnCount() - 1; i >= target; i--) {
                table.setColumnVisible(cm.getColumn(i), false);
            }
        }
        String widths = widthKey != null ? prefs.get(widthKey, null) : null;
        if (widths != null && !widths.isEmpty()) {
            Map<Integer, Integer> byModel = new HashMap<Integer, Integer>();
            for (String pair : widths.split(",")) {
                String[] kv = pair.split(":");
                byModel.put(Integer.valueOf(kv[0].trim()), Integer.valueOf(kv[1].trim()));
            }
            for (int i = 0; i < cm.getColumnCount(); i++) {
                Integer w = byModel.get(cm.getColumn(i).getModelIndex());
                if (w != null) {
                    cm.getColumn(i).setPreferredWidth(w);
                    cm.getColumn(i).setWidth(w);
                }
            }
        }
        int fixedHeight = fixedHeightKey != null ? prefs.getInt(fixedHeightKey, 0) : 0;
        if (fixedHeight > 0) {
            table.setRowHeight(fixedHeight);
        }
        int fixedWidth = fixedWidthKey != null ? prefs.getInt(fixedWidthKey, 0) : 0;
        if (fixedWidth > 0) {
            for (int i = 0; i < cm.getColumnCount(); i++) {
                cm.getColumn(i).setPreferredWidth(fixedWidth);
                cm.getColumn(i).setWidth(fixedWidth);
            }
        }
    }

    private static int viewIndexOf(TableColumnModel cm, int modelIndex)
    {
        for (int i = 0; i < cm.getColumnCount(); i++) {
            if (cm.getColumn(i).getModelIndex() == modelIndex) {
                return i;
            }
        }
        return -1;
    }
}
