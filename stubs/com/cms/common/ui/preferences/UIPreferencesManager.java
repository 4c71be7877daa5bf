// Stand-in for the ERP client framework (not the maker's code): component groups of the UI preferences; java.util.prefs storage helper.
package com.cms.common.ui.preferences;

import java.awt.Component;
import java.util.prefs.Preferences;

public class UIPreferencesManager
{
    private static final UIPreferencesManager INSTANCE = new UIPreferencesManager();

    public static UIPreferencesManager getInstance()
    {
        return INSTANCE;
    }

    /** Registers a CmsTable or CmsComboBox in a group ("SCHEDULER", "REPETITIVE_SCHEDULER"); each saves its own preferences here, so nothing is kept. */
    public static void addComponent(String group, Component component)
    {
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
