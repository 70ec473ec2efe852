/*
 * Ties the component to deployment: service units are deployed through one WSDL 1 deployer, which
 * builds the endpoints that do the splitting, and no endpoint references are resolved.
 */
package com.selnoren.corporation.component.x12splitter;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbExtendedComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbServiceUnitManager;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IDeployer;

import javax.jbi.servicedesc.ServiceEndpoint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DocumentFragment;

public class X12SplitterComponent extends CbExtendedComponent {
	/** The logger. */
    protected final transient Log logger = LogFactory.getLog(getClass());

	/**
	 * The manager holds exactly one deployer, so every service unit goes through
	 * X12SplitterWsdl1Deployer.
	 */
	public CbServiceUnitManager createServiceUnitManager() {
		IDeployer[] deployers = { new X12SplitterWsdl1Deployer(this) };
        return new CbServiceUnitManager(this, deployers);
    }

	/**
	 * Returns null for every reference, so endpoint references are never resolved by this
	 * component.
	 */
	public ServiceEndpoint resolveEndpointReference(DocumentFragment epr) {
		return null;
	}

}
