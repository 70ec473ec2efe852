/*
 * Stand-in for the framework, written for this project: a message's content seen as a list of
 * records, each a Source; a text record is a StringSource. A message of one record holds that
 * record as its content. Several records are held in one wrapper element, records in the RECORDS_NS
 * namespace, with one record element each: an XML record as its child element, a text record as
 * its text.
 */
package com.bostechcorp.cbesb.runtime.ccsl.nmhandler;

import com.bostechcorp.cbesb.common.util.Dom;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ServiceDescriptionHandler;

import java.util.ArrayList;
import java.util.List;

import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Source;
import javax.xml.transform.dom.DOMSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class NormalizedMessageHandler {
    public static final String RECORDS_NS = "urn:nmhandler:records";

    private final NormalizedMessage message;
    private final List<Source> records = new ArrayList<Source>();

    public NormalizedMessageHandler(NormalizedMessage message) throws MessagingException {
        this(message, null);
    }

    /**
     * The records are read from the message's content; the description of the service that the
     * message is for leaves them as they are.
     */
    public NormalizedMessageHandler(NormalizedMessage message, ServiceDescriptionHandler description)
            throws MessagingException {
        this.message = message;
        Source content = message.getContent();
        if (content == null || content instanceof StringSource) {
            if (content != null) {
                records.add(content);
            }
            return;
        }
        try {
            DOMSource dom = Dom.sourceToDOMSource(content);
            if (dom != content) {
                // a stream is read once: keep what was read as the content
                message.setContent(dom);
            }
            Element root = element(dom.getNode());
            if (!RECORDS_NS.equals(root.getNamespaceURI())) {
                records.add(dom);
                return;
            }
            for (Node record = root.getFirstChild(); record != null; record = record.getNextSibling()) {
                if (record instanceof Element) {
                    records.add(recordOf((Element) record));
                }
            }
        } catch (Exception e) {
            throw new MessagingException(e);
        }
    }

    public int getRecordCount() {
        return records.size();
    }

    public Source getRecordAtIndex(int index) {
        return records.get(index);
    }

    public void addRecord(Source record) {
        records.add(record);
    }

    /**
     * Writes the records as the message's content and returns the message.
     */
    public NormalizedMessage generateMessageContent() throws MessagingException {
        if (records.size() <= 1) {
            message.setContent(records.isEmpty() ? null : records.get(0));
            return message;
        }
        try {
            Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElementNS(RECORDS_NS, "records");
            doc.appendChild(root);
            for (Source record : records) {
                Element holder = doc.createElementNS(RECORDS_NS, "record");
                root.appendChild(holder);
                if (record instanceof StringSource) {
                    holder.setTextContent(((StringSource) record).getText());
                } else {
                    holder.appendChild(doc.importNode(element(Dom.sourceToDOMSource(record).getNode()), true));
                }
            }
            message.setContent(new DOMSource(doc));
            return message;
        } catch (Exception e) {
            throw new MessagingException(e);
        }
    }

    /**
     * Returns a handler of dest that holds the same records.
     */
    public NormalizedMessageHandler copy(NormalizedMessage dest, ServiceDescriptionHandler description)
            throws MessagingException {
        NormalizedMessageHandler copy = new NormalizedMessageHandler(dest, description);
        copy.records.clear();
        copy.records.addAll(records);
        return copy;
    }

    private static Element element(Node node) {
        return node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
    }

    private static Source recordOf(Element record) {
        for (Node child = record.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return new DOMSource(child);
            }
        }
        return new StringSource(record.getTextContent());
    }
}
