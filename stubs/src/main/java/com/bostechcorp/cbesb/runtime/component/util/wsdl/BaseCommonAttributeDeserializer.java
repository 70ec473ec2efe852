/*
 * Stand-in for the framework, written for this project: makes the element's mapped extension type
 * through the registry and reads the common attributes (see BaseCommonAttribute) onto it.
 */
package com.bostechcorp.cbesb.runtime.component.util.wsdl;

import java.net.URI;

import javax.jbi.messaging.MessageExchange;
import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class BaseCommonAttributeDeserializer implements ExtensionDeserializer {

    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        BaseCommonAttribute element = (BaseCommonAttribute) extReg.createExtension(parentType, elementType);
        String role = el.getAttribute(BaseCommonAttribute.ROLE);
        if ("provider".equals(role)) {
            element.role = MessageExchange.Role.PROVIDER;
        } else if ("consumer".equals(role)) {
            element.role = MessageExchange.Role.CONSUMER;
        }
        String mep = el.getAttribute(BaseCommonAttribute.DEFAULT_MEP);
        if (!mep.equals("")) {
            element.defaultMep = URI.create(BaseCommonAttribute.MEP_NS + mep);
        }
        return element;
    }
}
