// Stand-in for the ERP client framework (not the maker's code): Swing helper functions.
package com.cms.common.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

public class Util
{
    /** All descendants of the container (children, grandchildren, ...), depth first. */
    public static Component[] getChildrenRecursive(Container container)
    {
        List<Component> result = new ArrayList<Component>();
        collect(container, result);
        return result.toArray(new Component[0]);
    }

    private static void collect(Container container, List<Component> result)
    {
        for (Component c : container.getComponents()) {
            result.add(c);
            if (c instanceof Container) {
                collect((Container) c, result);
            }
        }
    }
}
