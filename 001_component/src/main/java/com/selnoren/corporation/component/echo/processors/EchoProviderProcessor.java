/*
 * Handles provider-side exchanges for an echo endpoint. An in-out request is optionally logged,
 * then its content, properties and attachments are copied into the out message, which is set on
 * the exchange. The endpoint's two settings are read at call time, so changes made through the
 * property methods apply from the next message. Any failure while logging is wrapped in
 * MessagingException.
 */
package com.selnoren.corporation.component.echo.processors;

import com.selnoren.corporation.component.echo.EchoEndpoint;
import com.bostechcorp.cbesb.common.util.ErrorUtil;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;

import java.util.Iterator;
import java.util.Set;

import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.namespace.QName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EchoProviderProcessor extends CbProviderProcessor
{
    protected final static transient Log logger = LogFactory.getLog(EchoProviderProcessor.class);

    private EchoEndpoint endpoint;

    public EchoProviderProcessor(EchoEndpoint endpoint)
    {
        super(endpoint);
        this.endpoint = endpoint;
    }

    public void processInMessage(QName service, QName operation, NormalizedMessage in, MessageExchange exchange)
            throws Exception
    {
        try
        {
        	//Examine message and log if configured to do so
        	if ( Boolean.parseBoolean( endpoint.getOutput_to_Log() ) ){
	        	// The endpoint name comes from the exchange, so the log line names the endpoint
	        	// the exchange was addressed to.
	        	String myEndpoint = exchange.getEndpoint().toString();
	        	
	        	// The in message is fetched again from the exchange by name rather than taken from
	        	// the in parameter; when it is absent, nothing is logged.
	        	NormalizedMessage m = exchange.getMessage("in");
	    		if (m != null)
	    		{
	    			String messageString = "";
	    			
	    			// Only the exact, case-sensitive text "Detailed" selects the detailed dump;
	    			// "Brief", any other value and no value at all fall to the else branch.
	    			if ( "Detailed".equals(endpoint.getOutput_Style()) ){
	    				//Detailed
	    				messageString = DumpNormalizedMessage.dump(m) + "\n";
	                	messageString = messageString.concat("\nMessage Exchange PROPERTIES:\n");
		                // Each exchange property is appended as a tab-indented line of the form
		                // [name]value.
		                Set propertyNames = exchange.getPropertyNames();
		                Iterator i = propertyNames.iterator();
		                while(i.hasNext()) {
		                	String name = (String) i.next();
		                	messageString = messageString.concat("\t[" + name + "]" + exchange.getProperty(name) + "\n");
		                }
	                	logger.info("\n\n\nEcho Component- Detailed\n" + myEndpoint + "\n" + messageString + "\nEcho Component (endprint) ---->\n");	            		
	    			} else {
	    				//Brief
	    				messageString = DumpNormalizedMessage.dumpBrief(m) + "\n";
	    				logger.info("\n\n\nEcho Component- Brief \n" + myEndpoint + "\n" + messageString + "\nEcho Component (endprint) ---->\n");	
	    			}
	    		}
        	}
        }
        catch (Exception e)
        {
            // Printing the error and then rethrowing it wrapped means a logging failure also ends
            // the in-out handling before any out message is built.
            ErrorUtil.printError("Exception in process(): " , e);
            // Throw so that the lifecycle manager can handle, such as changing status to FAILED.
            throw new MessagingException(e);
        }            
    }

    @Override
    public boolean processInOutMessage(QName service, QName operation, NormalizedMessage in, 
                          NormalizedMessage out, boolean optionalOut, MessageExchange exchange)
           throws Exception
    {
    	//still hope to call process so it'll log
    	processInMessage(service, operation, in, exchange);
    	
    	//echo the InMessage to the out message.
    	out.setContent(in.getContent());
        // Properties and attachments are copied one at a time by name, passing each value as the
        // in message returns it.
        Set<String> propertyNames = in.getPropertyNames();
        for (String propertyName : propertyNames) {
        	out.setProperty(propertyName, in.getProperty(propertyName));
        }
        Set<String> attNames = in.getAttachmentNames();
        for (String attName : attNames) {
        	out.addAttachment(attName, in.getAttachment(attName));
        }

        // Logging in processInMessage has already run, so any failure there throws before the out
        // message is attached.
        exchange.setMessage(out,  "out");
    	return true;
    }
    
}
