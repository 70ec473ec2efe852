/*
 * Turns the Echo extension elements of a WSDL port into configured provider endpoints. The Echo
 * provider extension is registered through registerExtensions, and port and binding elements pass
 * through the two filter methods. createEndpoint then receives the matching elements. The first
 * port element supplies both the settings and the default exchange pattern.
 */
package com.selnoren.corporation.component.echo;

import com.selnoren.corporation.component.echo.wsdl.EchoProvider;
import com.selnoren.corporation.component.echo.wsdl.EchoProviderExtension;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.Wsdl1Deployer;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import javax.jbi.messaging.MessageExchange;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * EchoWsdl1Deployer creates Echo provider endpoints
 * from the custom Echo WSDL extension elements.
 *
 */
public class EchoWsdl1Deployer extends Wsdl1Deployer
{
	protected final transient Log logger = LogFactory.getLog(this.getClass());

	public EchoWsdl1Deployer(CbComponent component)
	{
		super(component);
	}

	@Override
	protected CbEndpoint createEndpoint(ExtensibilityElement[] portElement, ExtensibilityElement[] bindingElement) 
	{
		logger.debug("createEndpoint portElement=" + portElement);
		
		EchoEndpoint endpoint = new EchoEndpoint();
		// Only the first filtered port element is read. A common-attribute element that is not an
		// EchoProvider fails this cast with ClassCastException, and an empty array throws
		// ArrayIndexOutOfBoundsException.
		EchoProvider inputPortElement = (EchoProvider)portElement[0];
		endpoint.setOutput_to_Log(inputPortElement.getOutput_to_Log());
		endpoint.setOutput_Style(inputPortElement.getOutput_Style());

		// The role is fixed to provider, matching the endpoint, which has no consumer processor
		// and rejects consumer exchanges.
		endpoint.setRole(MessageExchange.Role.PROVIDER);
		endpoint.setDefaultMep(inputPortElement.getDefaultMep());
        return endpoint;
	}

	/**
	 * Registers the Echo provider extension.
	 */
	@Override
	protected void registerExtensions(ExtensionRegistry registry)
	{
		super.registerExtensions(registry);
		// Adding the Echo extension to the registry lets the WSDL reader recognise the Echo port
		// element, so it reaches createEndpoint as an EchoProvider.
		EchoProviderExtension.register(registry);
	}

	/* 
	 * Match only common attribute port elements.
	 */
	@Override
	protected boolean filterPortElement(ExtensibilityElement element)
	{
		// Any common-attribute element passes this filter, not only Echo ones, which is why
		// createEndpoint casts the first element.
		return element instanceof BaseCommonAttribute;
	}

	/* 
	 * Match only base binding elements.
	 */
	@Override
	protected boolean filterBindingElement(ExtensibilityElement element)
	{
		return element instanceof BaseBinding;
	}

}
