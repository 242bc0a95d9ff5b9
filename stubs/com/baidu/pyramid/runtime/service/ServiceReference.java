// Stand-in for the pyramid IoC SDK's ServiceReference: the (module, name) key under which a service
// is registered with ServiceManager; T is the type of the service.
package com.baidu.pyramid.runtime.service;

public class ServiceReference<T> {
    private final String moduleName;
    private final String serviceName;

    public ServiceReference(String moduleName, String serviceName) {
        this.moduleName = moduleName;
        this.serviceName = serviceName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ServiceReference)) {
            return false;
        }
        ServiceReference other = (ServiceReference) o;
        return String.valueOf(moduleName).equals(String.valueOf(other.moduleName))
                && String.valueOf(serviceName).equals(String.valueOf(other.serviceName));
    }

    @Override
    public int hashCode() {
        return String.valueOf(moduleName).hashCode() * 31 + String.valueOf(serviceName).hashCode();
    }

    @Override
    public String toString() {
        return moduleName + "/" + serviceName;
    }
}
