/*
 * Holds the values of a provider element parsed from a WSDL port, alongside the common attributes
 * kept by its base class. InOnlySplitterProviderDeserializer fills every field through the
 * setters, and the getters hand them back. SplitRecords and UseSendSync keep the raw attribute
 * text and are not converted to booleans.
 */
package com.selnoren.corporation.component.inonlysplitter.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class InOnlySplitterProvider extends BaseCommonAttribute implements ExtensibilityElement, Serializable {
	
	private static final long serialVersionUID = -3821422281533486250L;

	/**
	 * Stays null when the TargetEndpointServiceName attribute is missing or empty, because the
	 * deserializer sets null explicitly in that case.
	 */
	protected QName TargetEndpointServiceName = null;
	protected String TargetEndpointEndpointName;
	protected String SplitRecords;
	protected String UseSendSync;
	
	public InOnlySplitterProvider() {
	}
	
	public String toString() {
		return null;
	}
	
	public void setTargetEndpointServiceName(QName value) {
		this.TargetEndpointServiceName = value;
	}
	
	public QName getTargetEndpointServiceName() {
		return this.TargetEndpointServiceName;
	}
	
	public void setTargetEndpointEndpointName(String value) {
		this.TargetEndpointEndpointName = value;
	}
	
	public String getTargetEndpointEndpointName() {
		return this.TargetEndpointEndpointName;
	}
	
	public void setSplitRecords(String value) {
		this.SplitRecords = value;
	}
	
	public String getSplitRecords() {
		return this.SplitRecords;
	}
	public void setUseSendSync(String value) {
		this.UseSendSync = value;
	}
	
	public String getUseSendSync() {
		return this.UseSendSync;
	}

}
