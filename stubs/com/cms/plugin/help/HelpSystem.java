// Stand-in for the ERP client framework (not the maker's code): base of a plug-in's help system; maps help ids to help pages.
package com.cms.plugin.help;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public abstract class HelpSystem
{
    public HelpSystem()
    {
    }

    /** The help page for a help id. */
    public abstract HelpURLGroup createHTMLURL(String helpID) throws MalformedURLException;

    /** help/{pluginName}/{helpID}.html: from the classpath if present, else relative to the working directory. */
    protected HelpURLGroup getHTMLURL(String pluginName, String helpID) throws MalformedURLException
    {
        if (pluginName == null || helpID == null)
            throw new MalformedURLException("Help plug-in name or help id is null.");
        String path = "help/" + pluginName + "/" + helpID + ".html";
        URL url = HelpSystem.class.getClassLoader().getResource(path);
        if (url == null)
            url = new File(path).toURI().toURL();
        return new HelpURLGroup(url);
    }
}
