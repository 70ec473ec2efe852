/*
 * Describes the echo component to the design-time tooling: icons, identity, default exchange
 * patterns and a single provider wizard page. That page's two properties mirror the endpoint's
 * Output_to_Log and Output_Style settings. Deployment artifacts and component properties are left
 * to the defaults, and endpoint and service names are derived from the service unit name.
 */
package com.selnoren.corporation.component.echo.ui;

import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.ICustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.IServiceUnitContext;

import java.util.Properties;

public class EchoCustomComponent extends BaseCustComponent
{
    public EchoCustomComponent()
    {
        bigIconResourceLocation = "Echo32.ico";
        smallIconResourceLocation = "Echo16.ico";
        componentURI = "http://cbesb.vendor.example/echo/1.0";
        name = "Echo";
        componentName = "CustEcho-SE";
        description = "";
        vendor = "Sample Vendor";
        useDefaultDeploy = true;
        useDefaultWSDLGenerator = true;
        useCCSL = true;
        version = "1.0";
        providerDefaultMep = ICustComponent.DefaultMEP.IN_OUT;
        consumerDefaultMep = ICustComponent.DefaultMEP.IN_OUT;
        // Only the provider role is offered, matching the runtime endpoint, which rejects consumer
        // exchanges.
        role = ICustComponent.Role.PROVIDER;
        
        // Provider
        BaseCustWizard providerWizard = new BaseCustWizard(this, "Echo", "");
        providerWizard.addProperty(new BooleanProperty(this, "Output_to_Log", false, true, true));
        // The default is "Detailed", and the choices match the allowed values declared for
        // OutputStyle in EchoPropertiesEnumeration.
        providerWizard.addProperty(new EnumProperty(this,  "Output_Style", false, false, "Detailed", new String [] {"Detailed", "Brief"}, false));
        addWizardPage(providerWizard, ICustComponent.Role.PROVIDER);	
    }
    
    @Override
    public void genDeploymentArtifacts(IServiceUnitContext context)
    {
    }

    @Override
	public void setComponentProperties(Properties properties)
	{
	}

	@Override
	public String getEndpointName(ICustComponent.Role role, IServiceUnitContext context) 
	{
    	//setup a default endpoint name
    	String name = context.getSuName();
    	// For a service unit named Orders this yields Orders_Provider, and getServiceName gives
    	// Orders_Service; both ignore the role argument.
    	return name+"_Provider";    
	}

	@Override
	public String getServiceName(ICustComponent.Role role, IServiceUnitContext context) 
	{
    	//setup a default service name
    	String name = context.getSuName();
    	return name+"_Service";
	}

}
