/*
 * Callback that receives the new integer color coding mode whenever it is updated.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface ColorCodingModeListener extends EventListener {
    public void colorCodingModeUpdate(int newColorMode);
}
