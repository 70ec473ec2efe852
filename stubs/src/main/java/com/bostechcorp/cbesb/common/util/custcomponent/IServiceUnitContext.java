/*
 * Stand-in for the framework, written for this project: the service unit that a design-time tool
 * asks a custom component about.
 */
package com.bostechcorp.cbesb.common.util.custcomponent;

public interface IServiceUnitContext {
    String getSuName();
}
