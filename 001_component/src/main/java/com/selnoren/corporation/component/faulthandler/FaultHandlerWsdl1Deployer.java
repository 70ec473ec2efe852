/*
 * Builds fault handler endpoints from WSDL 1 service-unit descriptors. registerExtensions adds the
 * fault handler WSDL extensions to the registry so those elements can be parsed, the two filter
 * methods decide which port and binding elements are kept, and createEndpoint turns the kept port
 * elements into a FaultHandlerEndpoint by copying the provider's settings onto it.
 */
package com.selnoren.corporation.component.faulthandler;

import com.selnoren.corporation.component.faulthandler.wsdl.FaultHandlerConsumerExtension;
import com.selnoren.corporation.component.faulthandler.wsdl.FaultHandlerProvider;
import com.selnoren.corporation.component.faulthandler.wsdl.FaultHandlerProviderExtension;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.Wsdl1Deployer;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FaultHandlerWsdl1Deployer extends Wsdl1Deployer {

	protected final transient Log logger = LogFactory.getLog(getClass());
	
	public FaultHandlerWsdl1Deployer(CbComponent component) {
		super(component);
	}
	
	protected CbEndpoint createEndpoint(ExtensibilityElement[] portElement, ExtensibilityElement[] bindingElement) {
		logger.debug("createEndpoint portElement=" + portElement);

		FaultHandlerEndpoint endpoint = new FaultHandlerEndpoint();

		// Only the first port element is examined; if it is not a FaultHandlerProvider the
		// endpoint is returned with its defaults, no context and no fault endpoint set.
		if (portElement[0] instanceof FaultHandlerProvider) {
			// The context is handed on to the provider processor the endpoint creates later.
			endpoint.setContext(component.getComponentContext());
			endpoint.setDefaultMep(((FaultHandlerProvider) portElement[0]).getDefaultMep());
			endpoint.setRole(((FaultHandlerProvider) portElement[0]).getRole());
			
			endpoint.setFaultEndpointServiceName(((FaultHandlerProvider) portElement[0]).getFaultEndpointServiceName());
			endpoint.setFaultEndpointEndpointName(((FaultHandlerProvider) portElement[0]).getFaultEndpointEndpointName());
			endpoint.setUseFaultAsInMessage(((FaultHandlerProvider) portElement[0]).isUseFaultAsInMessage());
			endpoint.setFaultExchangeMEP(((FaultHandlerProvider) portElement[0]).getFaultExchangeMEP());
		}
		
		return endpoint;
	}

	protected boolean filterPortElement(ExtensibilityElement element) {
		// Accepts any common-attribute element, not only FaultHandlerProvider, which is why
		// createEndpoint checks the type itself.
		return element instanceof BaseCommonAttribute;
	}

	protected boolean filterBindingElement(ExtensibilityElement element) {
		return element instanceof BaseBinding;
	}
	
	protected void registerExtensions(ExtensionRegistry registry) {
		// Base extensions are registered first, then the fault handler ones are added to the same
		// registry.
		super.registerExtensions(registry);
		FaultHandlerProviderExtension.register(registry);
		FaultHandlerConsumerExtension.register(registry);
	}
}
