/*
 * Declares the component's bootstrap, adding nothing to what BaseBootstrap provides.
 */
package com.selnoren.corporation.component.x12splitter;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.BaseBootstrap;

public class X12SplitterBootstrap extends BaseBootstrap {
}
