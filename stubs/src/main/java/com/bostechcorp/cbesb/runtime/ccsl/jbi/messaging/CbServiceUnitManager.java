/*
 * Stand-in for the framework, written for this project: the component's service unit manager.
 * deploy builds the unit through the first of the component's deployers that can read its folder;
 * start activates the unit's endpoints, stop deactivates them, undeploy forgets the unit.
 */
package com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.jbi.component.ServiceUnitManager;
import javax.jbi.management.DeploymentException;

public class CbServiceUnitManager implements ServiceUnitManager {
    private final CbComponent component;
    private final IDeployer[] deployers;
    private final Map<String, ServiceUnit> units = new ConcurrentHashMap<String, ServiceUnit>();

    public CbServiceUnitManager(CbComponent component, IDeployer[] deployers) {
        this.component = component;
        this.deployers = deployers;
    }

    public Collection<ServiceUnit> getServiceUnits() {
        return units.values();
    }

    public ServiceUnit getServiceUnit(String name) {
        return units.get(name);
    }

    public String deploy(String suName, String suRootPath) throws DeploymentException {
        for (IDeployer deployer : deployers) {
            if (deployer.canDeploy(suRootPath)) {
                units.put(suName, deployer.deploy(suName, suRootPath));
                return result("deploy");
            }
        }
        throw new DeploymentException("No deployer of " + component.getComponentContext().getComponentName()
                + " can read " + suRootPath);
    }

    public void init(String suName, String suRootPath) throws DeploymentException {
        unit(suName);
    }

    public void start(String suName) throws DeploymentException {
        startOrStop(suName, true);
    }

    public void stop(String suName) throws DeploymentException {
        startOrStop(suName, false);
    }

    public void shutDown(String suName) throws DeploymentException {
        unit(suName);
    }

    public String undeploy(String suName, String suRootPath) throws DeploymentException {
        unit(suName);
        units.remove(suName);
        return result("undeploy");
    }

    private ServiceUnit unit(String suName) throws DeploymentException {
        ServiceUnit unit = units.get(suName);
        if (unit == null) {
            throw new DeploymentException("No service unit " + suName);
        }
        return unit;
    }

    private void startOrStop(String suName, boolean start) throws DeploymentException {
        for (CbEndpoint endpoint : unit(suName).getEndpoints()) {
            try {
                if (start) {
                    endpoint.start();
                } else {
                    endpoint.stop();
                }
            } catch (Exception e) {
                throw new DeploymentException("Cannot " + (start ? "start " : "stop ") + endpoint.getEndpoint(), e);
            }
        }
    }

    /**
     * The JBI management message of a task that succeeded.
     */
    private String result(String task) {
        return "<component-task-result xmlns=\"http://java.sun.com/xml/ns/jbi/management-message\">"
                + "<component-name>" + component.getComponentContext().getComponentName() + "</component-name>"
                + "<component-task-result-details><task-result-details><task-id>" + task + "</task-id>"
                + "<task-result>SUCCESS</task-result><message-type>INFO</message-type>"
                + "</task-result-details></component-task-result-details></component-task-result>";
    }
}
