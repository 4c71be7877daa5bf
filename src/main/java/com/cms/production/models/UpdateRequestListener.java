/*
 * Callback asking whether an update is wanted, answered as a boolean.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface UpdateRequestListener extends EventListener
{
  public boolean updateRequested();
}
