/*
 * Stand-in for the framework, written for this project: what a design-time tool asks of a custom
 * component: the names it gives a unit's endpoint and service by role, the artifacts it generates
 * and the component properties it takes.
 */
package com.bostechcorp.cbesb.common.util.custcomponent;

import java.util.Properties;

public interface ICustComponent {
    enum Role { CONSUMER, PROVIDER, BOTH }

    enum DefaultMEP { IN_ONLY, ROBUST_IN_ONLY, IN_OUT, IN_OPTIONAL_OUT }

    String getEndpointName(Role role, IServiceUnitContext context);

    String getServiceName(Role role, IServiceUnitContext context);

    void genDeploymentArtifacts(IServiceUnitContext context);

    void setComponentProperties(Properties properties);
}
