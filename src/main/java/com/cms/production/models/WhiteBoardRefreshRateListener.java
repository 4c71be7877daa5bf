/*
 * Callback run when the whiteboard refresh settings change, receiving the new settings.
 */
package com.cms.production.models;

import java.util.EventListener;

public interface WhiteBoardRefreshRateListener extends EventListener
{
  void refreshInfoChanged(WhiteBoardRefreshInfo refreshInfo);
}
