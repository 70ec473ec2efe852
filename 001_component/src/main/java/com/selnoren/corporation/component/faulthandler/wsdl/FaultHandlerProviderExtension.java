/*
 * Declares the element and attribute names of the provider WSDL extension and wires them into a
 * wsdl4j ExtensionRegistry. Calling register before a WSDL is parsed makes a provider element
 * under a port go to FaultHandlerProviderDeserializer. A binding element in this namespace goes to
 * BaseBindingDeserializer. The binding QName repeats the namespace literal instead of using
 * NS_URI_COMP, so both must change together.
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
public class FaultHandlerProviderExtension {
	/**
	 * Types namespace
	 */
	public static final String NS_URI_COMP = "http://cbesb.bostechcorp.com/faulthandler/1.0";
	
	/**
	 * Input Element Name
	 */
	public static final String ELEM_PROVIDER = "provider";

	/**
	 * Input QName
	 */
	public static final QName Q_ELEM_COMP_PROVIDER = new QName(NS_URI_COMP,
			ELEM_PROVIDER);

	/**
	 * BaseBinding QName
	 */
	public static final QName Q_ELEM_COMP_BINDING = new QName("http://cbesb.bostechcorp.com/faulthandler/1.0",
			"binding");

	
	/*************** Constants for Fault Handler CN Setup *****************************/
	public static final String FaultEndpointServiceName = "Fault_Handler_EndpointServiceName"; // this is an attribute of the QName type.
	/**
	 * These are the attribute names FaultHandlerProviderDeserializer looks up. The identifiers
	 * differ from the names in the WSDL: UseFaultAsInMessage, for example, is written
	 * Use_Fault_As_In_Message in the element.
	 */
	public static final String FaultEndpointEndpointName = "Fault_Handler_EndpointEndpointName"; // this is an attribute of the String type.
	public static final String UseFaultAsInMessage = "Use_Fault_As_In_Message"; // this is an attribute of the boolean type.
	public static final String FaultExchangeMEP = "Fault_Exchange_MEP"; // this is an attribute of the String type.
	/*************** End Constants for Fault Handler CN Setup *************************/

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
		registry.registerDeserializer(Port.class, Q_ELEM_COMP_PROVIDER,
				new FaultHandlerProviderDeserializer());
		// Pairs the provider QName on ports with FaultHandlerProvider, the class the deserializer
		// produces for it.
		registry.mapExtensionTypes(Port.class, Q_ELEM_COMP_PROVIDER,
				FaultHandlerProvider.class);

		// Binding Deserializer
		registry.registerDeserializer(Binding.class, Q_ELEM_COMP_BINDING, new BaseBindingDeserializer());
		// Binding elements get only the shared BaseBinding handling, with no provider-specific
		// attributes.
		registry.mapExtensionTypes(Binding.class, Q_ELEM_COMP_BINDING, BaseBinding.class);
		
	}
}
