/*
 * Handles provider exchanges by splitting X12 text. Every record of the incoming message is split
 * into single-transaction interchanges by X12SplitterUtil. Each piece is then sent to the
 * endpoint's destination service as its own in-only exchange. The factory, channel and context
 * must be set, as the endpoint does when it creates the processor, before any message arrives.
 */
package com.selnoren.corporation.component.x12splitter.processors;

import com.selnoren.corporation.component.x12splitter.X12SplitterEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbProviderProcessor;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.StringSource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.InOnly;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.MessageExchangeFactory;
import javax.jbi.messaging.MessagingException;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class X12SplitterProviderProcessor extends CbProviderProcessor {

	/** The logger. */
    protected final transient Log logger = LogFactory.getLog(getClass());
	protected ComponentContext context;
	private X12SplitterEndpoint endpoint = null;
	private MessageExchangeFactory messageExchangeFactory;
	private DeliveryChannel channel;

	/**
	 * Constructor for the X12SplitterProviderProcessor.
	 *
	 * @param epDef the endpoint for the processor
	 */
	public X12SplitterProviderProcessor(X12SplitterEndpoint epDef) {
		super(epDef);
		this.endpoint = epDef;
	}

	public ComponentContext getContext() {
		return context;
	}

	public void setContext(ComponentContext context) {
		this.context = context;
	}

	public MessageExchangeFactory getMessageExchangeFactory() {
		return messageExchangeFactory;
	}

	public void setMessageExchangeFactory(MessageExchangeFactory messageExchangeFactory) {
		this.messageExchangeFactory = messageExchangeFactory;
	}

	public DeliveryChannel getChannel() {
		return channel;
	}

	public void setChannel(DeliveryChannel channel) {
		this.channel = channel;
	}

	/**
	 * Splitting finishes for all records before anything is sent, so a non-text record fails the
	 * exchange with no pieces sent. An input with no ST segments sends nothing.
	 */
	public void processInMessage(QName service, QName operation, NormalizedMessage in, MessageExchange exchange) throws Exception {
		NormalizedMessageHandler handlerIn = new NormalizedMessageHandler(in);
		List<String> contentList = new LinkedList();
		
		for(int i = 0; i < handlerIn.getRecordCount(); i++) {
			Source src = handlerIn.getRecordAtIndex(i);
			// Only text records can be split; any other Source aborts with a bare Exception.
			if (!(src instanceof StringSource)) {
				throw new Exception();
			}
			StringSource srcStr = (StringSource)src;
			String x12Interchange = srcStr.getText();
			// Pieces are kept in record order and then in transaction order within each record.
			contentList.addAll(X12SplitterUtil.splitX12(x12Interchange));
		}
		
		if(contentList.size() > 0) {
			for(int i = 0; i < contentList.size(); i++) {
				InOnly newExchange = messageExchangeFactory.createInOnlyExchange();
				QName serviceNameQN = endpoint.getDestinationServiceName();
				newExchange.setService(serviceNameQN);

				// Copy properties from provider-exchange to consumer-exchange
				Set names = exchange.getPropertyNames();
				Iterator it = names.iterator();
				while (it.hasNext()) {
					String name = (String)it.next();
					newExchange.setProperty(name, exchange.getProperty(name));
				}
				// Lets each piece be traced back to the exchange that was split.
				newExchange.setProperty("ParentMessageExchangeID", exchange.getExchangeId());

				NormalizedMessage newInMsg = newExchange.createMessage();
				NormalizedMessageHandler dataMessageHandler = new NormalizedMessageHandler(newInMsg);
				dataMessageHandler.addRecord(new StringSource(contentList.get(i)));
				// generateMessageContent builds the content of the new message from the added
				// record.
				newInMsg = dataMessageHandler.generateMessageContent();

				logger.debug("content is: " + contentList.get(i));
				newExchange.setInMessage(newInMsg);
				
				// Send the InOnly; a destination that fails it fails this exchange too
				channel.sendSync(newExchange);
				if (newExchange.getStatus() == ExchangeStatus.ERROR)
					throw new MessagingException("Destination service " + serviceNameQN + " failed the exchange", newExchange.getError());
			}
		}
	}

	/**
	 * Does no in-out processing; returns false and never touches the out message.
	 */
	public boolean processInOutMessage(QName service, QName operation, NormalizedMessage in, NormalizedMessage out,
			boolean optionalOut, MessageExchange exchange) throws Exception {
		return false;
	}

}
