// Stand-in for the ERP client framework (not the maker's code): the pages of a notes document.
package com.cms.plugin.data.notes;

import java.util.ArrayList;
import java.util.List;

public class Notes
{
    private final List<NotesPage> pages = new ArrayList<NotesPage>();

    public Notes()
    {
    }

    public void clear()
    {
        pages.clear();
    }

    public void addPage(NotesPage page)
    {
        pages.add(page);
    }

    public int getPageCount()
    {
        return pages.size();
    }

    public NotesPage getPage(int index)
    {
        return pages.get(index);
    }
}
