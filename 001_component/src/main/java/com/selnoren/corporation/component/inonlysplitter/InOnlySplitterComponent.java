/*
 * Plugs the splitter into the runtime: the service unit manager it builds passes deployments to a
 * single WSDL 1 deployer, which creates the splitter endpoints, and endpoint references handed to
 * this component are never resolved into endpoints.
 */
package com.selnoren.corporation.component.inonlysplitter;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbExtendedComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbServiceUnitManager;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IDeployer;

import javax.jbi.servicedesc.ServiceEndpoint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DocumentFragment;

/**
 * The InOnlySplitter component implementation
 * 
 */
public class InOnlySplitterComponent extends CbExtendedComponent {

    protected final transient Log logger = LogFactory.getLog(getClass());

    public CbServiceUnitManager createServiceUnitManager() {
        // The deployer is given this component so that endpoints it creates can receive this
        // component's context.
        IDeployer[] deployers = { new InOnlySplitterWsdl1Deployer(this) };

        return new CbServiceUnitManager(this, deployers);
    }

    public ServiceEndpoint resolveEndpointReference(DocumentFragment epr) {
        // Endpoint references are not resolved by this component
        return null;
    }
}
