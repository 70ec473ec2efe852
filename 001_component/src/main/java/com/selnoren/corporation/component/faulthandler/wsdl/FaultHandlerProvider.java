/*
 * Holds the settings read from a provider extension element on a WSDL port: a target service QName
 * and endpoint name, an exchange pattern name and a flag. FaultHandlerProviderDeserializer gets
 * the instance from its base deserializer and then fills the fields. Nothing here validates them.
 */
package com.selnoren.corporation.component.faulthandler.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * Class to hold endpoint configuration information that is used by the
 * deployment process.
 * 
 * 
 */
public class FaultHandlerProvider extends BaseCommonAttribute
		implements
			ExtensibilityElement,
			Serializable {
	private static final long serialVersionUID = -3821422281533486250L;
	protected QName FaultEndpointServiceName = null;
	/**
	 * Raw endpoint name text. It is null when the attribute is absent.
	 */
	protected String FaultEndpointEndpointName = null;
	/**
	 * The deserializer sets this only when the attribute is present and non-empty, so otherwise it
	 * keeps its null default.
	 */
	protected String FaultExchangeMEP = null;
	/**
	 * Defaults to false and keeps that value unless the attribute is present and non-empty.
	 */
	protected boolean UseFaultAsInMessage = false;
	
	/**
	 * Ctor
	 */
	public FaultHandlerProvider() {
		super();
	}

	/**
	 * to String
	 */
	public String toString() {
		return null;
	}

	/**
	 * Set FaultEndpointServiceName
	 * @param value
	 */
	public void setFaultEndpointServiceName(QName value) {
		FaultEndpointServiceName = value;
	}

	/**
	 * Get FaultEndpointServiceName
	 * @return
	 */
	public QName getFaultEndpointServiceName() {
		return FaultEndpointServiceName;
	}

	/**
	 * Set FaultEndpointEndpointName
	 * @param value
	 */
	public void setFaultEndpointEndpointName(String value) {
		FaultEndpointEndpointName = value;
	}

	/**
	 * Get FaultEndpointEndpointName
	 * @return
	 */
	public String getFaultEndpointEndpointName() {
		return FaultEndpointEndpointName;
	}

	public boolean isUseFaultAsInMessage() {
		return UseFaultAsInMessage;
	}

	public void setUseFaultAsInMessage(boolean useFaultAsInMessage) {
		UseFaultAsInMessage = useFaultAsInMessage;
	}

	public String getFaultExchangeMEP() {
		return FaultExchangeMEP;
	}

	public void setFaultExchangeMEP(String faultExchangeMEP) {
		FaultExchangeMEP = faultExchangeMEP;
	}
}
