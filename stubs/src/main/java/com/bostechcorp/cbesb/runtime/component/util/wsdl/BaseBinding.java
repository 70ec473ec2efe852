/*
 * Stand-in for the framework, written for this project: a component's binding extension element,
 * which marks a WSDL binding as the component's own.
 */
package com.bostechcorp.cbesb.runtime.component.util.wsdl;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class BaseBinding implements ExtensibilityElement {
    protected Boolean required;
    protected QName elementType;

    public void setElementType(QName elementType) {
        this.elementType = elementType;
    }

    public QName getElementType() {
        return elementType;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getRequired() {
        return required;
    }
}
