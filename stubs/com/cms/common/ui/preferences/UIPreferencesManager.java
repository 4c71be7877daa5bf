// Stand-in for the ERP client framework (not the maker's code): registry of components, per group, whose UI preferences are saved together; java.util.prefs storage helper.
package com.cms.common.ui.preferences;

import com.cms.common.ui.component.CmsComboBox;
import com.cms.common.ui.component.CmsTable;

import java.awt.Component;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

public class UIPreferencesManager
{
    private static final UIPreferencesManager INSTANCE = new UIPreferencesManager();
    private static final Map<String, List<WeakReference<Component>>> groups = new HashMap<String, List<WeakReference<Component>>>();

    public static UIPreferencesManager getInstance()
    {
        return INSTANCE;
    }

    /** Registers a CmsTable or CmsComboBox in a group ("SCHEDULER", "REPETITIVE_SCHEDULER"). */
    public static synchronized void addComponent(String group, Component component)
    {
        List<WeakReference<Component>> list = groups.computeIfAbsent(group, g -> new ArrayList<WeakReference<Component>>());
        for (WeakReference<Component> ref : list) {
            if (ref.get() == component) {
                return;
            }
        }
        list.add(new WeakReference<Component>(component));
    }

    /** The live components of a group. */
    public static synchronized List<Component> getComponents(String group)
    {
        List<Component> result = new ArrayList<Component>();
        List<WeakReference<Component>> list = groups.get(group);
        if (list != null) {
            for (Iterator<WeakReference<Component>> it = list.iterator(); it.hasNext();) {
                Component c = it.next().get();
                if (c == null) {
                    it.remove();
                } else {
                    result.add(c);
                }
            }
        }
        return result;
    }

    /** Hook for the shell (e.g. when a plug-in screen closes): saves the preferences of every component of the group. */
    public static void savePreferences(String group)
    {
        for (Component c : getComponents(group)) {
            if (c instanceof CmsTable) {
                ((TablePreferences) ((CmsTable) c).getUIPreferences()).save();
            } else if (c instanceof CmsComboBox) {
                ((ComboBoxPreferences) ((CmsComboBox) c).getUIPreferences()).save();
            }
        }
    }

    /** Preferences node for an owner class: a child, named after the class, of the user node of this package. */
    static Preferences nodeFor(Class<?> owner)
    {
        String name = owner.getName();
        if (name.length() > Preferences.MAX_NAME_LENGTH) {
            name = name.substring(name.length() - Preferences.MAX_NAME_LENGTH);
        }
        return Preferences.userNodeForPackage(UIPreferencesManager.class).node(name);
    }
}
