/*
 * Holds the routing settings of one deployed splitter endpoint and hands them to the provider
 * processor it builds. These settings are the target service and endpoint names plus the switches
 * for record splitting and synchronous sending. Only the provider role is supported: no consumer
 * processor is created, and consumer exchanges are sent back with an error. Properties are read
 * and written by name or by position through InOnlySplitterPropertiesEnumeration, whose
 * declaration order fixes which setting each position means.
 */
package com.selnoren.corporation.component.inonlysplitter;

import com.selnoren.corporation.component.inonlysplitter.processors.InOnlySplitterProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.IComponentProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.LifeCycleEndpoint;

import java.util.List;
import java.util.Vector;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.MessageExchange;
import javax.xml.namespace.QName;

/**
 * The InOnlySplitter endpoint - contains routing information
 * 
 */
public class InOnlySplitterEndpoint extends LifeCycleEndpoint {

    /**
     * Set by the deployer; the value held when createProviderProcessor runs is the one the
     * processor receives.
     */
    protected ComponentContext context;

    /**
     * Service that every forwarded exchange is addressed to; the processor sets it on each
     * outgoing exchange just before sending.
     */
    protected QName TargetEndpointServiceName = null;
    protected String TargetEndpointEndpointName = null;
    /**
     * When true, the processor sends one exchange per record of the incoming message instead of
     * one exchange carrying the whole content.
     */
    protected boolean SplitRecords = false;
    /**
     * When true, each forwarded exchange goes out with sendSync, so the processor waits for one to
     * complete before building the next.
     */
    protected boolean UseSendSync = false;

    /**
     * @param value
     *            the TargetEndpointServiceName to set
     */
    public void setTargetEndpointServiceName(QName value) {
        this.TargetEndpointServiceName = value;
    }

    /**
     * @return the TargetEndpointServiceName
     */
    public QName getTargetEndpointServiceName() {
        return TargetEndpointServiceName;
    }

    /**
     * @param value
     *            the TargetEndpointEndpointName to set
     */
    public void setTargetEndpointEndpointName(String value) {
        this.TargetEndpointEndpointName = value;
    }

    /**
     * @return the TargetEndpointEndpointName
     */
    public String getTargetEndpointEndpointName() {
        return TargetEndpointEndpointName;
    }

    /**
     * @param value
     *            the SplitRecords to set
     */
    public void setSplitRecords(boolean value) {
        this.SplitRecords = value;
    }

    /**
     * @return the SplitRecords
     */
    public boolean getSplitRecords() {
        return SplitRecords;
    }

    /**
     * @param value
     *            the UseSendSync to set
     */
    public void setUseSendSync(boolean value) {
        this.UseSendSync = value;
    }

    /**
     * @return the UseSendSync
     */
    public boolean getUseSendSync() {
        return UseSendSync;
    }

    protected IComponentProcessor createProviderProcessor() {
        // The exchange factory, channel and context are handed over now, so they must already be
        // set; reassigning them on this endpoint later does not reach an existing processor.
        InOnlySplitterProviderProcessor provider = new InOnlySplitterProviderProcessor(this);
        provider.setMessageExchangeFactory(exchangeFactory);
        provider.setChannel(channel);
        provider.setContext(context);
        return provider;
    }

    protected IComponentProcessor createConsumerProcessor() {
        return null;// this component has no Consumer roles

    }

    /**
     * Consumer role is not supported; the exchange is returned with an error
     */
    public void processAsConsumer(MessageExchange exchange) throws Exception {
        // The error is placed on the exchange and sent back before it is thrown, so both the
        // sender of the exchange and the caller of this method see the failure.
        Exception e = new Exception("InOnlySplitter component doesn't support Consumer role ");
        exchange.setError(e);
        channel.send(exchange);
        throw e;
    }

    /**
     * @param context
     *            the context to set
     */
    public void setContext(ComponentContext context) {
        this.context = context;
    }

    public CbEndpointProperty[] getGetableProperties() {
        List<CbEndpointProperty> result = new Vector<CbEndpointProperty>();
        InOnlySplitterPropertiesEnumeration[] properties = InOnlySplitterPropertiesEnumeration.values();
        // Each constant's stored value is filled from this endpoint before conversion, because
        // convertToEndpointProperty reads that stored text rather than the endpoint itself. The
        // constants are shared by all endpoints, so both steps hold the constant's lock.
        for (int i = 0; i < properties.length; i++) {
            synchronized (properties[i]) {
                // set value first
                properties[i].setValue(getPropertyValue(i));

                // convert
                CbEndpointProperty cbProperty = properties[i].convertToEndpointProperty();
                result.add(cbProperty);
            }
        }
        return result.toArray(new CbEndpointProperty[0]);
    }

    public String getPropertyValue(int index) {
        // The index is an ordinal into the enumeration: 0 is TargetEndpointServiceName, 1
        // SplitRecords and 2 UseSendSync; any other index throws ArrayIndexOutOfBoundsException.
        return InOnlySplitterPropertiesEnumeration.values()[index].getValue(this);
    }

    public void setPropertyValues(String[][] propertyObjects) {
        InOnlySplitterPropertiesEnumeration[] properties = InOnlySplitterPropertiesEnumeration.values();
        // Assume 2 columns, Name and Value
        for (int i = 0; i < propertyObjects.length; i++) {
            // find the property handler from enum
            for (int j = 0; j < properties.length; j++) {
                // Names match without regard to case, so a row named splitrecords sets
                // SplitRecords. Rows with no matching name are skipped, and a later row with the
                // same name overrides an earlier one.
                if (properties[j].getName().equalsIgnoreCase(propertyObjects[i][0])) {
                    properties[j].setValue(this, propertyObjects[i][1]);
                    break;
                }
            }
        }
    }

    public void setPropertyValue(int index, String value) {
        // Uses the same ordinal mapping as getPropertyValue, so index 2 with the text true turns
        // UseSendSync on.
        InOnlySplitterPropertiesEnumeration.values()[index].setValue(this, value);
    }

}
