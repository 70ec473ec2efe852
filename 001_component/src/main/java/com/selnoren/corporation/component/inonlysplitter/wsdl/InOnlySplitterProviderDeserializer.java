/*
 * Turns a provider element into an InOnlySplitterProvider. It first logs the element name and
 * every attribute at debug level. It then lets the base deserializer build the object and fill the
 * common attributes. Finally it copies the four component-specific attributes onto that object.
 */
package com.selnoren.corporation.component.inonlysplitter.wsdl;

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

public class InOnlySplitterProviderDeserializer extends BaseCommonAttributeDeserializer implements ExtensionDeserializer {

    private static final Log log = LogFactory.getLog(InOnlySplitterProviderDeserializer.class);
	
	
	public ExtensibilityElement unmarshall(Class parentType, QName elementType,
			Element el, Definition def, ExtensionRegistry extReg)
			throws WSDLException {

        log.debug("");
        log.debug("InOnlySplitterProviderDeserializer");
        log.debug("         " + el.getNodeName());
        log.debug("         Attributes:");
        
        // Log element attributes:
        NamedNodeMap attrMap = el.getAttributes();
        for (int i=0; i<attrMap.getLength(); i++) {
            log.debug("             attr[" + i + "]=" + attrMap.item(i).getNodeName() + ",  " + attrMap.item(i).getNodeValue());
        }

        // Deserialize the common attributes
        InOnlySplitterProvider provider = (InOnlySplitterProvider)super.unmarshall(parentType, elementType, el, def, extReg);

		String serviceName = DOMUtils.getAttribute(el, "TargetEndpointServiceName");
		// A missing or empty value is stored as null. Otherwise a prefixed value such as
		// "tns:Orders_Service" is resolved to a QName using the namespace declarations of the
		// element and the definition.
		if (! (serviceName == null || serviceName.equals("")) ) {
			provider.setTargetEndpointServiceName(DOMUtils.getQName(serviceName, el, def));
		} else {
			provider.setTargetEndpointServiceName(null);
		}
		
		// These three values are copied without the empty check used above, so an empty attribute
		// is stored as an empty string rather than null.
		provider.setTargetEndpointEndpointName(DOMUtils.getAttribute(el, "TargetEndpointEndpointName"));
		provider.setSplitRecords(DOMUtils.getAttribute(el, "SplitRecords"));
		provider.setUseSendSync(DOMUtils.getAttribute(el, "UseSendSync"));
		
		 return provider;
	}

}
