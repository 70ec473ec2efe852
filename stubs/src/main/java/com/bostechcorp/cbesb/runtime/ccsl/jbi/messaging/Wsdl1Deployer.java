/*
 * Stand-in for the framework, written for this project: deploys a service unit from its folder,
 * META-INF/jbi.xml and one WSDL 1.1 file. The WSDL is read with WSDL4J through an extension
 * registry that registerExtensions fills. Each port with at least one extension element that
 * passes filterPortElement becomes an endpoint through createEndpoint (given with the elements of
 * the port's binding that pass filterBindingElement), named by the service and the port.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import com.bostechcorp.cbesb.common.util.Dom;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.jbi.management.DeploymentException;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;

public abstract class Wsdl1Deployer implements IDeployer {
    protected CbComponent component;

    public Wsdl1Deployer(CbComponent component) {
        this.component = component;
    }

    protected abstract CbEndpoint createEndpoint(ExtensibilityElement[] portElement,
            ExtensibilityElement[] bindingElement);

    protected abstract boolean filterPortElement(ExtensibilityElement element);

    protected abstract boolean filterBindingElement(ExtensibilityElement element);

    protected void registerExtensions(ExtensionRegistry registry) {
    }

    public boolean canDeploy(String suRootPath) {
        return wsdlFile(suRootPath) != null;
    }

    public ServiceUnit deploy(String suName, String suRootPath) throws DeploymentException {
        try {
            File wsdl = wsdlFile(suRootPath);
            Document jbi = read(new File(suRootPath, "META-INF/jbi.xml"));
            Document description = read(wsdl);
            WSDLFactory factory = WSDLFactory.newInstance();
            ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
            registerExtensions(registry);
            WSDLReader reader = factory.newWSDLReader();
            reader.setFeature("javax.wsdl.verbose", false);
            reader.setExtensionRegistry(registry);
            Definition definition = reader.readWSDL(wsdl.toURI().toString(), description);

            ServiceUnit unit = new ServiceUnit(suName, component, new ServiceUnitDescriptor(jbi), description);
            for (Object service : definition.getServices().values()) {
                for (Object port : ((Service) service).getPorts().values()) {
                    ExtensibilityElement[] portElements = filter(((Port) port).getExtensibilityElements(), true);
                    if (portElements.length > 0) {
                        List<?> bindingElements = ((Port) port).getBinding().getExtensibilityElements();
                        CbEndpoint endpoint = createEndpoint(portElements, filter(bindingElements, false));
                        endpoint.service = ((Service) service).getQName();
                        endpoint.endpoint = ((Port) port).getName();
                        endpoint.serviceUnit = unit;
                        unit.getEndpoints().add(endpoint);
                    }
                }
            }
            return unit;
        } catch (Exception e) {
            throw new DeploymentException("Cannot deploy " + suName + " from " + suRootPath, e);
        }
    }

    private ExtensibilityElement[] filter(List<?> elements, boolean port) {
        List<ExtensibilityElement> kept = new ArrayList<ExtensibilityElement>();
        for (Object element : elements) {
            ExtensibilityElement e = (ExtensibilityElement) element;
            if (port ? filterPortElement(e) : filterBindingElement(e)) {
                kept.add(e);
            }
        }
        return kept.toArray(new ExtensibilityElement[0]);
    }

    private static File wsdlFile(String suRootPath) {
        File[] found = new File(suRootPath).listFiles((dir, name) -> name.endsWith(".wsdl"));
        return found == null || found.length == 0 ? null : found[0];
    }

    private static Document read(File file) throws Exception {
        return (Document) Dom.sourceToDOMSource(new StreamSource(file)).getNode();
    }
}
