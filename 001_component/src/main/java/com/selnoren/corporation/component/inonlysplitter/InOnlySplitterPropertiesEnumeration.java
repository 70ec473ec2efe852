/*
 * Maps each configurable endpoint setting to a name, a display type and a pair of accessors that
 * read it from an InOnlySplitterEndpoint and write it back as text. The endpoint iterates values()
 * in declaration order, so a constant's ordinal also serves as the property index. Reading takes
 * two steps: the endpoint first stores a string in the constant's value field, then
 * convertToEndpointProperty packs the name, type, setability, that value and the choice list into
 * a CbEndpointProperty.
 */
package com.selnoren.corporation.component.inonlysplitter;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;

import javax.xml.namespace.QName;

/**
 * Encapsulate Getable/Setable endpoint properties.
 * 
 *         This enumeration is specific to this component
 * 
 */
public enum InOnlySplitterPropertiesEnumeration {

    TargetEndpointServiceName {
        public String getName() {
            return "TargetEndpointServiceName";
        }

        public String getType() {
            return CbEndpointProperty.TYPE_TEXT;
        }

        String getValue(InOnlySplitterEndpoint endpoint) {
            // Returns the QName's string form, which for a namespaced name reads
            // {namespace}localPart; empty while no name is set.
            return endpoint.getTargetEndpointServiceName() == null ? "" : endpoint.getTargetEndpointServiceName().toString();
        }

        // No fixed list of allowed values is offered, so the property is edited as free text.
        public String[] getValues() {
            return null;
        }

        public boolean isSetable() {
            return true;
        }

        void setValue(InOnlySplitterEndpoint endpoint, Object value) {
            if (isSetable()) {
                // QName.valueOf accepts both the {namespace}local form produced by getValue and a
                // bare local name without a namespace.
                endpoint.setTargetEndpointServiceName(QName.valueOf((String) value));
            }
        }
    },

    SplitRecords {
        public String getName() {
            return "SplitRecords";
        }

        public String getType() {
            return CbEndpointProperty.TYPE_BOOLEAN;
        }

        String getValue(InOnlySplitterEndpoint endpoint) {
            return endpoint.getSplitRecords() ? "true" : "false";
        }

        public String[] getValues() {
            return null;
        }

        public boolean isSetable() {
            return true;
        }

        void setValue(InOnlySplitterEndpoint endpoint, Object value) {
            if (isSetable()) {
                // The text is trimmed and compared without regard to case, so " TRUE " gives true
                // and any other text, such as "yes", gives false. A null value throws
                // NullPointerException, and a non-String value throws ClassCastException.
                String val = ((String) value).trim();
                if ("true".equalsIgnoreCase(val)) {
                    endpoint.setSplitRecords(true);
                } else {
                    endpoint.setSplitRecords(false);
                }
            }
        }
    },

    UseSendSync {
        public String getName() {
            return "UseSendSync";
        }

        public String getType() {
            return CbEndpointProperty.TYPE_BOOLEAN;
        }

        String getValue(InOnlySplitterEndpoint endpoint) {
            return endpoint.getUseSendSync() ? "true" : "false";
        }

        public String[] getValues() {
            return null;
        }

        public boolean isSetable() {
            return true;
        }

        void setValue(InOnlySplitterEndpoint endpoint, Object value) {
            if (isSetable()) {
                // Applies the same trimming and case-blind match as SplitRecords.
                String val = ((String) value).trim();
                if ("true".equalsIgnoreCase(val)) {
                    endpoint.setUseSendSync(true);
                } else {
                    endpoint.setUseSendSync(false);
                }
            }
        }
    };

    // Used to hold temporary value between getValue of <code>CbEndpoint</code>
    // and <code>CbEndpointDescriptior</code>
    protected String value = "";

    /**
     * @return the value
     */
    public String getValue() {
        return value;
    }

    /**
     * @param value
     *            the value to set
     */
    public void setValue(String value) {
        // The field belongs to the single enum constant, so it holds whatever text the most recent
        // getGetableProperties call stored, regardless of which endpoint made that call.
        this.value = value;
    }

    /**
     * convert to CbEndpointProperty structure
     * 
     * @return CbEndpointProperty
     */
    public CbEndpointProperty convertToEndpointProperty() {
        // The property is built from the text stored by setValue(String), not read from any
        // endpoint.
        CbEndpointProperty property = new CbEndpointProperty();
        property.setName(this.getName());
        property.setSetable(this.isSetable());
        property.setType(this.getType());
        property.setValue(this.getValue());
        property.setValues(this.getValues());
        return property;
    }

    public abstract String getName();

    public abstract String getType();

    public abstract String[] getValues();

    public abstract boolean isSetable();

    /**
     * These two accessors are package-private, so only classes in this package can read or write
     * endpoint settings through them.
     */
    abstract String getValue(InOnlySplitterEndpoint endpoint);

    abstract void setValue(InOnlySplitterEndpoint endpoint, Object value);
}
