/*
 * Describes the fault handler as a custom component for design-time tooling: its icons, identity,
 * default in-out MEPs for both roles, and a single wizard page of provider settings. That page
 * collects the fault handler endpoint, the MEP used when calling it and whether the fault should
 * become that call's in message. Endpoint and service names are built from the service unit name.
 */
package com.selnoren.corporation.component.faulthandler.ui;

import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.ICustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.IServiceUnitContext;

import java.util.Properties;

public class FaultHandlerCustomComponent extends BaseCustComponent 
{
    /**
     * The first entry, "reliablein", is the wizard's default choice for the fault exchange MEP.
     */
    protected static final String[] FAULT_EXCHANGE_MEPS = {
        "reliablein", "in-out" };
    
    public FaultHandlerCustomComponent()
    {
        super();

        // Name of 'big' and 'small' resource files
        bigIconResourceLocation = "faulthandler32.ico";
        smallIconResourceLocation = "faulthandler16.ico";
        // Should be unique
        componentURI = "http://esb.vendor.example/faulthandler/1.0";

        name = "FaultHandler";
        componentName = "CustFaultHandler-SE";
        description = "Allows user to perform an action in the event a Fault occurs during processing.";
        vendor = "Example Systems";
        useDefaultDeploy = true;
        useDefaultWSDLGenerator = true;
        useCCSL = true;
        version = "1.0"; // component content versioning

        providerDefaultMep = ICustComponent.DefaultMEP.IN_OUT;
        consumerDefaultMep = ICustComponent.DefaultMEP.IN_OUT;

        // Set the Role (provider or consumer) for this component
        role = ICustComponent.Role.BOTH;

        setConsumerScheduleable(false);

        // Wizard page with the fault handling properties of the provider
        BaseCustWizard providerWizard = new BaseCustWizard(this,"Fault Handler Properties", "Fault Handler Properties");

        providerWizard.addProperty(new EndPointProperty(this, "Fault_Handler_Endpoint", false, true));
        
        providerWizard.addProperty(new EnumProperty(this, "Fault_Exchange_MEP", false, true, FAULT_EXCHANGE_MEPS[0], FAULT_EXCHANGE_MEPS, false));
        providerWizard.addProperty(new BooleanProperty(this, "Use_Fault_As_In_Message", false, true, false));
        
        // Registered for the provider role only, so consumer configuration shows no fault handling
        // page.
        addWizardPage(providerWizard, ICustComponent.Role.PROVIDER);
    }

    @Override
    public void setComponentProperties(Properties properties)
    {
    }

    @Override
    public void genDeploymentArtifacts(IServiceUnitContext context)
    {
        return;
    }
    
    /**
     * For a service unit named Orders this gives Orders_Consumer or Orders_Provider, and any other
     * role, such as BOTH, gives Orders_Both.
     */
    @Override
    public String getEndpointName(ICustComponent.Role role, IServiceUnitContext context)
    {
        String name = context.getSuName();

        if (role.equals(ICustComponent.Role.CONSUMER))
        {
            return name + "_Consumer";
        }
        else if (role.equals(ICustComponent.Role.PROVIDER))
        {
            return name + "_Provider";
        }

        return name + "_Both";
    }
    
    @Override
    public String getServiceName(ICustComponent.Role role, IServiceUnitContext context)
    {
        // The same name is returned for every role, e.g. Orders_Service for a service unit named
        // Orders.
        String name = context.getSuName();

        return name + "_Service";
    }
}
