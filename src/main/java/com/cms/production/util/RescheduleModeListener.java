/*
 * Receives the rescheduling mode code when saved or on registration.
 */
package com.cms.production.util;

import java.util.EventListener;

public interface RescheduleModeListener extends EventListener {
	public void rescheduleModeUpdate(int newMode);
}
