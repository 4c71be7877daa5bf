/*
 * Callback that reports whether a module has become active or inactive.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface ModuleStatusListener extends EventListener {
    public void statusChanged(boolean isActive);
}
