/*
 * Stand-in for the framework, written for this project: makes the binding element's mapped
 * extension type through the registry.
 */
package com.bostechcorp.cbesb.runtime.component.util.wsdl;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.w3c.dom.Element;

public class BaseBindingDeserializer implements ExtensionDeserializer {

    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el, Definition def,
            ExtensionRegistry extReg) throws WSDLException {
        return extReg.createExtension(parentType, elementType);
    }
}
