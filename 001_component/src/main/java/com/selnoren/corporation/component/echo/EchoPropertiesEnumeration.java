/*
 * Describes the endpoint's two configurable properties. Each constant carries an external name, a
 * type, a setable flag and optional allowed values, and reads or writes its own field on a given
 * EchoEndpoint. Declaration order sets the index used by the endpoint's index-based accessors.
 */
package com.selnoren.corporation.component.echo;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;

public enum EchoPropertiesEnumeration {
	Output_to_Log ("OutputToLog", CbEndpointProperty.TYPE_TEXT, true) {
		@Override
		String getValue(EchoEndpoint theEndpoint) {
			return theEndpoint.getOutput_to_Log();
		}

		@Override
		void setValue(EchoEndpoint theEndpoint, Object value) {
			// Writes are dropped when a constant is declared not setable; both constants pass
			// true, so here the write always happens.
			if (isSetable()) {
				theEndpoint.setOutput_to_Log((String) value);
			}
		}
	},
	/**
	 * convertToEndpointProperty passes this array on as the choices offered for the enum-typed
	 * property.
	 */
	Output_Style ("OutputStyle", CbEndpointProperty.TYPE_ENUM, true, new String[] {"Detailed", "Brief"}) {
		@Override
		String getValue(EchoEndpoint theEndpoint) {
			return theEndpoint.getOutput_Style();
		}

		@Override
		void setValue(EchoEndpoint theEndpoint, Object value) {
			if (isSetable()) {
				theEndpoint.setOutput_Style((String) value);
			}
		}
	};

	// Getable/Setable property
	private String name;
	private String type;
	private boolean setable;
	private String values[];

	/**
	 * There is one copy per constant, shared by every endpoint in the JVM; getGetableProperties
	 * overwrites it just before converting, so it holds whichever endpoint was read last.
	 */
	protected String value = "";

	private EchoPropertiesEnumeration(String name, String type, boolean setable) {
		this.name = name;
		this.type = type;
		this.setable = setable;
		this.values = null;
	}
	
	private EchoPropertiesEnumeration(String name, String type, boolean setable, String[] values) {
		this.name = name;
		this.type = type;
		this.setable = setable;
		this.values = values;
	}

	abstract String getValue(EchoEndpoint theEndpoint);
	abstract void setValue(EchoEndpoint theEndpoint, Object value);

	public boolean isSetable() { return setable; }
	public String[] getValues() { return values; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getValue() { return value; }
	public void setValue(String value) { this.value = value; }

	public CbEndpointProperty convertToEndpointProperty() {
		CbEndpointProperty property = new CbEndpointProperty();
		property.setName(getName());
		property.setSetable(isSetable());
		property.setType(getType());
		property.setValue(getValue());
		property.setValues(getValues());
		return property;
	}

}
