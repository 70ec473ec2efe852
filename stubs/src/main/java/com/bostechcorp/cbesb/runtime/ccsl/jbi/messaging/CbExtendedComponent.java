/*
 * Stand-in for the framework, written for this project: a component that builds its own service
 * unit manager, with the deployers of its unit types.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

public abstract class CbExtendedComponent extends CbComponent {

    public abstract CbServiceUnitManager createServiceUnitManager();
}
