/*
 * Turns a provider extension element found under a WSDL port into an X12SplitterProvider. It logs
 * the element's attributes at debug level and lets the base class create the object and read the
 * shared attributes. It then resolves the destinationServiceName attribute to a QName.
 * X12SplitterProviderExtension.register installs it for that element on Port.
 */
package com.selnoren.corporation.component.x12splitter.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttributeDeserializer;
import com.ibm.wsdl.util.xml.DOMUtils;

import javax.wsdl.Definition;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionDeserializer;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public class X12SplitterProviderDeserializer extends BaseCommonAttributeDeserializer
    implements ExtensionDeserializer {
    
    private static final Log log = LogFactory.getLog(X12SplitterProviderDeserializer.class);

    @Override
    public ExtensibilityElement unmarshall(Class parentType, QName elementType, Element el,
        Definition def, ExtensionRegistry extReg) throws WSDLException {
        
        log.debug("");
        log.debug("X12SplitterProviderDeserializer");
        log.debug("         " + el.getNodeName());
        log.debug("         " + "Attributes:");
        NamedNodeMap attrMap = el.getAttributes();
        for (int i=0;i<attrMap.getLength();i++) {
            log.debug("             " + "attr[" + i + "]=" + attrMap.item(i).getNodeName() + ",  " + attrMap.item(i).getNodeValue() );
        }

        // The cast succeeds only if the base deserializer returns an X12SplitterProvider, and
        // register maps the provider element on Port to that class; any other result throws
        // ClassCastException.
        X12SplitterProvider provider = (X12SplitterProvider)super.unmarshall(parentType, elementType, el, def, extReg);

        // get 'destinationServiceName' attribute 
        String serviceName = DOMUtils.getAttribute(el, X12SplitterProviderExtension.destinationServiceName);
        if ((serviceName != null) && (!"".equals(serviceName))) {
            // A value such as tns:Orders has its prefix resolved against the namespace
            // declarations in scope at el and in def. This gives a QName in that namespace with
            // local part Orders.
            QName serviceNameQN = DOMUtils.getQName(serviceName, el, def);

            // Set the corresponding property of the X12SplitterProvider object
            provider.setDestinationServiceName(serviceNameQN);
        } else {
            // Attribute missing or empty: the provider gets a null destination service name
            provider.setDestinationServiceName(null);
        }

        return provider;
    }
}
