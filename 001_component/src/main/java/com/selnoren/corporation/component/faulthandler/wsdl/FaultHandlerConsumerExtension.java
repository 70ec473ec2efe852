/*
 * Declares the element and attribute names of the consumer WSDL extension and wires them into a
 * wsdl4j ExtensionRegistry. register must run on a registry before a WSDL is read with it. After
 * that, a consumer element under a port goes to FaultHandlerConsumerDeserializer, and a binding
 * element in the same namespace goes to BaseBindingDeserializer. This namespace differs from the
 * one in FaultHandlerProviderExtension, and the binding QName repeats it as a literal, so the two
 * must change together.
 */
package com.selnoren.corporation.component.faulthandler.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBindingDeserializer;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

/**
 * Class that is used to register the components DeploymentExtension types
 */
public class FaultHandlerConsumerExtension {
	/**
	 * Types namespace
	 */
	public static final String NS_URI_COMP = "http://cbesb.bostechcorp.com/faultdetour/1.0";
	/**
	 * Input Element Name
	 */
	public static final String ELEM_CONSUMER = "consumer";

	/**
	 * Input QName
	 */
	public static final QName Q_ELEM_COMP_CONSUMER = new QName(NS_URI_COMP,
			ELEM_CONSUMER);

	/**
	 * BaseBinding QName
	 */
	public static final QName Q_ELEM_COMP_BINDING = new QName("http://cbesb.bostechcorp.com/faultdetour/1.0", "binding");

	
	/*************** Constants for Fault Detour CN Setup *****************************/
	public static final String Fault_Handler_EndpointServiceName = "Fault_Handler_EndpointServiceName"; // this is an attribute of the QName type.
	public static final String Fault_Handler_EndpointEndpointName = "Fault_Handler_EndpointEndpointName"; // this is an attribute of the String type.
	/**
	 * From here on, the names are the attribute names FaultHandlerConsumerDeserializer reads from
	 * the consumer element. They must match the WSDL text exactly, case included.
	 */
	public static final String TRIGGER_INTERVAL = "triggerInterval"; // this is an attribute of the String type.
	public static final String SCHEDULE = "schedule"; // this is an attribute of the String type.
	public static final String SCHEDULER_SERVICE = "schedulerService";
	public static final String SCHEDULER_ENDPOINT = "schedulerEndpoint";
	/*************** End Constants for Fault Detour CN Setup *************************/

	/**
	 * WSDL2 namespace
	 */
	public static final String WSDL2_NS = "http://www.w3.org/2004/08/wsdl/";

	/**
	 * @param registry
	 *            Registration routine for WSDL components
	 */
	public static void register(ExtensionRegistry registry) {
		// EPR Deserializer
		registry.registerDeserializer(Port.class, Q_ELEM_COMP_CONSUMER,
				new FaultHandlerConsumerDeserializer());
		// Pairs the consumer QName on ports with FaultHandlerConsumer, the class the deserializer
		// produces for it.
		registry.mapExtensionTypes(Port.class, Q_ELEM_COMP_CONSUMER,
				FaultHandlerConsumer.class);

		// Binding Deserializer
		registry.registerDeserializer(Binding.class, Q_ELEM_COMP_BINDING,
				new BaseBindingDeserializer());
		// Binding elements get only the shared BaseBinding handling, with no consumer-specific
		// attributes.
		registry.mapExtensionTypes(Binding.class, Q_ELEM_COMP_BINDING,
				BaseBinding.class);

	}
}
