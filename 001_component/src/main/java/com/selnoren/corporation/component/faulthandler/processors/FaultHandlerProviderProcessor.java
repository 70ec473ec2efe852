/*
 * Forwards each incoming exchange to a target endpoint and, when the target answers with a fault,
 * routes that fault to a separate fault endpoint. processInMessage and processInOutMessage both
 * start with sendCopyExchange, which clones the in message and exchange properties and sends the
 * clone synchronously; the clone's properties are then copied back onto the caller's exchange. On
 * a fault, sendExchangeToFaultEndpoint builds a third exchange whose pattern comes from the
 * endpoint's fault MEP setting, and the result is mapped onto the caller's exchange as a fault or
 * an out message. The channel, exchange factory and component context are injected through setters
 * and must be set before any message is processed.
 */
package com.selnoren.corporation.component.faulthandler.processors;

import com.selnoren.corporation.component.faulthandler.FaultHandlerEndpoint;
import com.bostechcorp.cbesb.common.runtime.ConfigurationException;
import com.bostechcorp.cbesb.common.util.Dom;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ServiceDescriptionHandler;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.FaultHandler;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;

import java.io.StringWriter;
import java.util.Iterator;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.Fault;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchangeFactory;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.jbi.messaging.RobustInOnly;
import javax.jbi.servicedesc.ServiceEndpoint;
import javax.xml.namespace.QName;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;

public class FaultHandlerProviderProcessor extends CbProviderProcessor 
{
    protected final transient Log logger = LogFactory.getLog(getClass());  
    
    // This processor sends a copy of each exchange to the
    // targetEndpointServiceName/targetEndpointEndpointName endpoint.  If that copy comes
    // back with a fault, the exchange is passed on to the
    // faultEndpointServiceName/faultEndpointEndpointName endpoint and the outcome of
    // that call is returned to the original caller.

    private DeliveryChannel 			channel;
    private MessageExchangeFactory 		messageExchangeFactory;
    protected ComponentContext 			context;
    /**
     * Filled lazily by the synchronized getters and shared by all exchanges; it stays null, and is
     * looked up again on every call, while the target service has no registered endpoint or its
     * lookup fails.
     */
    private ServiceDescriptionHandler	targetSvcDescHandler = null;
    private ServiceDescriptionHandler	faultSvcDescHandler = null;
    
    FaultHandlerEndpoint endpoint;

    public FaultHandlerProviderProcessor(FaultHandlerEndpoint fhe) 
    {
        super(fhe);
        endpoint = fhe;
    }

    public void processInMessage(QName serviceName, QName portName,
            NormalizedMessage inNormalizedMessage, MessageExchange exchange)
            throws Exception 
    {
    	// Send copy of exchange to target endpoint for regular processing
        MessageExchange proxyExchange = sendCopyExchange(exchange);
        
        // Now set status of original exchange to reflect the fault
        transferExchangeProperties(proxyExchange, exchange);
        // The proxy was created with the original's pattern, so this branch runs only for robust
        // in-only callers; a plain in-only exchange carries no fault and is never routed to the
        // fault endpoint.
        if (proxyExchange instanceof RobustInOnly && proxyExchange.getFault() != null) 
        {
        	// Pass the fault in the proxyExchange to the FaultHandler Endpoint and set the fault in the
        	// original exchange
            sendExchangeToFaultEndpoint(proxyExchange);
            
            // The fault endpoint's reply is discarded here, so unless the fault endpoint fails, the
            // caller receives the target's original fault content.
            Fault fault = exchange.createFault();
            exchange.setFault(fault);
            fault.setContent(proxyExchange.getFault().getContent());
        }
    }

    /**
     * Returns true when outNormalizedMessage has been filled and false when a fault was set on the
     * caller's exchange instead. For example, if the target faults, the fault MEP is "in-out" and
     * the fault endpoint replies normally, its out message is copied into outNormalizedMessage and
     * true is returned.
     */
    public boolean processInOutMessage(QName serviceName, QName portName,
            NormalizedMessage inNormalizedMessage,
            NormalizedMessage outNormalizedMessage, boolean intercept,
            MessageExchange exchange) throws Exception 
    {
    	// Send copy of exchange to target endpoint for regular processing
        MessageExchange proxyExchange = sendCopyExchange(exchange);
        
        // Carry the properties of the processed copy back to the original exchange
        transferExchangeProperties(proxyExchange, exchange);
        
        if (proxyExchange.getFault() != null) 
        {
        	// Pass the fault in the proxyExchange to the fault endpoint
           	MessageExchange faultExchange = sendExchangeToFaultEndpoint(proxyExchange);
        	
            // A robust in-only fault exchange never yields an out message, so unless the fault
            // endpoint fails, the target's fault is passed back unchanged.
            if (faultExchange instanceof RobustInOnly) 
            {
            	// There was no response to send back
            	
                Fault fault = exchange.createFault();
                exchange.setFault(fault);
                fault.setContent(proxyExchange.getFault().getContent());
                
                return false;
            } 
            else if (faultExchange.getFault() != null) 
            {
            	// The response from the fault endpoint was a fault, send it back to the caller
            	
                Fault fault = exchange.createFault();
                exchange.setFault(fault);
                fault.setContent(faultExchange.getFault().getContent());
                
                return false;
            } 
            else 
            {
            	// The response from the fault endpoint was an out message, send it back to the caller
            	
            	transferMsgContents(faultExchange.getMessage("out"), outNormalizedMessage, null);
                return true;
            }
        } 
        else 
        {
        	// The response from the target endpoint for regular processing was an out message, send it back to the caller
        	
            transferMsgContents(proxyExchange.getMessage("out"), outNormalizedMessage, null);
            return true;
        }
    }
    
    /**
     * Builds the proxy from the same pattern as the original so the target sees the same MEP; only
     * the in message is copied, shaped by the target service's description. Because sendExchange
     * uses sendSync, the returned exchange already holds the target's response or fault.
     */
    private MessageExchange sendCopyExchange(MessageExchange originalExchange) throws Exception
    {
    	// First create a copy of the original exchange
    	
        NormalizedMessage in = originalExchange.getMessage("in");
        
        MessageExchange proxyExchange = getMessageExchangeFactory().createExchange(originalExchange.getPattern());
        NormalizedMessage proxyIn = proxyExchange.createMessage();
        proxyExchange.setMessage(proxyIn, "in");
        
        // Transfer contents from original message to proxy message
        transferMsgContents(in, proxyIn, getTargetSvcDescHandler());
        
        // Transfer exchange properties (metadata) from original to proxy exchange
        transferExchangeProperties(originalExchange, proxyExchange);
        
        // Now send exchange to target endpoint for regular processing
        sendExchange(proxyExchange, endpoint.getTargetEndpointServiceName(), endpoint.getTargetEndpointEndpointName());
        
        return proxyExchange;
    }

    /**
     * Creates a new exchange rather than reusing the proxy and copies the proxy's properties into
     * it, so the fault endpoint sees the caller's metadata plus the sender property set when the
     * proxy was sent.
     */
    private MessageExchange sendExchangeToFaultEndpoint(MessageExchange proxyExchange) throws Exception 
    {
        MessageExchange faultExchange;
        
    	// Only the exact string "in-out" selects InOut; any other value, including null or
    	// "reliablein", yields a RobustInOnly exchange.
    	if ("in-out".equals(endpoint.getFaultExchangeMEP())) 
    	{
            faultExchange = messageExchangeFactory.createInOutExchange();
        } 
    	else 
    	{
            faultExchange = messageExchangeFactory.createRobustInOnlyExchange();
        }
    	
        transferExchangeProperties(proxyExchange, faultExchange);
        NormalizedMessage faultMessage = faultExchange.createMessage();
        faultExchange.setMessage(faultMessage, "in");
        
        // With this flag set, the fault body itself becomes the in content, framed by the fault
        // service's description; otherwise the target's original request is resent and the fault
        // travels only as Fault.* properties.
        if (endpoint.isUseFaultAsInMessage())
        {
            Fault fault = proxyExchange.getFault();
            NormalizedMessageHandler nmh = new NormalizedMessageHandler(faultMessage, getFaultSvcDescHandler());
            nmh.addRecord(fault.getContent());
            nmh.generateMessageContent();
        }
        else
        {
            // Put the original in message into the fault message
            NormalizedMessage in = proxyExchange.getMessage("in");
            transferMsgContents(in, faultMessage, getTargetSvcDescHandler());
            
            // Set fault-related metadata
            setFaultMetadata(faultExchange, proxyExchange.getFault());
        }
        
        // Send exchange to fault endpoint
    	sendExchange(faultExchange, endpoint.getFaultEndpointServiceName(), endpoint.getFaultEndpointEndpointName());
        
        return faultExchange;
    }

    public ComponentContext getContext() 
    {
        return context;
    }

    public void setContext(ComponentContext context) 
    {
        this.context = context;
    }

    public MessageExchangeFactory getMessageExchangeFactory() 
    {
        return messageExchangeFactory;
    }

    public void setMessageExchangeFactory(
            MessageExchangeFactory messageExchangeFactory) 
    {
        this.messageExchangeFactory = messageExchangeFactory;
    }

    public DeliveryChannel getChannel() 
    {
        return channel;
    }

    public void setChannel(DeliveryChannel channel) 
    {
        this.channel = channel;
    }
    
    /**
     * Resolves the endpoint by service QName and endpoint name through the injected context.
     * Because sendSync blocks until the exchange returns, callers read the response or fault from
     * the same object right after this returns; a reply or fault is closed with done first. A
     * MessagingException is logged and rethrown, and an error from the endpoint is thrown too.
     */
    private void sendExchange(MessageExchange exchange, QName serviceName, String endpointName) throws MessagingException
    {
    	// Send the given message exchange to the serviceName/endpointName
    	
    	exchange.setService(serviceName);
    	ServiceEndpoint se = context.getEndpoint(serviceName, endpointName);    	
    	
    	exchange.setEndpoint(se);
        
        // Identify this endpoint as the sender of the exchange
        String senderEndpoint = endpoint.getService() + ":" + endpoint.getEndpoint();
	    exchange.setProperty("org.apache.servicemix.senderEndpoint", senderEndpoint);
        
        try
        {
            channel.sendSync(exchange);
        }
	    catch (MessagingException e) 
        {
	    	logger.error("sendSync threw MessagingException: " + e.getMessage(), e);
	    	throw e;
		}
        if (exchange.getStatus() == ExchangeStatus.ERROR)
            throw new MessagingException("Service " + serviceName + " failed the exchange", exchange.getError());
        if (exchange.getStatus() == ExchangeStatus.ACTIVE)
        {
            exchange.setStatus(ExchangeStatus.DONE);
            channel.send(exchange);
        }
    }
    
    /**
     * Content is copied through the handler's record model rather than as raw source; the shown
     * callers pass the destination service's description for requests and null for replies.
     */
    private void transferMsgContents(NormalizedMessage source, NormalizedMessage dest, ServiceDescriptionHandler targetSvcDesc) throws MessagingException
    {
    	// Copy the contents of the source message to the destination message
    	
		NormalizedMessageHandler nmhSource = new NormalizedMessageHandler(source);		
		
		// At this point the "records" in the destination normalized message handler
		// are set properly, but the document (dom) is not, so in order to make sure 
		// the document is accurately represented, call the generateMessageContent()
		// method to generate the normalized message's contents using the handler's dom
		NormalizedMessageHandler nmhDest = nmhSource.copy(dest, targetSvcDesc);
		nmhDest.generateMessageContent();
		
		// Copy all the properties and attachments from the source message to the destination message
		Iterator it = source.getPropertyNames().iterator();
		// Each property overwrites any same-named property already on dest.
		String name;
		while (it.hasNext())
		{
			name = (String)it.next();
			dest.setProperty(name, source.getProperty(name));
		}

		it = source.getAttachmentNames().iterator();
		while (it.hasNext())
		{
			name = (String)it.next();
			// An attachment already on dest under that name is kept, so the source never replaces
			// it.
			if (dest.getAttachment(name) == null)
				dest.addAttachment(name, source.getAttachment(name));
		}
		
		// The security subject is copied last and replaces whatever subject dest had.
		dest.setSecuritySubject(source.getSecuritySubject());
    }
    
    /**
     * Only adds or overwrites; properties that exist solely on the destination are left in place.
     */
    private void transferExchangeProperties(MessageExchange srcExchange, MessageExchange destExchange) 
    {
    	// Copy the properties from the source exchange to the destination exchange
    	
        Iterator it = srcExchange.getPropertyNames().iterator();
        String name;
        while (it.hasNext())
        {        	
        	name = (String)it.next();
        	destExchange.setProperty(name, srcExchange.getProperty(name));
        }
    }

    /**
     * Synchronized so concurrent exchanges build and share one handler; a null result is not
     * remembered, so a failed lookup is retried on the next call.
     */
    private synchronized ServiceDescriptionHandler getTargetSvcDescHandler() throws ConfigurationException
    {
        if (targetSvcDescHandler == null)
        {
            targetSvcDescHandler = getSvcDescHandlerForTarget(endpoint.getTargetEndpointServiceName());          
        }
        return targetSvcDescHandler;
    }
    
    private synchronized ServiceDescriptionHandler getFaultSvcDescHandler() 
    {
        if (faultSvcDescHandler == null)
        {
            faultSvcDescHandler = getSvcDescHandlerForTarget(endpoint.getFaultEndpointServiceName());          
        }
        return faultSvcDescHandler;
    }

	/**
	 * Uses the descriptor of the first endpoint registered for the service, so with several
	 * endpoints the choice follows the order the context returns them. The local context comes
	 * from the service unit's component, not from the injected field. Any exception is logged and
	 * null is returned, the same result as when the service has no endpoints.
	 */
	private ServiceDescriptionHandler getSvcDescHandlerForTarget(QName targetService)
	{
		try
		{
            ComponentContext context = endpoint.getServiceUnit().getComponent().getComponentContext();
            ServiceEndpoint[] endpoints = context.getEndpointsForService(targetService);
            if (endpoints.length > 0)
            {
                Document wsdlDoc = context.getEndpointDescriptor(endpoints[0]);
                return ServiceDescriptionHandler.getInstance(wsdlDoc);
            }
		}
		catch (Exception e)
		{
		    logger.error("Exception while retrieving target service description:", e);
		}
		return null;
	}
	
	/**
	 * Serializes the fault to an XML string first, then parses it into code, reason and detail.
	 * The Fault.Exception.* properties appear only when the fault names a non-empty exception
	 * class, and Fault.Exception.Message repeats the reason. A failure part way through is logged
	 * as a warning, and any properties already set stay in place.
	 */
	private void setFaultMetadata(MessageExchange exchange, Fault fault)
	{
	    // Sets fault-related metadata into the exchange properties
	    
	    try
	    {
			DOMSource src = Dom.sourceToDOMSource(fault.getContent());
			StringWriter sw = new StringWriter();
			StreamResult result = new StreamResult(sw);
			Dom.identityTransform(src, result);
			exchange.setProperty("Fault.XML", sw.toString());

			// Determine whether it is an exception JBIFault, a standard WS-I fault, or something else (unknown)
			
			FaultHandler faultHandler = new FaultHandler(src);
			
			// Set fault metadata, whatever it may be
			
			exchange.setProperty("Fault.Code", faultHandler.getCode());
			exchange.setProperty("Fault.Reason", faultHandler.getReason());
			exchange.setProperty("Fault.Detail", faultHandler.getDetail());
			
			if (faultHandler.getExceptionClassName() != null && !faultHandler.getExceptionClassName().equals(""))
			{
				exchange.setProperty("Fault.Exception.Classname", faultHandler.getExceptionClassName());
				exchange.setProperty("Fault.Exception.Message", faultHandler.getReason());
				exchange.setProperty("Fault.Exception.Remedy", faultHandler.getRemedy());
				exchange.setProperty("Fault.Exception.Recoverable", Boolean.toString(faultHandler.isRecoverable()));
				exchange.setProperty("Fault.Exception.Endpoint", faultHandler.getEndpointString());
				exchange.setProperty("Fault.Exception.StackTrace", faultHandler.getStackTrace());
			}
		}
		catch (Exception e)
		{
			logger.warn("Exception while setting fault related metadata", e);
		}
	}
}
