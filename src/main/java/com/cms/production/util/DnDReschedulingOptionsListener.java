/*
 * Callback that receives the new rescheduling mode as an int.
 */
package com.cms.production.util;

import java.util.EventListener;

public interface DnDReschedulingOptionsListener extends EventListener
{
    public void reschedulingModeChanged( int mode );
}
