// Stand-in for the ERP client framework (not the maker's code): static description of a request/response pair.
package com.cms.plugin.data.newreq;

public class RequestResponseDescriptor {
    private boolean cacheable;
    private String requestName;
    private String responseName;
    private String defaultHandler;
    private String cmsDataModelClassName;
    private int priority;
    private boolean singleton;
    private int serviceType;

    public RequestResponseDescriptor() {
    }

    public boolean isCacheable() {
        return cacheable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public boolean isSingleton() {
        return singleton;
    }

    public void setSingleton(boolean singleton) {
        this.singleton = singleton;
    }

    public int getServiceType() {
        return serviceType;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public String toString() {
        return requestName + " -> " + responseName;
    }
}
