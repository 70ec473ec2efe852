/*
 * Stand-in for the framework, written for this project: the consumes entries of a service unit's
 * META-INF/jbi.xml, the services that the unit's endpoints send to.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import java.util.Vector;

import javax.xml.namespace.QName;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ServiceUnitDescriptor {
    private final Vector<ServiceInfo> consumes = new Vector<ServiceInfo>();

    public ServiceUnitDescriptor(Document jbi) {
        NodeList entries = jbi.getElementsByTagNameNS("*", "consumes");
        for (int i = 0; i < entries.getLength(); i++) {
            Element entry = (Element) entries.item(i);
            String service = entry.getAttribute("service-name");
            int colon = service.indexOf(':');
            String namespace = entry.lookupNamespaceURI(colon < 0 ? null : service.substring(0, colon));
            String endpoint = entry.hasAttribute("endpoint-name") ? entry.getAttribute("endpoint-name") : null;
            consumes.add(new ServiceInfo(new QName(namespace, service.substring(colon + 1)), endpoint));
        }
    }

    public Vector<ServiceInfo> getConsumes() {
        return consumes;
    }
}
