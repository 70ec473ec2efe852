/*
 * Stand-in for the framework, written for this project: the consumer processor of a scheduled
 * endpoint. It starts and stops the endpoint's handler and hands it each reply, an out message or
 * a fault with its content as text, then ends the exchange.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;

public class CbEmbeddedSchedulerConsumerProcessor implements IComponentProcessor {
    private final ScheduledEndpointProcessor endpoint;

    public CbEmbeddedSchedulerConsumerProcessor(ScheduledEndpointProcessor endpoint) {
        this.endpoint = endpoint;
    }

    public void start() throws Exception {
        endpoint.getHandler().doStart();
    }

    public void stop() throws Exception {
        endpoint.getHandler().doStop();
    }

    public void process(MessageExchange exchange) throws Exception {
        NormalizedMessage fault = exchange.getFault();
        NormalizedMessage out = exchange.getMessage("out");
        if (fault != null) {
            endpoint.getHandler().doProcessFault(exchange, fault, DumpNormalizedMessage.dumpBrief(fault));
        } else if (out != null) {
            endpoint.getHandler().doProcessOut(out, DumpNormalizedMessage.dumpBrief(out), exchange);
        }
        exchange.setStatus(ExchangeStatus.DONE);
        endpoint.channel.send(exchange);
    }
}
