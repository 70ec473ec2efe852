/*
 * Turns a consumer extension element found under a WSDL port into a FaultHandlerConsumer. The
 * registry calls unmarshall with the DOM element. It first logs every attribute at debug level,
 * then lets the base deserializer build the object and read the shared attributes, and finally
 * copies the four scheduling attributes onto that same object. The cast depends on the base
 * deserializer returning a FaultHandlerConsumer for this element.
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
 * Class to handle deserialization of a FaultHandlerConsumer element within a
 * WSDL.
 * 
 * 
 */
public class FaultHandlerConsumerDeserializer
		extends
			BaseCommonAttributeDeserializer
		implements
			ExtensionDeserializer {
	/**
	 * Logger
	 */
	private static final Log log = LogFactory
			.getLog(FaultHandlerConsumerDeserializer.class);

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
		log.debug("FaultDetourConsumerDeserializer");

		log.debug("         " + el.getNodeName());
		log.debug("         Attributes:");
		// This block only writes a debug trace. It walks the attribute map by index, so an element
		// with no attributes logs just the header lines.
		NamedNodeMap attrMap = el.getAttributes();
		for (int i = 0; i < attrMap.getLength(); i++) {
			log.debug("             attr[" + i + "]=" + attrMap.item(i).getNodeName()	+ ",  " + attrMap.item(i).getNodeValue());
		}

		// Handle the standard common attribute
		FaultHandlerConsumer consumer = (FaultHandlerConsumer) super
				.unmarshall(parentType, elementType, el, def, extReg);

		// Handle the "triggerInterval" attribute
		String interval = DOMUtils.getAttribute(el,
				FaultHandlerConsumerExtension.TRIGGER_INTERVAL);
		// The interval is stored as the raw attribute text, or null if absent. No number parsing
		// happens here.
		consumer.setInterval(interval);
		
		String schedule = DOMUtils.getAttribute(el,FaultHandlerConsumerExtension.SCHEDULE);
		consumer.setSchedule(schedule);
		
		String schedSvc = DOMUtils.getAttribute(el,FaultHandlerConsumerExtension.SCHEDULER_SERVICE);
		// An empty attribute is treated like a missing one, so the service becomes null rather
		// than a QName built from an empty string.
		if( schedSvc != null && !schedSvc.equals("")){
			// A value such as tns:Scheduler is split at its prefix, and the prefix is looked up
			// among the namespace declarations visible from the element and definition.
			QName schedulerServiceQN = DOMUtils.getQName(schedSvc, el, def);
			consumer.setSchedulerService(schedulerServiceQN);
		}
		else{
			consumer.setSchedulerService(null);
		}
		
		String schedulerEndpoint = DOMUtils.getAttribute(el, FaultHandlerConsumerExtension.SCHEDULER_ENDPOINT);
		// The endpoint name is copied as is, with no empty check, so an empty attribute stores the
		// empty string.
		consumer.setSchedulerEndpoint(schedulerEndpoint);

		return consumer;
	}
}
