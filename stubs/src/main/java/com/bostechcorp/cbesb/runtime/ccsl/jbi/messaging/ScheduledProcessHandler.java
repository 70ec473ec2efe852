/*
 * Stand-in for the framework, written for this project: the work of a scheduled consumer
 * endpoint: what it does when started, stopped and triggered, and with the replies it receives.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;

public abstract class ScheduledProcessHandler {
    protected ScheduledEndpointProcessor endpoint;

    public ScheduledProcessHandler(ScheduledEndpointProcessor endpoint) {
        this.endpoint = endpoint;
    }

    protected abstract void doStart() throws Exception;

    protected abstract void doStop() throws Exception;

    protected abstract boolean doTrigger() throws Exception;

    protected abstract void doProcessOut(NormalizedMessage nm, String outString, MessageExchange me) throws Exception;

    protected abstract void doProcessFault(MessageExchange me, NormalizedMessage nm, String faultString)
            throws Exception;
}
