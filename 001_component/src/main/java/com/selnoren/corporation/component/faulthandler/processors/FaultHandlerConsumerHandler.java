/*
 * Supplies the consumer side that the scheduled-process framework expects for the fault handler
 * endpoint. Every callback is empty, so this handler starts, stops and triggers without doing any
 * work, and doTrigger always returns false. It keeps the endpoint it was built with in a field
 * that none of its methods read.
 */
package com.selnoren.corporation.component.faulthandler.processors;

import com.selnoren.corporation.component.faulthandler.FaultHandlerEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ScheduledProcessHandler;

import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FaultHandlerConsumerHandler extends ScheduledProcessHandler
{
    protected final transient Log logger = LogFactory.getLog(getClass()); 
    FaultHandlerEndpoint endpoint;
    
    /**
     * Passes the endpoint to the superclass and also keeps its own typed reference to it.
     */
    public FaultHandlerConsumerHandler(FaultHandlerEndpoint fhe) 
    {
        super(fhe);
        endpoint = fhe;
    }

    @Override
    protected void doProcessFault(MessageExchange me, NormalizedMessage nm,
            String faultString) throws Exception 
    {
        // Not implemented yet since no consumer necessary

    }


    @Override
    protected void doProcessOut(NormalizedMessage nm, String outString,
            MessageExchange me) throws Exception 
    {
        // Not implemented yet since no consumer necessary

    }


    @Override
    protected void doStart() throws Exception 
    {
        // Not implemented yet since no consumer necessary

    }


    @Override
    protected void doStop() throws Exception 
    {
        // Not implemented yet since no consumer necessary

    }

    
    @Override
    protected boolean doTrigger() throws Exception 
    {
        // Not implemented yet since no consumer necessary

        return false;
    }
}
