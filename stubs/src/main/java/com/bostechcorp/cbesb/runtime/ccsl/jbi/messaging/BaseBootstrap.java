/*
 * Stand-in for the framework, written for this project: the bootstrap that a JBI installer runs
 * before the component is first started (init, onInstall, cleanUp). It keeps the installation
 * context and reports what it installs.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import javax.jbi.JBIException;
import javax.jbi.component.Bootstrap;
import javax.jbi.component.InstallationContext;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseBootstrap implements Bootstrap {
    protected final transient Log logger = LogFactory.getLog(getClass());
    protected InstallationContext context;

    public void init(InstallationContext context) throws JBIException {
        this.context = context;
    }

    public void cleanUp() throws JBIException {
    }

    public ObjectName getExtensionMBeanName() {
        return null;
    }

    public void onInstall() throws JBIException {
        logger.info("Installing " + context.getComponentName() + " (" + context.getComponentClassName() + ") in "
                + context.getInstallRoot());
    }

    public void onUninstall() throws JBIException {
        logger.info("Uninstalling " + context.getComponentName());
    }
}
