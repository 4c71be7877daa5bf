/*
 * Builds scheduler help URLs: a null help ID throws MalformedURLException, any other is
 * upper-cased and passed to getHTMLURL with a fixed plugin name.
 */
package com.cms.production.util;

import com.cms.plugin.help.HelpSystem;
import com.cms.plugin.help.HelpURLGroup;

import java.net.MalformedURLException;

public class SchedulerHelpSystem extends HelpSystem
{
	public HelpURLGroup createHTMLURL(String helpID) throws MalformedURLException
	{
        final String DEFAULT_PLUGIN_NAME = "Scheduler";

		if (helpID == null)
		{
			throw new MalformedURLException("URL could not be constructed since Help ID is null.");
		}
		else
        {
	    //Use all caps in help IDs
            return getHTMLURL(DEFAULT_PLUGIN_NAME, helpID.toUpperCase());
        }
    }

}
