/*
 * Component entry point that hands service-unit deployment to a single WSDL 1 deployer and
 * declines endpoint-reference resolution.
 */
package com.selnoren.corporation.component.faulthandler;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbExtendedComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbServiceUnitManager;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IDeployer;

import javax.jbi.servicedesc.ServiceEndpoint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DocumentFragment;

public class FaultHandlerComponent extends CbExtendedComponent {
	
	protected final transient Log logger = LogFactory.getLog(getClass());
	
	public CbServiceUnitManager createServiceUnitManager() {
		// The manager receives only this deployer, so every deployed service unit goes through
		// FaultHandlerWsdl1Deployer.
		IDeployer[] deployers = new IDeployer[1];
        deployers[0] = new FaultHandlerWsdl1Deployer(this);
        return new CbServiceUnitManager(this, deployers);
    }

	public ServiceEndpoint resolveEndpointReference(DocumentFragment epr) {
		// Always null, so no endpoint is ever resolved from an endpoint reference fragment.
		return null;
	}
	
}
