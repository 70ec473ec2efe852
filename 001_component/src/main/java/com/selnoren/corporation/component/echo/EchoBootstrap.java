/*
 * Supplies the component's bootstrap by inheriting all behaviour from BaseBootstrap and adding
 * nothing.
 */
package com.selnoren.corporation.component.echo;

import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.BaseBootstrap;

public class EchoBootstrap extends BaseBootstrap
{
    
    public EchoBootstrap()
    {
    }
    
}
