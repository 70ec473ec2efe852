/*
 * Maps the endpoint's editable settings to named, typed properties for generic management. Each
 * constant converts one FaultHandlerEndpoint field to and from a string and can package itself as
 * a CbEndpointProperty. The endpoint reads with getValue(endpoint), writes with setValue(endpoint,
 * value), and publishes a snapshot by calling setValue(String) and then convertToEndpointProperty.
 */
package com.selnoren.corporation.component.faulthandler;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;

import javax.xml.namespace.QName;

public enum FaultHandlerPropertyEnumberation {
	FaultEndpointServiceName
	{
		@Override
		public boolean isSetable() {
			return true;
		}

		@Override
		public String getName() {
			return "FaultEndpointServiceName";
		}

		@Override
		public String getType() {
			return CbEndpointProperty.TYPE_TEXT;
		}
		
		@Override
		String getValue(FaultHandlerEndpoint endpoint) {
			return endpoint.getFaultEndpointServiceName() == null ? "" : endpoint.getFaultEndpointServiceName().toString();
		}

		@Override
		void setValue(FaultHandlerEndpoint endpoint, Object value) {
			if(isSetable()){
				// QName.valueOf parses the string, so "{ns}local" gives a namespace and local part
				// while a plain "local" gives no namespace.
				endpoint.setFaultEndpointServiceName(QName.valueOf((String)value));
			}			
		}		
		@Override
		public String[] getValues() {
			return null;
		}
	},
    useFaultAsInMessage
	{
		@Override
		public boolean isSetable() {
			return true;
		}

		@Override
		public String getName() {
			return "useFaultAsInMessage";
		}

		@Override
		public String getType() {
			return CbEndpointProperty.TYPE_BOOLEAN;
		}
		
		@Override
		String getValue(FaultHandlerEndpoint endpoint) {
			return endpoint.isUseFaultAsInMessage() ? "true" : "false";
		}

		@Override
		void setValue(FaultHandlerEndpoint endpoint, Object value) {
			if(isSetable()){
				// Anything other than a case-insensitive "true" after trimming, such as "yes" or
				// "1", sets the flag to false.
				String val = ((String)value).trim();
				if("true".equalsIgnoreCase(val)){
					endpoint.setUseFaultAsInMessage(true);
				}else{
					endpoint.setUseFaultAsInMessage(false);
				}
			}			
		}		
		@Override
		public String[] getValues() {
			return null;
		}
	};
	/**
	 * Held on the enum constant itself, so there is one value per property shared by every
	 * endpoint; getGetableProperties refreshes it before each conversion.
	 */
	protected String value = "";
	abstract String getValue(FaultHandlerEndpoint endpoint);
	abstract void setValue(FaultHandlerEndpoint endpoint, Object value);
	
	public abstract boolean isSetable();
	public abstract String[] getValues();
	public abstract  String getName();
	public abstract String getType();
	public String getValue(){
		return value;
	}
	public void setValue(String value){
		this.value = value;
	}
	/**
	 * Copies the stored value rather than reading an endpoint, so setValue(String) must come first
	 * for a current value; getValues contributes null, as neither constant lists allowed values.
	 */
	public CbEndpointProperty convertToEndpointProperty(){
		CbEndpointProperty property = new CbEndpointProperty();
		property.setName(this.getName());
		property.setSetable(this.isSetable());
		property.setType(this.getType());
		property.setValue(this.getValue());
		property.setValues(getValues());
		return property;
	}
}
