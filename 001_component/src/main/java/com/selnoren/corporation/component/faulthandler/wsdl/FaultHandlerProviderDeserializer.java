/*
 * Turns a provider extension element found under a WSDL port into a FaultHandlerProvider.
 * unmarshall logs all attributes at debug level, then lets the base deserializer build the object
 * and read the shared attributes. It then reads the four provider attributes named in
 * FaultHandlerProviderExtension onto that same object. A missing or empty attribute leaves the
 * default in place, except the service name, which is set to null explicitly.
 */
package com.selnoren.corporation.component.faulthandler.wsdl;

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

/**
 * Class to handle deserialization of a FaultHandlerProvider element within a
 * WSDL.
 * 
 */
public class FaultHandlerProviderDeserializer
		extends
			BaseCommonAttributeDeserializer
		implements
			ExtensionDeserializer {
	/**
	 * Logger
	 */
    private static final Log log = LogFactory.getLog(FaultHandlerProviderDeserializer.class);

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.wsdl.extensions.ExtensionDeserializer#unmarshall(java.lang.Class,
	 *      javax.xml.namespace.QName, org.w3c.dom.Element,
	 *      javax.wsdl.Definition, javax.wsdl.extensions.ExtensionRegistry)
	 */
	public ExtensibilityElement unmarshall(Class parentType, QName elementType,
			Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {
		log.debug("");
        log.debug("FaultHandlerProviderDeserializer");

        log.debug("         "+el.getNodeName());
        log.debug("         Attributes:");
        // Debug trace only. No attributes are read from this loop.
        NamedNodeMap attrMap = el.getAttributes();
        for (int i = 0; i < attrMap.getLength(); i++) {
            log.debug("             attr["+i+"]="+attrMap.item(i).getNodeName()+",  "+attrMap.item(i).getNodeValue());
        }
        
		// Handle the standard common attribute
		FaultHandlerProvider provider = (FaultHandlerProvider) super
				.unmarshall(parentType, elementType, el, def, extReg);

		
		// The attribute looked up is the constant's value, Fault_Handler_EndpointServiceName, not
		// the constant's identifier.
		String faultServiceName = DOMUtils.getAttribute(el, FaultHandlerProviderExtension.FaultEndpointServiceName);
		// Empty is treated like absent, which gives a null service rather than a QName resolved
		// from an empty string.
		if( faultServiceName != null && !faultServiceName.equals("")){
			provider.setFaultEndpointServiceName(DOMUtils.getQName(faultServiceName,el,def));
		}
		else{
			provider.setFaultEndpointServiceName(null);
		}
		// Set without any check, so an absent attribute stores null and an empty one stores the
		// empty string.
		provider.setFaultEndpointEndpointName(DOMUtils.getAttribute(el, FaultHandlerProviderExtension.FaultEndpointEndpointName));

		String useFaultAsInMessageStr = DOMUtils.getAttribute(el, FaultHandlerProviderExtension.UseFaultAsInMessage);
		if(useFaultAsInMessageStr!=null && !useFaultAsInMessageStr.equals("")){
			// Boolean.parseBoolean returns true only for the text true in any letter case. Values
			// such as yes or 1 give false.
			provider.setUseFaultAsInMessage(Boolean.parseBoolean(useFaultAsInMessageStr));
		}
		
		String faultExchangeMEP = DOMUtils.getAttribute(el, FaultHandlerProviderExtension.FaultExchangeMEP);
		// Guarded like the flag, so the pattern name keeps its prior value when the attribute is
		// missing or empty.
		if(faultExchangeMEP!=null && !faultExchangeMEP.equals("")){
			provider.setFaultExchangeMEP(faultExchangeMEP);
		}
		
		return provider;
	}
}
