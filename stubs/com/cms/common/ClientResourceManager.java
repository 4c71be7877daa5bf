// Stand-in for the ERP client framework (not the maker's code): global keyed registry of client-shell resources.
package com.cms.common;

import java.util.HashMap;
import java.util.Map;

public class ClientResourceManager
{
    /** Key of the client's main JFrame. */
    public static final String KEY_CLIENT_SHELL = "KEY_CLIENT_SHELL";

    private static final Map<String, Object> resources = new HashMap<String, Object>();

    /** The object registered under the key, or null. */
    public static synchronized Object getResource(String key)
    {
        return resources.get(key);
    }

    /** Hook for the client shell: registers (or, with null, removes) a resource. */
    public static synchronized void setResource(String key, Object value)
    {
        if (value == null)
            resources.remove(key);
        else
            resources.put(key, value);
    }
}
