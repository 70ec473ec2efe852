/*
 * Lists the endpoint settings that can be read and set. Each constant reads or writes its field on
 * an endpoint and describes itself as a CbEndpointProperty. Only the destination service name is
 * listed.
 */
package com.selnoren.corporation.component.x12splitter;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;

import javax.xml.namespace.QName;

public enum X12SplitterPropertiesEnumeration {
	destinationServiceName {
		public String getName() {
			return "destinationServiceName";
		}

		public String getType() {
			return CbEndpointProperty.TYPE_TEXT;
		}

		String getValue(X12SplitterEndpoint endpoint) {
			// Empty while no destination service name is set.
			return endpoint.getDestinationServiceName() == null ? "" : endpoint.getDestinationServiceName().toString();
		}

		public String[] getValues() {
			// Null means no fixed list of allowed values.
			return null;
		}

		public boolean isSetable() {
			return true;
		}

		void setValue(X12SplitterEndpoint endpoint, Object value) {
			if (isSetable()) {
				// QName.valueOf accepts either a bare local part or the "{namespace}local" form.
				endpoint.setDestinationServiceName(QName.valueOf((String) value));
			}
		}
	};

	abstract String getValue(X12SplitterEndpoint endpoint);

	abstract void setValue(X12SplitterEndpoint endpoint, Object value);

	public abstract boolean isSetable();

	public abstract String[] getValues();

	public abstract String getName();

	public abstract String getType();

	/**
	 * Holds the last value copied in by the endpoint, separate from the endpoint's own field;
	 * empty until set.
	 */
	protected String value = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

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
