// Stand-in for the ERP client framework (not the maker's code): stores and restores a CmsComboBox's view (value or code - value) in java.util.prefs.
package com.cms.common.ui.preferences;

import com.cms.common.ui.component.CmsComboBox;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ComboBoxPreferences
{
    private static final Logger logger = LogManager.getLogger(ComboBoxPreferences.class);

    private final CmsComboBox comboBox;
    private Class<?> classForPreferences;
    private String viewKey;

    public ComboBoxPreferences(CmsComboBox comboBox)
    {
        this.comboBox = comboBox;
    }

    public void setClassForPreferences(Class<?> owner)
    {
        classForPreferences = owner;
    }

    public void setViewPreferenceKey(String key)
    {
        viewKey = key;
    }

    private Preferences node()
    {
        return UIPreferencesManager.nodeFor(classForPreferences != null ? classForPreferences : comboBox.getClass());
    }

    /** Applies the stored view, if any. */
    public void load()
    {
        if (viewKey != null) {
            String stored = node().get(viewKey, null);
            if (stored != null) {
                comboBox.setView(Integer.parseInt(stored));
            }
        }
    }

    /** Stores the current view. */
    public void save()
    {
        if (viewKey == null) {
            return;
        }
        Preferences prefs = node();
        prefs.putInt(viewKey, comboBox.getView());
        try {
            prefs.flush();
        } catch (BackingStoreException e) {
            logger.warn("combo box preferences not stored: " + e.getMessage());
        }
    }
}
