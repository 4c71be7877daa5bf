/*
 * Event listener callback telling a whiteboard editor to end its current edit.
 */
package com.cms.production.ui;

import java.util.EventListener;

public interface WhiteBoardEditingListener
    extends EventListener {

    public void stopEditing();

}
