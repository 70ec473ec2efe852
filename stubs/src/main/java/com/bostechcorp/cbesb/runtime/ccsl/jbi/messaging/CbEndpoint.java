/*
 * Stand-in for the framework, written for this project: one endpoint of a service unit. The
 * deployer gives it its service, endpoint name and unit; the endpoint's own class gives its role,
 * default exchange pattern and settings, read and changed as properties by name or index.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import java.net.URI;

import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchangeFactory;
import javax.xml.namespace.QName;

public abstract class CbEndpoint {
    protected MessageExchange.Role role;
    protected URI defaultMep;
    protected QName service;
    protected String endpoint;
    protected ServiceUnit serviceUnit;
    /** Where a consumer endpoint sends; no consumer element here names one. */
    protected QName connectorDestServiceName;
    protected String connectorDestEndpointName;
    protected DeliveryChannel channel;
    protected MessageExchangeFactory exchangeFactory;

    public void setRole(MessageExchange.Role role) {
        this.role = role;
    }

    public MessageExchange.Role getRole() {
        return role;
    }

    public void setDefaultMep(URI defaultMep) {
        this.defaultMep = defaultMep;
    }

    public QName getService() {
        return service;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public ServiceUnit getServiceUnit() {
        return serviceUnit;
    }

    public QName getConnectorDestServiceName() {
        return connectorDestServiceName;
    }

    public String getConnectorDestEndpointName() {
        return connectorDestEndpointName;
    }

    public abstract void start() throws Exception;

    public abstract void stop() throws Exception;

    /**
     * Handles an exchange addressed to this endpoint, or a reply to one that it sent.
     */
    public abstract void process(MessageExchange exchange) throws Exception;

    public abstract void processAsConsumer(MessageExchange exchange) throws Exception;

    public abstract CbEndpointProperty[] getGetableProperties();

    public abstract String getPropertyValue(int index);

    public abstract void setPropertyValues(String[][] propertyObjects);

    public abstract void setPropertyValue(int index, String value);
}
