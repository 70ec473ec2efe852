/*
 * Defines the namespace, element names and attribute-name constants for this component's WSDL
 * extensions. The register method wires them into a WSDL4J ExtensionRegistry. Only definitions
 * read through that registry after register is called have their provider elements under a port
 * parsed by InOnlySplitterProviderDeserializer into InOnlySplitterProvider. Binding elements in
 * the same namespace are handled by the shared base binding classes.
 */
package com.selnoren.corporation.component.inonlysplitter.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBindingDeserializer;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

public class InOnlySplitterProviderExtension {

	public static final String NS_URI_COMP = "http://cbesb.bostechcorp.com/inonlysplitter/1.0";

	public static final String ELEM_PROVIDER = "provider";

	public static final QName Q_ELEM_COMP_PROVIDER = new QName(NS_URI_COMP, ELEM_PROVIDER);
	public static final QName Q_ELEM_COMP_BINDING = new QName(NS_URI_COMP, "binding");
	
	/**
	 * These strings match the attribute names that the deserializer passes as literals.
	 */
	public static final String TargetEndpointServiceName = "TargetEndpointServiceName";
	public static final String TargetEndpointEndpointName = "TargetEndpointEndpointName";
	public static final String SplitRecords = "SplitRecords";
	public static final String UseSendSync = "UseSendSync";

	public static final String WSDL2_NS = "http://www.w3.org/2004/08/wsdl/";
	
	public InOnlySplitterProviderExtension() {

	}
	
	public static void register(ExtensionRegistry registry) {
		registry.registerDeserializer(Port.class, Q_ELEM_COMP_PROVIDER, new InOnlySplitterProviderDeserializer());
		registry.mapExtensionTypes(Port.class, Q_ELEM_COMP_PROVIDER, InOnlySplitterProvider.class);

		registry.registerDeserializer(Binding.class, Q_ELEM_COMP_BINDING, new BaseBindingDeserializer());
		registry.mapExtensionTypes(Binding.class, Q_ELEM_COMP_BINDING, BaseBinding.class);
	}
}
