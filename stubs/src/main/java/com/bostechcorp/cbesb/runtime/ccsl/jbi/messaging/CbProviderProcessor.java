/*
 * Stand-in for the framework, written for this project: the provider side of an endpoint. It hands
 * an exchange to processInMessage (in-only, robust-in-only) or processInOutMessage (in-out,
 * in-optional-out, with a new out message that is set on the exchange when the call returns true
 * and the exchange has none), then answers: the fault if one was set, else the out message, else
 * an error for in-out and done for the other patterns. An exception becomes a fault describing it where the pattern allows a fault, else an error.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.FaultHandler;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.Fault;
import javax.jbi.messaging.InOnly;
import javax.jbi.messaging.InOptionalOut;
import javax.jbi.messaging.InOut;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.jbi.messaging.RobustInOnly;
import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class CbProviderProcessor implements IComponentProcessor {
    private static final Log log = LogFactory.getLog(CbProviderProcessor.class);

    private final CbEndpoint cbEndpoint;

    public CbProviderProcessor(CbEndpoint endpoint) {
        this.cbEndpoint = endpoint;
    }

    public abstract void processInMessage(QName service, QName operation, NormalizedMessage in,
            MessageExchange exchange) throws Exception;

    public abstract boolean processInOutMessage(QName service, QName operation, NormalizedMessage in,
            NormalizedMessage out, boolean optionalOut, MessageExchange exchange) throws Exception;

    public void start() throws Exception {
    }

    public void stop() throws Exception {
    }

    public void process(MessageExchange exchange) throws Exception {
        NormalizedMessage in = exchange.getMessage("in");
        try {
            if (exchange instanceof InOnly || exchange instanceof RobustInOnly) {
                processInMessage(exchange.getService(), exchange.getOperation(), in, exchange);
            } else {
                NormalizedMessage out = exchange.createMessage();
                if (processInOutMessage(exchange.getService(), exchange.getOperation(), in, out,
                        exchange instanceof InOptionalOut, exchange) && exchange.getMessage("out") == null) {
                    exchange.setMessage(out, "out");
                }
            }
            if (exchange.getFault() == null && exchange.getMessage("out") == null) {
                if (exchange instanceof InOut) {
                    exchange.setError(new MessagingException("No out message was given for in-out exchange "
                            + exchange.getExchangeId()));
                } else {
                    exchange.setStatus(ExchangeStatus.DONE);
                }
            }
        } catch (Exception e) {
            log.error("Exception while processing exchange " + exchange.getExchangeId() + ": " + e);
            if (exchange instanceof InOnly) {
                exchange.setError(e);
            } else {
                Fault fault = exchange.createFault();
                fault.setContent(new DOMSource(describe(e)));
                exchange.setFault(fault);
            }
        }
        cbEndpoint.channel.send(exchange);
    }

    /**
     * A fault in the shape that FaultHandler reads, telling the exception's class, message,
     * endpoint and stack trace.
     */
    private Document describe(Exception e) throws MessagingException {
        try {
            Document doc = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().newDocument();
            Element fault = (Element) doc.appendChild(doc.createElementNS(FaultHandler.SOAP_NS, "env:Fault"));
            append(append(fault, FaultHandler.SOAP_NS, "env:Code"), FaultHandler.SOAP_NS, "env:Value")
                    .setTextContent("env:Receiver");
            append(append(fault, FaultHandler.SOAP_NS, "env:Reason"), FaultHandler.SOAP_NS, "env:Text")
                    .setTextContent(e.getMessage() == null ? e.toString() : e.getMessage());
            Element exception = append(append(fault, FaultHandler.SOAP_NS, "env:Detail"), FaultHandler.EXCEPTION_NS,
                    "ex:Exception");
            append(exception, FaultHandler.EXCEPTION_NS, "ex:ClassName").setTextContent(e.getClass().getName());
            append(exception, FaultHandler.EXCEPTION_NS, "ex:Endpoint")
                    .setTextContent(cbEndpoint.getService() + ":" + cbEndpoint.getEndpoint());
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            append(exception, FaultHandler.EXCEPTION_NS, "ex:StackTrace").setTextContent(trace.toString());
            return doc;
        } catch (Exception failure) {
            throw new MessagingException(failure);
        }
    }

    private static Element append(Element parent, String namespace, String name) {
        return (Element) parent.appendChild(parent.getOwnerDocument().createElementNS(namespace, name));
    }
}
