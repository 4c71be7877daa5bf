package com.cms.production;

import com.cms.plugin.DefaultPlugin;
import com.cms.production.ui.WhiteBoardPanel;

/**
 * The production scheduler plug-in: one screen for a plug-in id (SCHEDULER, REPETITIVE_SCHEDULER or
 * REPETITIVE_SCHEDULER_CONFLICT_MONITOR), inquiry only or not.
 */
public class SchedulerPlugin extends DefaultPlugin
{
    private SchedulerScreen screen;

    public SchedulerPlugin(String plugin, boolean inquiryOnly)
    {
        WhiteBoardPanel.setProperty("DefaultPlugin_" + plugin, this);
        screen = new SchedulerScreen(plugin, inquiryOnly);
    }

    public SchedulerScreen getScreen() { return screen; }
}
