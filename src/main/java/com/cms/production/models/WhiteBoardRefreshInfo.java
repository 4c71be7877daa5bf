/*
 * Holds whiteboard refresh settings: a mode that is manual or automatic, and a rate. The defaults
 * are manual mode at rate 5.
 */
package com.cms.production.models;

public class WhiteBoardRefreshInfo
{
    private int refreshMode;
    private int refreshRate;

    public static final int MANUAL_REFRESH = 0;
    public static final int AUTOMATIC_REFRESH = 1;
    public static final int DEFAULT_REFRESH_RATE = 5;

    public WhiteBoardRefreshInfo()
    {
        refreshMode = MANUAL_REFRESH;
        refreshRate = DEFAULT_REFRESH_RATE;
    }

    public int getRefreshMode()
    {
        return refreshMode;
    }

    public void setRefreshMode(int refreshMode)
    {
        // Any value other than the two mode constants falls back to manual, so refreshMode always
        // holds one of them.
        if(refreshMode == AUTOMATIC_REFRESH || refreshMode == MANUAL_REFRESH)
        {
            this.refreshMode = refreshMode;
        }
        else
        {
            this.refreshMode = MANUAL_REFRESH;
        }
    }

    public int getRefreshRate()
    {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate)
    {
        // Stored as given, with no range check.
        this.refreshRate = refreshRate;
    }
}
