/*
 * Holds what was read from the component's provider element on a WSDL port: the common attributes
 * kept by the base class, plus the destination service as a QName. X12SplitterProviderDeserializer
 * creates and fills it while the WSDL is parsed, and callers read the destination back through the
 * getter.
 */
package com.selnoren.corporation.component.x12splitter.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

public class X12SplitterProvider extends BaseCommonAttribute implements ExtensibilityElement, Serializable {
    private static final long serialVersionUID = -3821422281533486250L;

    protected QName destinationServiceName = null;
    protected String destinationEndpointName = null;


    @Override
    public String toString() {
        // required and elementType are inherited fields, and an unset destination prints as null.
        return "X12SplitterProvider[" +
            "required=" + this.required + ", " +
            "elementType=" + this.elementType + ", " +
            super.toString() + ", " + 
            "destinationServiceName=" + this.destinationServiceName + ", " +
            "destinationEndpointName=" + this.destinationEndpointName + "]";
    }
    
    public void setDestinationServiceName(QName value) {
        this.destinationServiceName = value;
    }

    public QName getDestinationServiceName() {
        return destinationServiceName;
    }
}
