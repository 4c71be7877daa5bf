/*
 * Callback that receives the filter-alternate-resources setting when it is stored and once right
 * after registration.
 */
package com.cms.production.util;

import java.util.EventListener;

public interface SelectedSequenceOptionsListener extends EventListener{
    public void filterAlternateResourcesChanged(boolean filter);
}
