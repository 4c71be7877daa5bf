/*
 * Callback told the new requeue increment whenever it changes.
 */
package com.cms.production.util;

import java.util.EventListener;

public interface RequeueOptionsListener extends EventListener {
	
	public void incrementChanged( int increment );

}
