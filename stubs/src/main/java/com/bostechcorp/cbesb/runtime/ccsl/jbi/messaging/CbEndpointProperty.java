/*
 * Stand-in for the framework, written for this project: one endpoint setting as management sees
 * it: its name, whether it may be changed, its type, its value and, for an enumeration, the values
 * allowed.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

public class CbEndpointProperty {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_ENUM = "enum";
    public static final String TYPE_BOOLEAN = "boolean";

    private String name;
    private boolean setable;
    private String type;
    private String value;
    private String[] values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSetable() {
        return setable;
    }

    public void setSetable(boolean setable) {
        this.setable = setable;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String[] getValues() {
        return values;
    }

    public void setValues(String[] values) {
        this.values = values;
    }
}
