/*
 * Bootstrap for the fault handler component, inheriting all behavior from BaseBootstrap.
 */
package com.selnoren.corporation.component.faulthandler;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.BaseBootstrap;

public class FaultHandlerBootstrap extends BaseBootstrap {
	
}
