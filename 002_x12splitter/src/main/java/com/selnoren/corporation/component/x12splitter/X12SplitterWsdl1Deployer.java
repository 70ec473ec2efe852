/*
 * Turns WSDL port and binding extensions into X12 splitter endpoints. The base deployer parses the
 * WSDL with the registered extensions, keeps the elements accepted by the two filters, and calls
 * createEndpoint with them. Only a provider element on the port configures the endpoint's role,
 * exchange pattern, context and destination service.
 */
package com.selnoren.corporation.component.x12splitter;

import com.selnoren.corporation.component.x12splitter.wsdl.X12SplitterProvider;
import com.selnoren.corporation.component.x12splitter.wsdl.X12SplitterProviderExtension;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.Wsdl1Deployer;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class X12SplitterWsdl1Deployer extends Wsdl1Deployer {
	/** The logger. */
    protected final transient Log logger = LogFactory.getLog(getClass());

    public X12SplitterWsdl1Deployer(CbComponent component) {
        super(component);
    }

    /**
     * Only the first port element is read. If it is not an X12SplitterProvider, the endpoint is
     * returned without a role, default MEP, context or destination.
     */
    protected CbEndpoint createEndpoint(ExtensibilityElement[] portElement,
            ExtensibilityElement[] bindingElement) {
        X12SplitterEndpoint endpoint = new X12SplitterEndpoint();
        if (portElement[0] instanceof X12SplitterProvider) {
        	//set the properties for the endpoint
        	X12SplitterProvider provider = (X12SplitterProvider) portElement[0];
        	endpoint.setRole(provider.getRole());
        	endpoint.setDefaultMep(provider.getDefaultMep());
        	endpoint.setContext(component.getComponentContext());
        	endpoint.setDestinationServiceName(provider.getDestinationServiceName());
        }
        return endpoint;
    }

    /**
     * Only BaseCommonAttribute elements reach createEndpoint as port elements.
     */
    protected boolean filterPortElement(ExtensibilityElement element) {
        return element instanceof BaseCommonAttribute;
    }

    /**
     * Only BaseBinding elements reach createEndpoint as binding elements.
     */
    protected boolean filterBindingElement(ExtensibilityElement element) {
        return element instanceof BaseBinding;
    }

    /**
     * The provider extension is added after the base ones, so the WSDL reader recognises the
     * provider element when parsing the port.
     */
    protected void registerExtensions(ExtensionRegistry registry) {
        super.registerExtensions(registry);
        X12SplitterProviderExtension.register(registry);
    }

}
