/*
 * Stand-in for the framework, written for this project: a service and endpoint that a service
 * unit's jbi.xml names in a provides or consumes entry.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.xml.namespace.QName;

public class ServiceInfo {
    private final QName serviceName;
    private final String endpointName;

    public ServiceInfo(QName serviceName, String endpointName) {
        this.serviceName = serviceName;
        this.endpointName = endpointName;
    }

    public QName getServiceName() {
        return serviceName;
    }

    public String getEndpointName() {
        return endpointName;
    }
}
