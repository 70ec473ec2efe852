/*
 * Stand-in for the framework, written for this project: the WSDL description of the service that
 * a message is for, as its provider's component gives it.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import org.w3c.dom.Document;

public class ServiceDescriptionHandler {
    private final Document description;

    private ServiceDescriptionHandler(Document description) {
        this.description = description;
    }

    public static ServiceDescriptionHandler getInstance(Document wsdl) {
        return new ServiceDescriptionHandler(wsdl);
    }
}
