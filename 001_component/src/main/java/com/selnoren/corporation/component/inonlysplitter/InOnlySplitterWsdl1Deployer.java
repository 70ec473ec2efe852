/*
 * Builds splitter endpoints during deployment from the WSDL 1 descriptions of a service unit. The
 * filter methods accept only common-attribute port extensions and component binding extensions,
 * and registerExtensions adds this component's provider extension to the registry. When the first
 * port element is that provider extension, createEndpoint copies its context, exchange pattern,
 * role, target names and both switches onto a new InOnlySplitterEndpoint.
 */
package com.selnoren.corporation.component.inonlysplitter;

import com.selnoren.corporation.component.inonlysplitter.wsdl.InOnlySplitterProvider;
import com.selnoren.corporation.component.inonlysplitter.wsdl.InOnlySplitterProviderExtension;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.Wsdl1Deployer;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseBinding;
import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is used to read JBI deployment xml, create endpoints and validate them.
 * 
 * This class uses a custom WSDL extension driver to recognize the extension elements.
 * 
 */
public class InOnlySplitterWsdl1Deployer extends Wsdl1Deployer {

    protected final transient Log logger = LogFactory.getLog(getClass());

    /**
     * @param component
     */
    public InOnlySplitterWsdl1Deployer(CbComponent component) {
        super(component);
    }

    /**
     * Create default endpoint based on the WSDL extensibility element type. For recognized extension type, set the
     * endpoint roles.
     * 
     * @param portElement
     * @param bindingElement
     * @return the created endpoint
     */
    protected CbEndpoint createEndpoint(ExtensibilityElement[] portElement, ExtensibilityElement[] bindingElement) {
        logger.debug("createEndpoint portElement=" + portElement);
        // An endpoint is returned even when the first port element is not the provider extension;
        // it then has no context, role or target, and both switches stay false. An empty
        // portElement array throws ArrayIndexOutOfBoundsException at the check below.
        InOnlySplitterEndpoint endpoint = new InOnlySplitterEndpoint();

        if (portElement[0] instanceof InOnlySplitterProvider) {
            // The endpoint later passes this context on to its provider processor, so it is set
            // along with the routing settings.
            endpoint.setContext(component.getComponentContext());
            endpoint.setDefaultMep(((InOnlySplitterProvider) portElement[0]).getDefaultMep());
            endpoint.setRole(((InOnlySplitterProvider) portElement[0]).getRole());
            endpoint.setTargetEndpointServiceName(((InOnlySplitterProvider) portElement[0]).getTargetEndpointServiceName());
            endpoint.setTargetEndpointEndpointName(((InOnlySplitterProvider) portElement[0]).getTargetEndpointEndpointName());
            String splitRecordsStr = ((InOnlySplitterProvider) portElement[0]).getSplitRecords();
            // Only the text "true", in any case, turns splitting on; a missing attribute or any
            // other text leaves it off. Unlike the property enumeration, no trimming is done here,
            // so " true" leaves it off.
            if (splitRecordsStr != null && "true".equalsIgnoreCase(splitRecordsStr))
                endpoint.setSplitRecords(true);
            else
                endpoint.setSplitRecords(false);
            String useSendSyncStr = ((InOnlySplitterProvider) portElement[0]).getUseSendSync();
            // Follows the same rule as SplitRecords: null or any text other than "true" in any
            // case leaves sendSync off.
            if (useSendSyncStr != null && "true".equalsIgnoreCase(useSendSyncStr))
                endpoint.setUseSendSync(true);
            else
                endpoint.setUseSendSync(false);
        }
        return endpoint;
    }

    /**
     * Filter only common attribute port extensions
     * 
     * @param element
     * @return true if the element is a BaseCommonAttribute
     */
    protected boolean filterPortElement(ExtensibilityElement element) {
        return (element instanceof BaseCommonAttribute);
    }

    protected boolean filterBindingElement(ExtensibilityElement element) {
        // Filter only Components' Binding Extension
        return (element instanceof BaseBinding);
    }

    @Override
    protected void registerExtensions(ExtensionRegistry registry) {
        // The base extensions are registered first, and the provider extension is added after
        // them, so that the splitter's port element can be read as an InOnlySplitterProvider for
        // the check in createEndpoint.
        super.registerExtensions(registry);
        // Register extensions provided by this component
        InOnlySplitterProviderExtension.register(registry);
    }
}
