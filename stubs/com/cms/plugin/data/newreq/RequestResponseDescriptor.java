// Stand-in for the ERP client framework (not the maker's code): static description of a request/response pair.
package com.cms.plugin.data.newreq;

public class RequestResponseDescriptor {
    private String requestName;
    private String responseName;
    private String defaultHandler;
    private String cmsDataModelClassName;

    public RequestResponseDescriptor() {
    }

    /** Caching, priority, singleton and service type are set by the descriptors; this dispatcher uses none of them. */
    public void setCacheable(boolean cacheable) {
    }

    public String getRequestName() {
        return requestName;
    }

    public void setRequestName(String requestName) {
        this.requestName = requestName;
    }

    public String getResponseName() {
        return responseName;
    }

    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

    public String getDefaultHandler() {
        return defaultHandler;
    }

    public void setDefaultHandler(String defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    public String getCmsDataModelClassName() {
        return cmsDataModelClassName;
    }

    public void setCmsDataModelClassName(String cmsDataModelClassName) {
        this.cmsDataModelClassName = cmsDataModelClassName;
    }

    public void setPriority(int priority) {
    }

    public void setSingleton(boolean singleton) {
    }

    public void setServiceType(int serviceType) {
    }

    public String toString() {
        return requestName + " -> " + responseName;
    }
}
