/*
 * Holds one echo endpoint's two settings, the log flag and the log style, and hands message work
 * to a provider processor that reads them. Settings arrive either from the deployer through the
 * setters, or by name or index through the property methods. Those property methods go through
 * EchoPropertiesEnumeration, so its constant order fixes each property's index. Consumer-role
 * exchanges are answered with an error and rejected.
 */
package com.selnoren.corporation.component.echo;

import com.selnoren.corporation.component.echo.processors.EchoProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IComponentProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.LifeCycleEndpoint;

import java.util.Vector;

import javax.jbi.messaging.MessageExchange;

public class EchoEndpoint extends LifeCycleEndpoint 
{

	/**
	 * The processor reads this with Boolean.parseBoolean, so only a case-insensitive "true" turns
	 * logging on; null or any other text leaves it off.
	 */
	protected String Output_to_Log = null;
	/**
	 * The processor compares this with "Detailed"; any other non-null value gives the brief dump.
	 */
	protected String Output_Style = null;

	public EchoEndpoint()
	{
		super();
	}

	/**
	 * @param value
	 */
	public void setOutput_to_Log(String value)
	{
		this.Output_to_Log = value;
	}

	/**
	 * @return the value of the piece of data
	 */
	public String getOutput_to_Log()
	{
		return this.Output_to_Log;
	}

	/**
	 * @param value
	 */
	public void setOutput_Style(String value)
	{
		this.Output_Style = value;
	}

	/**
	 * @return the value of the piece of data
	 */
	public String getOutput_Style()
	{
		return this.Output_Style;
	}

	/**
	 * Override to handle the role
	 */
	@Override
	protected IComponentProcessor createProviderProcessor()
	{
		return new EchoProviderProcessor(this);
	}

	/**
	 * Override to handle the role
	 */
	@Override
	protected IComponentProcessor createConsumerProcessor()
	{
		return null;
	}

	@Override
    public void processAsConsumer(MessageExchange exchange) throws Exception
	{
		// The error is set and the exchange is sent back on the channel before throwing, so the
		// sender gets a reply while the caller still sees the exception.
		Exception e = new Exception("Echo component doesn't support Consumer role ");
		exchange.setError(e);
		channel.send(exchange);
		
		throw e;		
	}

	// ###################################################
	// Override getProperty interface.
	// ###################################################

    @Override
    public CbEndpointProperty[] getGetableProperties()
    {
        Vector<CbEndpointProperty> result = new Vector<CbEndpointProperty>();
        EchoPropertiesEnumeration[] properties = EchoPropertiesEnumeration.values();
        
        for (int i = 0; i < properties.length; i++)
        {
            // Each constant's cached value is refreshed from this endpoint before conversion, so
            // the result reflects current settings. The cache lives on the enum constant, which is
            // shared by all endpoints, not on this one, so both steps hold the constant's lock.
            synchronized (properties[i]) {
                properties[i].setValue(properties[i].getValue(this));
                CbEndpointProperty cbProperty = properties[i].convertToEndpointProperty();
                result.add(cbProperty);
            }
        }
        return result.toArray(new CbEndpointProperty[]{});
    }
    
    @Override
    public String getPropertyValue(int index)
    {
        // Index 0 is OutputToLog and 1 is OutputStyle, following declaration order; any other
        // index throws ArrayIndexOutOfBoundsException.
        return EchoPropertiesEnumeration.values()[index].getValue(this);
    }

    @Override
    public void setPropertyValues(String[][] propertyObjects)
    {
        EchoPropertiesEnumeration[] properties = EchoPropertiesEnumeration.values();
        
        for (int i = 0; i < propertyObjects.length; i++)
        {
            for (int j = 0; j < properties.length; j++)
            {
                // Each row is a name and value pair matched case-insensitively against the
                // external names, so {"outputstyle", "Brief"} sets Output_Style; rows with unknown
                // names are skipped.
                if (properties[j].getName().equalsIgnoreCase(propertyObjects[i][0]))
                {
                    properties[j].setValue(this, propertyObjects[i][1]);
                    break;
                }
            }
        }
        
    }
    
    @Override
    public void setPropertyValue(int index, String value)
    {
        EchoPropertiesEnumeration.values()[index].setValue(this, value);
    }
  
}
