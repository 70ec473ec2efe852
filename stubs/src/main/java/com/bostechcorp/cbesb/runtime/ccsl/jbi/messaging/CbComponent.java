/*
 * Stand-in for the framework, written for this project: a JBI component and its life cycle. init
 * keeps the context, takes the DeliveryChannel and builds the service unit manager. start takes
 * exchanges from the channel and hands each on a thread of its own: a provider-role exchange to
 * the endpoint it is addressed to; a reply still active to the endpoint that sent it, named by its
 * org.apache.servicemix.senderEndpoint property ({ns}service:endpoint), else it is answered done.
 * Done and error exchanges that come back end here.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.jbi.JBIException;
import javax.jbi.component.Component;
import javax.jbi.component.ComponentContext;
import javax.jbi.component.ComponentLifeCycle;
import javax.jbi.component.ServiceUnitManager;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public abstract class CbComponent implements Component, ComponentLifeCycle {
    private static final Log log = LogFactory.getLog(CbComponent.class);
    public static final String SENDER_ENDPOINT = "org.apache.servicemix.senderEndpoint";

    protected ComponentContext context;
    protected DeliveryChannel channel;
    protected CbServiceUnitManager serviceUnitManager;
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final AtomicInteger activeExchanges = new AtomicInteger();
    private volatile Thread receiver;

    public abstract CbServiceUnitManager createServiceUnitManager();

    public ComponentContext getComponentContext() {
        return context;
    }

    public ComponentLifeCycle getLifeCycle() {
        return this;
    }

    public ServiceUnitManager getServiceUnitManager() {
        return serviceUnitManager;
    }

    public ObjectName getExtensionMBeanName() {
        return null;
    }

    /**
     * How many exchanges this component is handling now.
     */
    public int getActiveExchangeCount() {
        return activeExchanges.get();
    }

    public void init(ComponentContext context) throws JBIException {
        this.context = context;
        channel = context.getDeliveryChannel();
        serviceUnitManager = createServiceUnitManager();
    }

    public void start() throws JBIException {
        receiver = new Thread(this::receive, context.getComponentName() + " receiver");
        receiver.setDaemon(true);
        receiver.start();
    }

    public void stop() throws JBIException {
        receiver = null;
    }

    public void shutDown() throws JBIException {
        workers.shutdown();
    }

    private void receive() {
        Thread self = Thread.currentThread();
        while (receiver == self) {
            try {
                MessageExchange exchange = channel.accept(200);
                if (exchange != null) {
                    activeExchanges.incrementAndGet();
                    workers.execute(() -> {
                        try {
                            dispatch(exchange);
                        } finally {
                            activeExchanges.decrementAndGet();
                        }
                    });
                }
            } catch (MessagingException e) {
                if (receiver == self) {
                    log.error("Cannot accept exchanges", e);
                    receiver = null;
                }
            }
        }
    }

    private void dispatch(MessageExchange exchange) {
        try {
            if (exchange.getStatus() != ExchangeStatus.ACTIVE) {
                return;
            }
            CbEndpoint endpoint;
            if (exchange.getRole() == MessageExchange.Role.PROVIDER) {
                ServiceEndpoint target = exchange.getEndpoint();
                endpoint = findEndpoint(target.getServiceName() + ":" + target.getEndpointName());
                if (endpoint == null) {
                    exchange.setError(new MessagingException("No endpoint " + target.getEndpointName()));
                    channel.send(exchange);
                    return;
                }
            } else {
                endpoint = findEndpoint((String) exchange.getProperty(SENDER_ENDPOINT));
                if (endpoint == null) {
                    exchange.setStatus(ExchangeStatus.DONE);
                    channel.send(exchange);
                    return;
                }
            }
            endpoint.process(exchange);
        } catch (Exception e) {
            log.error("Exception while handling exchange " + exchange.getExchangeId(), e);
        }
    }

    private CbEndpoint findEndpoint(String name) {
        for (ServiceUnit unit : serviceUnitManager.getServiceUnits()) {
            for (CbEndpoint endpoint : unit.getEndpoints()) {
                if ((endpoint.getService() + ":" + endpoint.getEndpoint()).equals(name)) {
                    return endpoint;
                }
            }
        }
        return null;
    }

    /**
     * The WSDL document of the service unit that holds the endpoint.
     */
    public Document getServiceDescription(ServiceEndpoint endpoint) {
        CbEndpoint found = findEndpoint(endpoint.getServiceName() + ":" + endpoint.getEndpointName());
        return found == null ? null : found.getServiceUnit().getDescription();
    }

    public boolean isExchangeWithConsumerOkay(ServiceEndpoint endpoint, MessageExchange exchange) {
        return true;
    }

    public boolean isExchangeWithProviderOkay(ServiceEndpoint endpoint, MessageExchange exchange) {
        return true;
    }
}
