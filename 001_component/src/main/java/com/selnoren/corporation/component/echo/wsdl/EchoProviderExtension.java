/*
 * Declares the echo component's WSDL namespace, element names and attribute keys, and registers
 * its extensions with a WSDL4J ExtensionRegistry. register must run on a registry before a WSDL is
 * read with it, so that provider and binding elements in this namespace become EchoProvider and
 * BaseBinding objects.
 */
package com.selnoren.corporation.component.echo.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBindingDeserializer;

import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

public class EchoProviderExtension {

    public static final String NS_URI_COMP = "http://cbesb.bostechcorp.com/echo/1.0";
    public static final String ELEM_PROVIDER = "provider";
    public static final QName Q_ELEM_COMP_PROVIDER = new QName(NS_URI_COMP, ELEM_PROVIDER);
    public static final QName Q_ELEM_COMP_BINDING = new QName(NS_URI_COMP, "binding");

    /**
     * Attribute names that EchoProviderDeserializer looks up on the provider element.
     */
    public static final String Output_to_Log = "Output_to_Log";
    public static final String Output_Style = "Output_Style";
    
    public static final String Output_Style_Detailed = "Detailed";
    public static final String Output_Style_Brief    = "Brief";
    
    public static final String WSDL2_NS = "http://www.w3.org/2004/08/wsdl/";
    
    public static void register(ExtensionRegistry registry) {
        // Each element gets both a deserializer and a mapped type; one pair is keyed on Port, the
        // other on Binding.
        registry.registerDeserializer(javax.wsdl.Port.class, Q_ELEM_COMP_PROVIDER, 
                new EchoProviderDeserializer());
        registry.mapExtensionTypes(javax.wsdl.Port.class, Q_ELEM_COMP_PROVIDER, 
                EchoProvider.class);
        
        registry.registerDeserializer(javax.wsdl.Binding.class, Q_ELEM_COMP_BINDING, 
                new BaseBindingDeserializer());
        registry.mapExtensionTypes(javax.wsdl.Binding.class, Q_ELEM_COMP_BINDING, BaseBinding.class);
    } 

}
