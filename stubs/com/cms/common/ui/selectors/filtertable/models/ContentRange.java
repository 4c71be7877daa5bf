// Stand-in for the ERP client framework (not the maker's code): paging window of a server-side list.
// Request form (getDetails, inside <Range>): <Start>first entry index, 0-based</Start><PageSize>n</PageSize>.
// Reply form (<Content-Range>, read by ContentRangeHandler): <Start>first index</Start><End>last index sent (Start-1 if none)</End><Total>entries matching</Total>.
package com.cms.common.ui.selectors.filtertable.models;

import com.cms.plugin.data.SimpleElement;
import com.cms.xml.xmliface.SaxRepresentable;

public class ContentRange
{
    public static final int DEFAULT_PAGE_SIZE = 100;

    private int start;
    private int end = -1;
    private int pageSize = DEFAULT_PAGE_SIZE;
    private int total;

    public ContentRange()
    {
    }

    public ContentRange(int start, int pageSize)
    {
        this.start = Math.max(0, start);
        this.end = this.start - 1;
        this.pageSize = pageSize;
    }

    public int getStart() { return start; }
    public void setStart(int start) { this.start = Math.max(0, start); }
    public void setPageSize(int pageSize) { this.pageSize = pageSize; }
    public void setEnd(int end) { this.end = end; }
    public void setTotal(int total) { this.total = total; }

    public boolean isPageUpAllowed()
    {
        return start > 0;
    }

    public boolean isPageDownAllowed()
    {
        return end + 1 < total;
    }

    public ContentRange getInitialRange()
    {
        return new ContentRange(0, pageSize);
    }

    public ContentRange getRangeForPageUp()
    {
        return new ContentRange(start - pageSize, pageSize);
    }

    public ContentRange getRangeForPageDown()
    {
        return new ContentRange(start + pageSize, pageSize);
    }

    /** Children of the request's <Range> element. */
    public SaxRepresentable[] getDetails()
    {
        return new SaxRepresentable[] {
            new SimpleElement("Start", Integer.toString(start)),
            new SimpleElement("PageSize", Integer.toString(pageSize)) };
    }
}
