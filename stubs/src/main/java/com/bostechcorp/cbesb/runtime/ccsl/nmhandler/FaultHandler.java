/*
 * Stand-in for the framework, written for this project: reads a fault in the SOAP 1.2 shape
 * (Fault with Code/Value, Reason/Text and Detail). A fault made from an exception holds, in its
 * Detail, an Exception element in the EXCEPTION_NS namespace with ClassName, Remedy, Recoverable,
 * Endpoint and StackTrace; elements that are not there read as null (Recoverable as false).
 */
package com.bostechcorp.cbesb.runtime.ccsl.nmhandler;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class FaultHandler {
    public static final String SOAP_NS = "http://www.w3.org/2003/05/soap-envelope";
    public static final String EXCEPTION_NS = "urn:nmhandler:exception";

    private final Element fault;

    public FaultHandler(DOMSource source) {
        Node node = source.getNode();
        fault = node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
    }

    public String getCode() {
        return text(child(child(fault, "Code"), "Value"));
    }

    public String getReason() {
        return text(child(child(fault, "Reason"), "Text"));
    }

    /**
     * The Detail element's content as XML text.
     */
    public String getDetail() throws TransformerException {
        Element detail = child(fault, "Detail");
        if (detail == null) {
            return null;
        }
        Transformer transformer = TransformerFactory.newDefaultInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        StringWriter writer = new StringWriter();
        for (Node node = detail.getFirstChild(); node != null; node = node.getNextSibling()) {
            transformer.transform(new DOMSource(node), new StreamResult(writer));
        }
        return writer.toString();
    }

    public String getExceptionClassName() {
        return text(child(exception(), "ClassName"));
    }

    public String getRemedy() {
        return text(child(exception(), "Remedy"));
    }

    public boolean isRecoverable() {
        return Boolean.parseBoolean(text(child(exception(), "Recoverable")));
    }

    public String getEndpointString() {
        return text(child(exception(), "Endpoint"));
    }

    public String getStackTrace() {
        return text(child(exception(), "StackTrace"));
    }

    private Element exception() {
        Element exception = child(child(fault, "Detail"), "Exception");
        return exception != null && EXCEPTION_NS.equals(exception.getNamespaceURI()) ? exception : null;
    }

    private static Element child(Element parent, String localName) {
        if (parent == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && localName.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent();
    }
}
