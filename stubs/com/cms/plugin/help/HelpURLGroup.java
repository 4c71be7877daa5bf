// Stand-in for the ERP client framework (not the maker's code): the location of one help page.
package com.cms.plugin.help;

import java.net.URL;

public class HelpURLGroup
{
    private final URL url;

    public HelpURLGroup(URL url)
    {
        this.url = url;
    }

    @Override
    public String toString()
    {
        return String.valueOf(url);
    }
}
