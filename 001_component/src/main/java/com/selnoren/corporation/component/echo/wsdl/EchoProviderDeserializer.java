/*
 * Builds an EchoProvider from a provider element under a WSDL port. It logs the element name and
 * every attribute at debug level, lets BaseCommonAttributeDeserializer handle the common
 * attributes, then copies Output_to_Log and Output_Style onto the returned object.
 * EchoProviderExtension.register installs it for that element.
 */
package com.selnoren.corporation.component.echo.wsdl;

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

public class EchoProviderDeserializer extends BaseCommonAttributeDeserializer 
        implements ExtensionDeserializer {
    
    private static final Log log = LogFactory.getLog(EchoProviderDeserializer.class);
    
    public ExtensibilityElement unmarshall(Class parentType,
                                           QName elementType,
                                           Element el,
                                           Definition def,
                                           ExtensionRegistry extReg) throws WSDLException {
        
        log.debug("");
        log.debug("EchoProviderDeserializer");
        log.debug("         " + el.getNodeName());
        log.debug("         Attributes:");
        NamedNodeMap attrMap = el.getAttributes();
        for (int i = 0; i < attrMap.getLength(); i++) {
            log.debug("             attr[" + i + "]=" 
                      + attrMap.item(i).getNodeName() + ",  " 
                      + attrMap.item(i).getNodeValue()) ;
        }
        
        // The cast holds only if the base deserializer returns an EchoProvider; register maps the
        // provider element under Port to EchoProvider for this.
        EchoProvider provider  = (EchoProvider) super.unmarshall(parentType, elementType, el, def, extReg);
        
        // DOMUtils.getAttribute yields null for a missing attribute, so an absent setting leaves
        // the field null; values are stored as written, with no check against Detailed or Brief.
        provider.setOutput_to_Log(DOMUtils.getAttribute(el, EchoProviderExtension.Output_to_Log));
        
        provider.setOutput_Style(DOMUtils.getAttribute(el, EchoProviderExtension.Output_Style));
        
        return provider;
    }
}
