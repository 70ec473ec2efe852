/*
 * Describes the X12Splitter custom component to the tooling: icons, namespace URI, names, version,
 * default message exchange patterns, the provider role, and one provider wizard page that asks for
 * a destination endpoint. The namespace URI is the same string as NS_URI_COMP in
 * X12SplitterProviderExtension, whose registered deserializer reads this component's WSDL
 * elements. Endpoint and service names are built from the service unit name.
 */
package com.selnoren.corporation.component.x12splitter.ui;

import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.ICustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.IServiceUnitContext;

import java.util.Properties;

public class X12SplitterCustomComponent extends BaseCustComponent {
	public X12SplitterCustomComponent() {
		bigIconResourceLocation = "X12Splitter32.ico";
		smallIconResourceLocation = "X12Splitter16.ico";

		componentURI = "http://cbesb.bostechcorp.com/x12splitter/1.0";
		name = "X12Splitter";
		componentName = "CustX12Splitter-SE";
		description = "This is an X12Splitter custom component.";
		vendor = "Example Vendor Inc.";

		useDefaultDeploy = true;
		useDefaultWSDLGenerator = true;
		useCCSL = true;

		version = "1.0";

		providerDefaultMep = ICustComponent.DefaultMEP.IN_ONLY;
		consumerDefaultMep = ICustComponent.DefaultMEP.IN_OUT;
		
		role = Role.PROVIDER;

		// Provider wizard page asking for the destination endpoint
		BaseCustWizard providerWizard = new BaseCustWizard(this, "Select Endpoint",
		    "Please select an Endpoint.");

		providerWizard.addProperty(new EndPointProperty(this, "destination", false, true));
		// The page is attached to the provider role only, which matches the single role set
		// above.
		addWizardPage(providerWizard, Role.PROVIDER);
	}

	@Override
	public void genDeploymentArtifacts(IServiceUnitContext context) {
	}


	@Override
	public void setComponentProperties(Properties properties) {
	}

	@Override
	public String getEndpointName(Role role, IServiceUnitContext context) {
		// The role argument is ignored, so for a service unit named Orders this returns
		// Orders_Provider, and getServiceName returns Orders_Service.
		String name = context.getSuName();
		return name + "_Provider";
	}

	@Override
	public String getServiceName(Role role, IServiceUnitContext context) {
		String name = context.getSuName();
		return name + "_Service";
	}
}
