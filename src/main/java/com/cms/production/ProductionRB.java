/*
 * Lazily loads the ProductionText resource bundle from this class's own package on the first call,
 * then returns that cached bundle afterwards.
 */
package com.cms.production;

import java.util.ResourceBundle;

public class ProductionRB {
    static private ResourceBundle uiText = null;

    static public ResourceBundle getBundle() {
        if (uiText == null) {
            String className = ProductionRB.class.getCanonicalName();
            String packageName = className.substring(0, className.lastIndexOf('.'));
            uiText = ResourceBundle.getBundle(packageName + ".ProductionText");
        }
        return uiText;
    }
}
