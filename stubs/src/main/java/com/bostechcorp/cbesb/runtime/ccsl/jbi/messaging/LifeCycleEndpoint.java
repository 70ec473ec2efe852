/*
 * Stand-in for the framework, written for this project: an endpoint that starts and stops with its
 * service unit. On start it takes the component's channel and an exchange factory, gets the
 * processor for its role and, as a provider, is activated in the ComponentContext. An exchange
 * that reaches it in the consumer role goes to processAsConsumer, any other to its processor.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.servicedesc.ServiceEndpoint;

public abstract class LifeCycleEndpoint extends CbEndpoint {
    protected IComponentProcessor processor;
    private ServiceEndpoint activation;

    protected abstract IComponentProcessor createProviderProcessor();

    protected abstract IComponentProcessor createConsumerProcessor();

    public void start() throws Exception {
        ComponentContext context = serviceUnit.getComponent().getComponentContext();
        channel = context.getDeliveryChannel();
        exchangeFactory = channel.createExchangeFactory();
        processor = role == MessageExchange.Role.PROVIDER ? createProviderProcessor() : createConsumerProcessor();
        if (processor != null) {
            processor.start();
        }
        if (role == MessageExchange.Role.PROVIDER) {
            activation = context.activateEndpoint(service, endpoint);
        }
    }

    public void stop() throws Exception {
        if (activation != null) {
            serviceUnit.getComponent().getComponentContext().deactivateEndpoint(activation);
            activation = null;
        }
        if (processor != null) {
            processor.stop();
        }
    }

    public void process(MessageExchange exchange) throws Exception {
        if (exchange.getRole() == MessageExchange.Role.CONSUMER) {
            processAsConsumer(exchange);
        } else {
            processor.process(exchange);
        }
    }
}
