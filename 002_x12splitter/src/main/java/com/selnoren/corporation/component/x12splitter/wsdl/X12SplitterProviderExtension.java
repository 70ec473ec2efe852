/*
 * Gathers the component's WSDL extension constants (namespace, element QNames and attribute names)
 * and the registration that lets a WSDL ExtensionRegistry parse those elements. The deserializer
 * looks attributes up by these exact strings, so the names in a WSDL must match them. register
 * must run on the registry before a WSDL that uses these elements is read, or these deserializers
 * never handle them.
 */
package com.selnoren.corporation.component.x12splitter.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBindingDeserializer;

import javax.wsdl.Binding;
import javax.wsdl.Port;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

public class X12SplitterProviderExtension {

    public static final String NS_URI_COMP                  = "http://cbesb.bostechcorp.com/x12splitter/1.0";
    public static final String ELEM_PROVIDER                = "provider";
    /**
     * An element matches only if both the namespace and the local name agree, so a provider
     * element in any other namespace is not picked up.
     */
    public static final QName  Q_ELEM_COMP_PROVIDER         = new QName(NS_URI_COMP, ELEM_PROVIDER);
    /*
     * QName of the extension element placed in the Binding element of the WSDL
     * for this custom component.
     */
    public static final QName  Q_ELEM_COMP_BINDING          = new QName(NS_URI_COMP, "binding");

    /* names of the attributes that could be found in the "provider" element */
    public static final String destinationServiceName       = "destinationServiceName";
    public static final String destinationEndpointName      = "destinationEndpointName";

    public static final String WSDL2_NS                     = "http://www.w3.org/2004/08/wsdl/";

    /**
     * register the Deserializer 'X12SplitterProviderDeserializer' with the ExtensionRegistry for
     * the Port and the Deserializer 'BaseBindingDeserializer' with the ExtensionRegistry for
     * the Binding
     *
     * @param extReg ExtensionRegistry
     *
     */
    public static void register(ExtensionRegistry extReg) {

        // register the Provider (Port) elements and Deserializer
        extReg.registerDeserializer(Port.class, X12SplitterProviderExtension.Q_ELEM_COMP_PROVIDER,
            new X12SplitterProviderDeserializer());
        // Pairing the deserializer with a mapped extension type lets the registry create an
        // X12SplitterProvider for this element, which the cast in the deserializer needs. Both
        // entries are keyed by parent type, so a provider element inside a Binding is not covered.
        extReg.mapExtensionTypes(Port.class, X12SplitterProviderExtension.Q_ELEM_COMP_PROVIDER,
            X12SplitterProvider.class);

        // register the Binding element and Deserializer
        extReg.registerDeserializer(Binding.class, Q_ELEM_COMP_BINDING,
            new BaseBindingDeserializer());
        // As with the provider, the binding element is handled only when it appears under a
        // Binding.
        extReg.mapExtensionTypes(Binding.class, Q_ELEM_COMP_BINDING, BaseBinding.class);
    }
}
