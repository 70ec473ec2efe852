/*
 * Stand-in for the framework, written for this project: a port extension element with the common
 * attributes that every component's provider or consumer element carries: role ("provider" or
 * "consumer") and defaultMep (in-only, robust-in-only, in-out or in-optional-out).
 */
package com.bostechcorp.cbesb.runtime.component.util.wsdl;

import java.net.URI;

import javax.jbi.messaging.MessageExchange;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class BaseCommonAttribute implements ExtensibilityElement {
    public static final String ROLE = "role";
    public static final String DEFAULT_MEP = "defaultMep";
    /** The exchange patterns are named by this namespace followed by the attribute's value. */
    public static final String MEP_NS = "http://www.w3.org/2004/08/wsdl/";

    protected Boolean required;
    protected QName elementType;
    protected MessageExchange.Role role;
    protected URI defaultMep;

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public QName getElementType() {
        return elementType;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getRequired() {
        return required;
    }

    public MessageExchange.Role getRole() {
        return role;
    }

    public URI getDefaultMep() {
        return defaultMep;
    }
}
