/*
 * Holds the settings read from a consumer extension element on a WSDL port: a trigger interval and
 * a schedule kept as raw strings, plus a scheduler service QName and an endpoint name.
 * FaultHandlerConsumerDeserializer gets the instance from its base deserializer and then fills
 * every field through the setters. Nothing here checks or parses the values.
 */
package com.selnoren.corporation.component.faulthandler.wsdl;

import com.bostechcorp.cbesb.runtime.component.util.wsdl.BaseCommonAttribute;

import java.io.Serializable;

import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

/**
 * Class to hold endpoint configuration information that is used by the
 * deployment process.
 * 
 * 
 */
public class FaultHandlerConsumer extends BaseCommonAttribute
		implements
			ExtensibilityElement,
			Serializable {
	private static final long serialVersionUID = 8824671150920387683L;
	/**
	 * Raw triggerInterval attribute text. It is null when the attribute is absent.
	 */
	protected String interval = null;
	protected String schedule = null;
	/**
	 * Null when the schedulerService attribute is absent or empty. Otherwise it holds the prefixed
	 * value, resolved against the namespace declarations in scope at the element.
	 */
	protected QName schedulerService = null;
	protected String schedulerEndpoint = null;
	
	/**
	 * Ctor
	 */
	public FaultHandlerConsumer() {
		super();
	}

	/**
	 * to String
	 */
	public String toString() {
		return null;
	}

	/**
	 * Set Interval
	 * @param value
	 */
	public void setInterval(String value) {
		interval = value;
	}

	/**
	 * Get Interval
	 * @return
	 */
	public String getInterval() {
		return interval;
	}

	public String getSchedule() {
		return schedule;
	}

	public void setSchedule(String schedule) {
		this.schedule = schedule;
	}

	public String getSchedulerEndpoint() {
		return schedulerEndpoint;
	}

	public void setSchedulerEndpoint(String schedulerEndpoint) {
		this.schedulerEndpoint = schedulerEndpoint;
	}

	public QName getSchedulerService() {
		return schedulerService;
	}

	public void setSchedulerService(QName schedulerservice) {
		this.schedulerService = schedulerservice;
	}
}
