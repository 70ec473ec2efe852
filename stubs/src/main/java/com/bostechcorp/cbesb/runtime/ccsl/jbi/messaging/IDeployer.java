/*
 * Stand-in for the framework, written for this project: builds a service unit from its folder.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.management.DeploymentException;

public interface IDeployer {
    boolean canDeploy(String suRootPath);

    ServiceUnit deploy(String suName, String suRootPath) throws DeploymentException;
}
