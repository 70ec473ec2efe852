/*
 * Endpoint that only acts as a provider. It keeps the destination service that split pieces are
 * sent to, and hands its exchange factory, channel and context to the provider processor it
 * builds. Consumer exchanges are answered with an error. Its properties are read and written by
 * name or by ordinal through X12SplitterPropertiesEnumeration.
 */
package com.selnoren.corporation.component.x12splitter;

import com.selnoren.corporation.component.x12splitter.processors.X12SplitterProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IComponentProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.LifeCycleEndpoint;

import java.util.List;
import java.util.Vector;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.MessageExchange;
import javax.xml.namespace.QName;

public class X12SplitterEndpoint extends LifeCycleEndpoint {
	/**
	 * Set from the WSDL by the deployer; each split piece is addressed to this service.
	 */
	protected QName destinationServiceName = null;
	protected String destinationEndpointName = null;
	/**
	 * Supplied by the deployer and passed on to the provider processor.
	 */
	protected ComponentContext context;

	public void setDestinationServiceName(QName value) {
		destinationServiceName = value;
	}

	public QName getDestinationServiceName() {
		return destinationServiceName;
	}

	public void setContext(ComponentContext context) {
		this.context = context;
	}

	/**
	 * The exchange factory and channel come from the inherited endpoint state, so the processor
	 * must be created after they are available.
	 */
	protected IComponentProcessor createProviderProcessor() {
		X12SplitterProviderProcessor provider = new X12SplitterProviderProcessor(this);
		provider.setMessageExchangeFactory(exchangeFactory);
		provider.setChannel(channel);
		provider.setContext(context);
		return provider;
	}

	protected IComponentProcessor createConsumerProcessor() {
		return null;
	}

	/**
	 * The error is set and sent back before rethrowing, so the caller's exchange is closed even
	 * though processing fails.
	 */
	public void processAsConsumer(MessageExchange exchange) throws Exception {
		Exception e = new Exception("X12Splitter component doesn't support Consumer role ");
		exchange.setError(e);
		channel.send(exchange);
		throw e;
	}

	/**
	 * Each constant first copies this endpoint's current value into its own value field, which
	 * convertToEndpointProperty then reads. The constants are shared by all endpoints, so both
	 * steps hold the constant's lock.
	 */
	public CbEndpointProperty[] getGetableProperties() {
		List<CbEndpointProperty> result = new Vector<CbEndpointProperty>();

		X12SplitterPropertiesEnumeration[] properties = X12SplitterPropertiesEnumeration.values();

		for (int i = 0; i < properties.length; i++) {
			synchronized (properties[i]) {
				properties[i].setValue(properties[i].getValue(this));
				CbEndpointProperty cbProperty = properties[i].convertToEndpointProperty();
				result.add(cbProperty);
			}
		}

		return result.toArray(new CbEndpointProperty[0]);
	}

	/**
	 * The index is the constant's ordinal; an index outside values() throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getPropertyValue(int index) {
		return X12SplitterPropertiesEnumeration.values()[index].getValue(this);
	}

	/**
	 * Each row is a name and value pair. Names match case-insensitively, the first match wins, and
	 * names that match no constant are ignored.
	 */
	public void setPropertyValues(String[][] propertyObjects) {
		X12SplitterPropertiesEnumeration[] properties = X12SplitterPropertiesEnumeration.values();
		for (int i = 0; i < propertyObjects.length; i++) {
			for (int j = 0; j < properties.length; j++) {
				if (properties[j].getName().equalsIgnoreCase(propertyObjects[i][0])) {
					properties[j].setValue(this, propertyObjects[i][1]);
					break;
				}
			}
		}
	}

	public void setPropertyValue(int index, String value) {
		X12SplitterPropertiesEnumeration.values()[index].setValue(this, value);
	}

}
