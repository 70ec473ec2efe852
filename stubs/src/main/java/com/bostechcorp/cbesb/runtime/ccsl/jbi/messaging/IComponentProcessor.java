/*
 * Stand-in for the framework, written for this project: what an endpoint hands its exchanges to.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.messaging.MessageExchange;

public interface IComponentProcessor {
    void start() throws Exception;

    void stop() throws Exception;

    void process(MessageExchange exchange) throws Exception;
}
