/*
 * Stand-in for the framework, written for this project: an endpoint whose consumer side is a
 * ScheduledProcessHandler, driven by the consumer processor; replies to what it sent go there.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.messaging.MessageExchange;

public abstract class ScheduledEndpointProcessor extends LifeCycleEndpoint {
    protected ScheduledProcessHandler handler;

    public void setHandler(ScheduledProcessHandler handler) {
        this.handler = handler;
    }

    public ScheduledProcessHandler getHandler() {
        return handler;
    }

    public void processAsConsumer(MessageExchange exchange) throws Exception {
        processor.process(exchange);
    }
}
