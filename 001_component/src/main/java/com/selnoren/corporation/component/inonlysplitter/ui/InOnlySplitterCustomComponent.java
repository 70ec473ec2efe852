/*
 * Describes the InOnlySplitter component to the design-time framework. All the setup happens in
 * the constructor: icons, namespace URI, names, optional flags, version, default exchange patterns
 * and role. It also builds two wizard pages, an empty one for the consumer role and one for the
 * provider role holding a target endpoint and two boolean settings. Endpoint and service names are
 * derived from the service unit name that the context supplies. Generating deployment artifacts
 * and setting component properties both do nothing here.
 */
package com.selnoren.corporation.component.inonlysplitter.ui;

import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.ICustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.IServiceUnitContext;

import java.util.Properties;

/**
 * <p>
 * This name for the custom component class which extends the {@link BaseCustComponent}  class.
 * </p>
 * 
 * 
 */
public class InOnlySplitterCustomComponent extends BaseCustComponent {

	/**
	 * Constructor
	 */
	public InOnlySplitterCustomComponent() {
        /** icons **/
		bigIconResourceLocation = "default32.ico"; 
        smallIconResourceLocation = "default16.ico";

        /** General Component Info **/
		componentURI = "http://cbesb.bostechcorp.com/inonlysplitter/1.0";   // Namespace URI of the component (Not the endpoint(s))
        // The same URI string appears as NS_URI_COMP in InOnlySplitterProviderExtension.
        name = "InOnlySplitter"; // Name for component
        componentName = "CustInOnlySplitter-SE";  // Name for component used in the deploy time properties
        description = "Sends an in-only copy of the message to a specified endpoint."; // component description used for display
        vendor = "Example Vendor";
        
        /** Optional Flags    **/
        useDefaultDeploy = true;
        useDefaultWSDLGenerator = true;
        useCCSL = true;
        
        /** Version **/
        version = "1.0";
        
        /** Set MEP. **/
        providerDefaultMep = DefaultMEP.IN_OUT;   
        consumerDefaultMep = DefaultMEP.IN_OUT;   
        role = ICustComponent.Role.PROVIDER; // set the value returned by getRole()
        setConsumerScheduleable(true);

        // Consumer custom properties page
        BaseCustWizard wizard = new BaseCustWizard(this,"Consumer Page", "Consumer Pages");

        // No properties are added, so the consumer page is registered with nothing on it.
        addWizardPage(wizard, ICustComponent.Role.CONSUMER);

		// Provider custom properties page
        wizard = new BaseCustWizard(this,"InOnlySplitter Properties", "InOnly Splitter Properties");
        
        wizard.addProperty(new EndPointProperty (this, "TargetEndpoint", false, true));
		// The SplitRecords and UseSendSync property names are the same strings that
		// InOnlySplitterProviderDeserializer reads as attributes of the provider element.
		wizard.addProperty(new BooleanProperty (this, "SplitRecords", false, true, false));
		wizard.addProperty(new BooleanProperty (this, "UseSendSync", false, true, false));
        addWizardPage(wizard, ICustComponent.Role.PROVIDER);
	}

	public void genDeploymentArtifacts(IServiceUnitContext context) {
		// No additional deployment artifacts are generated
	}

	public void setComponentProperties(Properties properties) {
		// No component properties are set
	}

	/**
	 * Derives the endpoint name from the service unit name and the role.
	 */
	public String getEndpointName(Role role, IServiceUnitContext context){
		String suName = context.getSuName();
		// Any role other than CONSUMER or PROVIDER falls through to the "_Both" suffix; for
		// example, a unit named "Orders" with PROVIDER gives "Orders_Provider".
		if (role.equals(Role.CONSUMER)){
			return suName + "_Consumer";
		}
		else if (role.equals(Role.PROVIDER)){
			return suName + "_Provider";
		}
		else {
			// Both roles
			return suName + "_Both";
		}	
	}

	/**
	 * The role is ignored, so both endpoints of a unit share one service name, such as
	 * "Orders_Service", and differ only in endpoint name.
	 */
	public String getServiceName(Role role, IServiceUnitContext context){
		String suName = context.getSuName();
		return suName + "_Service";
	}
}
