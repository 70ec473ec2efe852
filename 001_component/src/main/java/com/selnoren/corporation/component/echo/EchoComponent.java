/*
 * Wires the echo component into the messaging runtime. Its service unit manager is built with one
 * WSDL deployer, so every deployed endpoint comes through EchoWsdl1Deployer. Endpoint references
 * are never resolved.
 */
package com.selnoren.corporation.component.echo;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbExtendedComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbServiceUnitManager;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IDeployer;

import javax.jbi.servicedesc.ServiceEndpoint;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.DocumentFragment;

/**
 * 
 * Echo returns the incoming message as the reply and can log it.
 * 
 * It can only be configured as a Provider.
 * 
 */
public class EchoComponent extends CbExtendedComponent 
{
	protected final transient Log logger = LogFactory.getLog(this.getClass());

    @Override
    public CbServiceUnitManager createServiceUnitManager()
    {
	    // With a single deployer in the array, only WSDL 1 service units carrying the Echo
	    // extension can produce endpoints.
	    IDeployer[] deployers = {new EchoWsdl1Deployer(this)};
	    return new CbServiceUnitManager(this, deployers);
    }

    @Override
    public ServiceEndpoint resolveEndpointReference(DocumentFragment epr)
    {
        // Returning null means no endpoint is produced from a reference fragment, whatever the
        // fragment contains.
        return null;
    }
}
