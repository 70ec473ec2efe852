/*
 * Forwards each message received by a splitter endpoint to the endpoint's target service as new
 * RobustInOnly exchanges. One-way and request-response messages both go through processExchange,
 * and request-response also copies the input back as the reply. With splitting on, each record of
 * the input becomes its own exchange, carrying the input's message properties, exchange properties
 * and security subject. Otherwise, one exchange carries a full copy of the content, properties,
 * attachments and subject. The endpoint must supply the exchange factory and channel before any
 * message arrives, and UseSendSync decides whether each send waits for completion.
 */
package com.selnoren.corporation.component.inonlysplitter.processors;

import com.selnoren.corporation.component.inonlysplitter.InOnlySplitterEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ServiceDescriptionHandler;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;

import java.util.Iterator;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchangeFactory;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.jbi.messaging.RobustInOnly;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

/**
 * The InOnlySplitter provider role implementation - handles incoming messages and sends them on to the target endpoint
 */
public class InOnlySplitterProviderProcessor extends CbProviderProcessor {

    protected final transient Log logger = LogFactory.getLog(getClass());

    /**
     * Channel used for every forwarded exchange; it stays null until setChannel is called.
     */
    private DeliveryChannel channel;
    private MessageExchangeFactory messageExchangeFactory;
    protected ComponentContext context;

    private InOnlySplitterEndpoint endpoint;

    public InOnlySplitterProviderProcessor(InOnlySplitterEndpoint endpoint) {
        super(endpoint);
        this.endpoint = endpoint;
    }

    /**
     * Forward an incoming one-way message to the Target EndPoint
     * 
     * @param service
     * @param operation
     * @param in
     * @param exchange
     * @throws Exception
     */
    public void processInMessage(QName service, QName operation, NormalizedMessage in, MessageExchange exchange)
            throws Exception {
    	
    	processExchange(exchange, in);
    }

    /**
     * Forward an incoming InOut message to the Target EndPoint and return the incoming message contents as the
     * response
     * 
     * @throws MessagingException
     * @throws Exception
     */
	public boolean processInOutMessage(QName service, QName operation, NormalizedMessage in, NormalizedMessage out,
			boolean optionalOut, MessageExchange exchange) throws Exception {
		
		// Forwarding happens before the reply is built. With UseSendSync on, the reply is written
		// only after every forwarded exchange has completed, and a forwarding failure, or a
		// target's error or fault, throws before any reply is written.
		processExchange(exchange, in);
    	
        // copy the incoming message to the response
        transferMsgContents(in, out, endpoint.getService());
        
		return true;
	}
	
    private void processExchange(MessageExchange exchange, NormalizedMessage in) throws Exception {
    	
    	// Check if we should split records
    	if (endpoint.getSplitRecords()) {
    		// The handler exposes the input's records. With 3 records, the loop builds and sends 3
    		// separate exchanges in index order; with 0 records, nothing is sent.
    		NormalizedMessageHandler nmh = new NormalizedMessageHandler(in);
    		for (int i=0; i<nmh.getRecordCount(); i++) {
    			RobustInOnly newExchange = this.messageExchangeFactory.createRobustInOnlyExchange();
    			NormalizedMessage newIn = newExchange.createMessage();
    			newExchange.setMessage(newIn, "in");
                // Copying the security subject keeps each split exchange under the caller's
                // identity.
                newIn.setSecuritySubject(in.getSecuritySubject());

                // DO NOT transfer message attachments
    			
                // transfer message properties
                Iterator it = in.getPropertyNames().iterator();
                while (it.hasNext()) {
                    String name = (String) it.next();
                    newIn.setProperty(name, in.getProperty(name));
                }

                // Exchange-level properties are copied only on this split path; the unsplit path
                // copies message-level data alone.
                transferExchangeProperties(exchange, newExchange);

                
                // Add the one record to the new message using a new normalized message handler
    			Source record = nmh.getRecordAtIndex(i);
                // A fresh handler on the empty new message receives just record i, and
                // generateMessageContent renders that single record into newIn.
                NormalizedMessageHandler newNmh = new NormalizedMessageHandler(newIn);
                newNmh.addRecord(record);
    			newNmh.generateMessageContent();
    			
    			// Each record is sent as soon as it is built, so an exception on record i leaves
    			// the earlier records already sent and the later ones unsent.
    			sendExchange(newExchange);
    		}
    		
    	} else
    	{
			RobustInOnly newExchange = this.messageExchangeFactory.createRobustInOnlyExchange();
			NormalizedMessage newIn = newExchange.createMessage();
			newExchange.setMessage(newIn, "in");
            // The copy is shaped by the target service's description when one can be found.
            transferMsgContents(in, newIn, endpoint.getTargetEndpointServiceName());
           
			sendExchange(newExchange);
    	}
    }

    private void sendExchange(MessageExchange exchange) throws Exception {
        // Exchanges are addressed by service name only, leaving the choice of a concrete endpoint
        // to the normalized message router.
        exchange.setService(endpoint.getTargetEndpointServiceName());

        // sendSync blocks until the target completes the exchange, while send returns once the
        // exchange is handed to the channel. A target's error or fault then fails this message too;
        // a fault is first closed with done.
        if (endpoint.getUseSendSync()) {
        	channel.sendSync(exchange);
        	if (exchange.getStatus() == ExchangeStatus.ERROR)
        		throw new MessagingException("Target service " + exchange.getService() + " failed the exchange", exchange.getError());
        	if (exchange.getFault() != null) {
        		exchange.setStatus(ExchangeStatus.DONE);
        		channel.send(exchange);
        		throw new MessagingException("Target service " + exchange.getService() + " answered with a fault");
        	}
        } else
        	channel.send(exchange);
    }

    /**
     * Returns endpoint context
     */
    public ComponentContext getContext() {
        return context;
    }

    public void setContext(ComponentContext context) {
        this.context = context;
    }

    public MessageExchangeFactory getMessageExchangeFactory() {
        return messageExchangeFactory;
    }

    public void setMessageExchangeFactory(MessageExchangeFactory exchangeFactory) {
        this.messageExchangeFactory = exchangeFactory;
    }

    public DeliveryChannel getChannel() {
        return channel;
    }

    public void setChannel(DeliveryChannel channel) {
        this.channel = channel;
    }

    private void transferMsgContents(NormalizedMessage source, NormalizedMessage dest, QName target) throws MessagingException {

        // This is null when the target has no active endpoint or its description cannot be read,
        // and that null is passed to copy.
        ServiceDescriptionHandler svcDescHandler = getSvcDescHandlerForTarget(target);

        NormalizedMessageHandler nmhSource = new NormalizedMessageHandler(source);
        // copy writes the source content into dest, using the service description, and
        // generateMessageContent then renders it as the destination's content.
        NormalizedMessageHandler nmhDest = nmhSource.copy(dest, svcDescHandler);
        nmhDest.generateMessageContent();
        
        // transfer message properties
        Iterator it = source.getPropertyNames().iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            dest.setProperty(name, source.getProperty(name));
        }

        // transfer attachments that the destination doesn't have yet
        Iterator it1 = source.getAttachmentNames().iterator();
        while (it1.hasNext()) {
        	String name = (String)it1.next();
        	// Attachments already present on the destination are kept, so when a name exists on
        	// both messages, the destination's attachment wins.
        	if (dest.getAttachment(name) != null) {
        		continue;
        	}
        	dest.addAttachment(name, source.getAttachment(name));
        }

        // transfer security subject
        dest.setSecuritySubject(source.getSecuritySubject());
    }

	private void transferExchangeProperties(MessageExchange srcExchange,
			MessageExchange targetExchange) {
        Iterator it = srcExchange.getPropertyNames().iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            targetExchange.setProperty(name, srcExchange.getProperty(name));
        }
	}
        
    protected ServiceDescriptionHandler getSvcDescHandlerForTarget(QName targetService) {
        
        try {
            // The context is taken from the endpoint's service unit, not from the context field of
            // this processor.
            ComponentContext context = endpoint.getServiceUnit().getComponent().getComponentContext();

            // get target WSDL:
            ServiceEndpoint[] endpoints = context.getEndpointsForService(targetService);
            // Only the first active endpoint's descriptor is used; if the service has no
            // endpoints, null is returned.
            if (endpoints.length > 0) {
                Document wsdlDoc = context.getEndpointDescriptor(endpoints[0]);
                return ServiceDescriptionHandler.getInstance(wsdlDoc);
            }
            return null;
        } catch (Exception e) {
            // Failures are logged and turned into null, so lookup errors do not reach the caller.
            logger.error("Exception while retrieving target service description:", e);
            return null;
        }
        
    }
    
}
