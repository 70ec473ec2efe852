/*
 * Stand-in for the framework, written for this project: a deployed service unit, with its jbi.xml
 * entries, its WSDL document and the endpoints its deployer built from it.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;

public class ServiceUnit {
    private final String name;
    private final CbComponent component;
    private final ServiceUnitDescriptor descriptor;
    private final Document description;
    private final List<CbEndpoint> endpoints = new ArrayList<CbEndpoint>();

    public ServiceUnit(String name, CbComponent component, ServiceUnitDescriptor descriptor, Document description) {
        this.name = name;
        this.component = component;
        this.descriptor = descriptor;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public CbComponent getComponent() {
        return component;
    }

    public ServiceUnitDescriptor getServiceUnitDescriptor() {
        return descriptor;
    }

    public Document getDescription() {
        return description;
    }

    public List<CbEndpoint> getEndpoints() {
        return endpoints;
    }
}
