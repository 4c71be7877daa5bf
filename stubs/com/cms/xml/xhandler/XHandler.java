// Stand-in for the ERP client framework (not the maker's code): parser of one XML element from a Saxer event stream.
package com.cms.xml.xhandler;

import com.cms.xml.saxstreamer.Saxer;

public interface XHandler
{
    /** Consumes the element at the cursor and returns the parsed object. */
    Object evaluate(Saxer saxer);
}
