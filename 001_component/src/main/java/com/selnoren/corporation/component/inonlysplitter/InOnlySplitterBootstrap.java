package com.selnoren.corporation.component.inonlysplitter;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.BaseBootstrap;

/**
 * The InOnlySplitter bootstrap implementation
 * 
 */
public class InOnlySplitterBootstrap extends BaseBootstrap {
    // All installation tasks are inherited from BaseBootstrap.
}
