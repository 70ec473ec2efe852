/*
 * Configures one fault handler endpoint and exposes its settings both to the deployer and to a
 * name-based property interface. The deployer fills the fault endpoint, useFaultAsInMessage and
 * MEP fields from the WSDL port, and the scheduled-endpoint base asks for a provider or consumer
 * processor. The target endpoint is not configured directly: it is resolved from the service unit
 * the first time a target getter finds its field null, and the result is kept in the fields.
 * Property reads and writes by index or name go through FaultHandlerPropertyEnumberation, whose
 * constants convert between strings and the fields here.
 */
package com.selnoren.corporation.component.faulthandler;

import com.selnoren.corporation.component.faulthandler.processors.FaultHandlerConsumerHandler;
import com.selnoren.corporation.component.faulthandler.processors.FaultHandlerProviderProcessor;
import com.bostechcorp.cbesb.common.runtime.ConfigurationException;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEmbeddedSchedulerConsumerProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IComponentProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ScheduledEndpointProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ServiceInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.MessageExchange;
import javax.xml.namespace.QName;

public class FaultHandlerEndpoint extends ScheduledEndpointProcessor {

	/**
	 * Target fields stay null until resolveTargetEndpoint fills them, and a null field is what
	 * makes a getter trigger resolution.
	 */
	protected QName TargetEndpointServiceName = null;
    protected String TargetEndpointEndpointName = null;
    protected QName FaultEndpointServiceName = null;
    protected String FaultEndpointEndpointName = null;
    protected boolean useFaultAsInMessage = false;
    /**
     * Exchange pattern name kept as a string, defaulting to "reliablein" unless the deployer sets
     * it from the port.
     */
    protected String FaultExchangeMEP = "reliablein";
    
    protected ComponentContext context;
  
    /**
     * The consumer handler is installed at construction, before any processor is created, and is
     * given this endpoint.
     */
    public FaultHandlerEndpoint() {
		setHandler(new FaultHandlerConsumerHandler(this));		
	}

    /**
	 * @return the targetEndpointServiceName
	 */
	public QName getTargetEndpointServiceName() throws ConfigurationException {
		// Resolution fills both target fields together, so after one successful call the other
		// getter normally reads the stored value without resolving again.
		if (TargetEndpointServiceName == null) {
            resolveTargetEndpoint();
        }
		return TargetEndpointServiceName;
	}

	/**
	 * @return the targetEndpointEndpointName
	 */
	public String getTargetEndpointEndpointName() throws ConfigurationException {
		if (TargetEndpointEndpointName == null) {
            resolveTargetEndpoint();
        }
		return TargetEndpointEndpointName;
	}

	public void setFaultEndpointServiceName(QName value) {
        FaultEndpointServiceName = value;
    }
    public QName getFaultEndpointServiceName() {
        return FaultEndpointServiceName;
    }

    public void setFaultEndpointEndpointName(String value) {
        FaultEndpointEndpointName = value;
    }
    public String getFaultEndpointEndpointName() {
        return FaultEndpointEndpointName;
    }
    
    

	/**
	 * @return the useFaultAsInMessage
	 */
	public boolean isUseFaultAsInMessage() {
		return useFaultAsInMessage;
	}

	/**
	 * @param useFaultAsInMessage the useFaultAsInMessage to set
	 */
	public void setUseFaultAsInMessage(boolean useFaultAsInMessage) {
		this.useFaultAsInMessage = useFaultAsInMessage;
	}
	
	/**
	 * @return the faultExchangeMEP
	 */
	public String getFaultExchangeMEP() {
		return FaultExchangeMEP;
	}

	/**
	 * @param faultExchangeMEP the faultExchangeMEP to set
	 */
	public void setFaultExchangeMEP(String faultExchangeMEP) {
		FaultExchangeMEP = faultExchangeMEP;
	}

	@Override
	protected IComponentProcessor createProviderProcessor() {
		// The provider takes the exchange factory, channel and component context from this
		// endpoint; the context is null unless setContext was called first, which the deployer
		// does only for provider ports.
		FaultHandlerProviderProcessor provider = new FaultHandlerProviderProcessor(this);
		provider.setMessageExchangeFactory(exchangeFactory);
		provider.setChannel(channel);
		provider.setContext(context);
		return provider;
	}

	@Override
	protected IComponentProcessor createConsumerProcessor() {
		// Consumers run on the embedded scheduler processor rather than a fault-handler-specific
		// one.
		return new CbEmbeddedSchedulerConsumerProcessor(this);
	}

	/**
	* @param context the context to set
	*/
	public void setContext(ComponentContext context) {
		this.context = context;
	}

	/**
	 * Synchronized so two callers resolving at once write the two target fields one after the
	 * other rather than interleaved.
	 */
	private synchronized void resolveTargetEndpoint() throws ConfigurationException 
	{
		//If the SU only consumes a single service then that's the target
        if (getServiceUnit().getServiceUnitDescriptor().getConsumes().size() == 1) {
            // With exactly one consumes entry, that entry's names become the target, e.g. a
            // descriptor consuming only service S at endpoint E gives target S and E.
            ServiceInfo targetServiceInfo = getServiceUnit().getServiceUnitDescriptor().getConsumes().elementAt(0);
            TargetEndpointServiceName = targetServiceInfo.getServiceName();
            TargetEndpointEndpointName = targetServiceInfo.getEndpointName();
        } else {
            //Otherwise use the destination of a consumer endpoint that has one
            Iterator iter = getServiceUnit().getEndpoints().iterator();
            // Every endpoint in the unit is cast to FaultHandlerEndpoint, and the loop does not
            // stop at a match, so when several consumer endpoints have a destination the last one
            // iterated wins.
            while (iter.hasNext()) {
                FaultHandlerEndpoint ep = (FaultHandlerEndpoint)iter.next();
                if (ep.role == MessageExchange.Role.CONSUMER && ep.getConnectorDestServiceName() != null) {
                        TargetEndpointServiceName = ep.getConnectorDestServiceName();
                        TargetEndpointEndpointName = ep.getConnectorDestEndpointName();
                }
            }
        }

        // Only the service name is checked, so the endpoint name may stay null; nothing is stored
        // on failure, so each later getter call tries again.
        if (TargetEndpointServiceName == null) {
            throw new ConfigurationException("Unable to determine target endpoint.");
        }
		
	}

	@Override
	public CbEndpointProperty[] getGetableProperties() {
		List<CbEndpointProperty> result = new Vector<CbEndpointProperty>();
		// Each constant's shared value is overwritten with this endpoint's current value before
		// conversion, under the constant's lock, so the returned properties reflect this endpoint at
		// call time.
		FaultHandlerPropertyEnumberation[] properties = FaultHandlerPropertyEnumberation.values();
		for(int i = 0; i < properties.length; i++)
		{
			synchronized (properties[i]) {
				properties[i].setValue(properties[i].getValue(this));
				CbEndpointProperty cbProperty = properties[i].convertToEndpointProperty();
				result.add(cbProperty);
			}
		}
		return result.toArray(new CbEndpointProperty[0]);
	}

	@Override
	public String getPropertyValue(int index) {
		// The index is the declaration order: 0 is FaultEndpointServiceName and 1 is
		// useFaultAsInMessage; any other index throws ArrayIndexOutOfBoundsException.
		return FaultHandlerPropertyEnumberation.values()[index].getValue(this);
	}

	@Override
	public void setPropertyValues(String[][] propertyObjects) {
		FaultHandlerPropertyEnumberation[] properties = FaultHandlerPropertyEnumberation.values();
		// Each row is a name and value pair matched case-insensitively against property names;
		// unknown names are skipped and the first match ends the inner search, e.g.
		// {"usefaultasinmessage", "TRUE"} sets the flag to true.
		for(int i = 0; i < propertyObjects.length; i++){
			for(int j = 0; j < properties.length; j++){
				if(properties[j].getName().equalsIgnoreCase(propertyObjects[i][0])){
					properties[j].setValue(this, propertyObjects[i][1]);
					break;
				}
			}
		}	
	}

	@Override
	public void setPropertyValue(int index, String value) {
		// Same ordinal mapping as getPropertyValue, writing instead of reading.
		FaultHandlerPropertyEnumberation.values()[index].setValue(this, value);
	}
	
}
