/*
 * Does the container's part for the four service engines and no more. It starts ServiceMix's
 * JBIContainer embedded and installs each component: its Bootstrap runs as a JBI installer runs it
 * (init, onInstall, cleanUp), then the Component is activated under its design-time
 * componentName. It then follows its arguments in order:
 *   COMPONENT=SU_DIR                deploy, init and start the unit in SU_DIR, named after the folder
 *   --set SU_NAME:PROPERTY=VALUE    change a setting of that unit's endpoints
 *   --describe SU_NAME              print each component's design-time description
 *   --send SERVICE MEP PART...      send one message and print what comes back; a PART is a FILE
 *                                   (one record each: .xml as XML, any other as text), NAME=VALUE
 *                                   (a message property) or @FILE (an attachment)
 */
package com.selnoren.corporation.example;

import com.bostechcorp.cbesb.common.util.Dom;
import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent;
import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent.BaseCustWizard;
import com.bostechcorp.cbesb.common.util.custcomponent.BaseCustComponent.CustProperty;
import com.bostechcorp.cbesb.common.util.custcomponent.ICustComponent.Role;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbComponent;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpoint;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbEndpointProperty;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.CbServiceUnitManager;
import com.bostechcorp.cbesb.runtime.ccsl.jbi.messaging.ServiceUnit;
import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.StringSource;
import com.selnoren.corporation.component.echo.EchoBootstrap;
import com.selnoren.corporation.component.echo.EchoComponent;
import com.selnoren.corporation.component.echo.ui.EchoCustomComponent;
import com.selnoren.corporation.component.faulthandler.FaultHandlerBootstrap;
import com.selnoren.corporation.component.faulthandler.FaultHandlerComponent;
import com.selnoren.corporation.component.faulthandler.ui.FaultHandlerCustomComponent;
import com.selnoren.corporation.component.inonlysplitter.InOnlySplitterBootstrap;
import com.selnoren.corporation.component.inonlysplitter.InOnlySplitterComponent;
import com.selnoren.corporation.component.inonlysplitter.ui.InOnlySplitterCustomComponent;
import com.selnoren.corporation.component.x12splitter.X12SplitterBootstrap;
import com.selnoren.corporation.component.x12splitter.X12SplitterComponent;
import com.selnoren.corporation.component.x12splitter.ui.X12SplitterCustomComponent;

import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.jbi.component.Bootstrap;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.apache.servicemix.client.DefaultServiceMixClient;
import org.apache.servicemix.jbi.container.JBIContainer;
import org.apache.servicemix.jbi.deployment.Component;
import org.apache.servicemix.jbi.deployment.Identification;
import org.apache.servicemix.jbi.framework.InstallationContextImpl;

/**
 * Holds one embedded container and the four components installed into it. `start` must run before
 * `deploy`, `send`, `describe` or `run`, since the components and `client` only exist after it.
 * `stop` waits for exchanges in flight before shutting the container down.
 */
public class Example {
    /**
     * Printed when there are no arguments or an argument matches no form, and included in the
     * unknown-MEP error; tests compare against this exact text.
     */
    static final String USAGE = "usage: Example [COMPONENT=SU_DIR]... [--set SU_NAME:PROPERTY=VALUE]..."
            + " [--describe SU_NAME] [--send SERVICE in-only|robust-in-only|in-out FILE|NAME=VALUE|@FILE...]";

    /**
     * Package-private so tests can add exchange listeners and look components up by name.
     */
    final JBIContainer container = new JBIContainer();
    /**
     * Keyed by each design's componentName in install order; `unit` searches in this order and the
     * `deploy` error lists these keys.
     */
    private final Map<String, CbComponent> components = new LinkedHashMap<String, CbComponent>();
    /**
     * Kept in the same install order as `components`; `describe` prints them in this order.
     */
    private final List<BaseCustComponent> designs = new ArrayList<BaseCustComponent>();
    /**
     * Created at the end of `start`, once all four components are active; null before that.
     */
    private DefaultServiceMixClient client;

    /**
     * With no arguments, prints usage without starting the container. Otherwise the exit status is
     * 1 when `start` or `run` throws. `stop` still runs in that case, so a partly started
     * container is shut down too.
     */
    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.out.println(USAGE);
            return;
        }
        Example example = new Example();
        int status = 0;
        try {
            example.start();
            example.run(args, System.out);
        } catch (Exception e) {
            e.printStackTrace();
            status = 1;
        } finally {
            example.stop();
        }
        // the container leaves an idle executor thread behind, which would keep the JVM running
        System.exit(status);
    }

    /**
     * The three flags keep the container embedded and without an MBean server, and are set before
     * `init`. The container is started before `install`, because `install` activates each
     * component in it.
     */
    public void start() throws Exception {
        container.setEmbedded(true);
        container.setUseMBeanServer(false);
        container.setCreateMBeanServer(false);
        container.init();
        container.start();
        install(new EchoBootstrap(), new EchoComponent(), new EchoCustomComponent());
        install(new FaultHandlerBootstrap(), new FaultHandlerComponent(), new FaultHandlerCustomComponent());
        install(new InOnlySplitterBootstrap(), new InOnlySplitterComponent(), new InOnlySplitterCustomComponent());
        install(new X12SplitterBootstrap(), new X12SplitterComponent(), new X12SplitterCustomComponent());
        client = new DefaultServiceMixClient(container);
    }

    /**
     * Waits until the components have been idle for half a second, then shuts the container down.
     */
    public void stop() throws Exception {
        awaitQuiet();
        container.shutDown();
    }

    /**
     * Polls every 100 ms and counts consecutive polls in which every component has no active
     * exchange. It returns after five such polls, about half a second idle, or after 600 polls,
     * about a minute, whichever comes first. A timeout raises no error. One busy poll resets the
     * count: idle, idle, busy, then five idle polls takes eight polls. With no components the
     * check is always true, so it returns after five polls.
     */
    public void awaitQuiet() throws InterruptedException {
        for (int quiet = 0, tries = 0; quiet < 5 && tries < 600; tries++) {
            Thread.sleep(100);
            boolean idle = components.values().stream().allMatch(c -> c.getActiveExchangeCount() == 0);
            quiet = idle ? quiet + 1 : 0;
        }
    }

    /**
     * Builds the JBI descriptor by hand: name and description come from the design, class names
     * from the given instances. It then runs the bootstrap's init, onInstall and cleanUp in that
     * order, and activates the given component instance under the design's componentName. That
     * name is what `deploy` and the COMPONENT= argument expect, e.g. CustEcho-SE.
     */
    private void install(Bootstrap bootstrap, CbComponent component, BaseCustComponent design) throws Exception {
        String name = design.getComponentName();
        Identification identification = new Identification();
        identification.setName(name);
        identification.setDescription(design.getDescription());
        Component descriptor = new Component();
        descriptor.setIdentification(identification);
        descriptor.setType("service-engine");
        descriptor.setComponentClassName(component.getClass().getName());
        descriptor.setBootstrapClassName(bootstrap.getClass().getName());
        InstallationContextImpl installation = new InstallationContextImpl(descriptor);
        // The install root is a folder named after the component under java.io.tmpdir, so every
        // run uses the same path.
        installation.setInstallRoot(new File(System.getProperty("java.io.tmpdir"), name));
        bootstrap.init(installation);
        bootstrap.onInstall();
        bootstrap.cleanUp();
        container.activateComponent(component, name);
        components.put(name, component);
        designs.add(design);
    }

    /**
     * Handles arguments left to right, and each option consumes its operand through ++i. --send
     * takes every remaining argument as a part and returns, so it has to come last. The first
     * argument that matches no form prints usage and stops the loop, but units deployed before it
     * stay deployed.
     */
    void run(String[] args, PrintStream out) throws Exception {
        for (int i = 0; i < args.length; i++) {
            // A limit of 3 splits only on the first two ':' or '=' characters, so the value keeps
            // later ones. "faulthandler:faultendpointservicename={urn:example:units}OtherService"
            // gives unit, property, and the whole QName. With fewer than two separators the
            // argument falls through to the usage branch.
            if (args[i].equals("--set") && i + 1 < args.length && args[i + 1].split("[:=]", 3).length == 3) {
                String[] set = args[++i].split("[:=]", 3);
                set(set[0], set[1], set[2]);
                // Printing after the change shows the new value among the unit's properties.
                print(unit(set[0]), out);
            } else if (args[i].equals("--describe") && i + 1 < args.length) {
                out.print(describe(args[++i]));
            } else if (args[i].equals("--send") && i + 3 < args.length) {
                MessageExchange exchange = send(args[i + 1], args[i + 2], Arrays.asList(args).subList(i + 3, args.length));
                print(exchange, out);
                // The exchange is printed before `done`, so the printed status is the one the
                // exchange came back with.
                done(exchange);
                return;
            } else if (!args[i].startsWith("--") && args[i].indexOf('=') > 0) {
                String component = args[i].substring(0, args[i].indexOf('='));
                print(deploy(component, new File(args[i].substring(component.length() + 1))), out);
            } else {
                out.println(USAGE);
                return;
            }
        }
    }

    /**
     * Runs the JBI unit lifecycle (deploy, init, start) with the absolute folder path. The result
     * is the unit the manager now holds under the folder's name. An unknown component name throws
     * before anything is deployed.
     */
    public ServiceUnit deploy(String componentName, File folder) throws Exception {
        CbComponent component = components.get(componentName);
        if (component == null) {
            throw new IllegalArgumentException("No component " + componentName + " in " + components.keySet());
        }
        CbServiceUnitManager manager = (CbServiceUnitManager) component.getServiceUnitManager();
        // Uses the canonical name, so "units/echo/." still names the unit "echo".
        String name = folder.getCanonicalFile().getName();
        manager.deploy(name, folder.getAbsolutePath());
        manager.init(name, folder.getAbsolutePath());
        manager.start(name);
        return manager.getServiceUnit(name);
    }

    /**
     * Returns the first match in install order, so if two components hold units with the same
     * name, the earlier-installed component's unit wins. No match throws instead of returning
     * null.
     */
    public ServiceUnit unit(String name) {
        for (CbComponent component : components.values()) {
            ServiceUnit unit = ((CbServiceUnitManager) component.getServiceUnitManager()).getServiceUnit(name);
            if (unit != null) {
                return unit;
            }
        }
        throw new IllegalArgumentException("No service unit " + name);
    }

    /**
     * Applies the change to every endpoint of the unit. The property name is passed on unchanged,
     * so matching it is up to the endpoint.
     */
    public void set(String unitName, String property, String value) {
        for (CbEndpoint endpoint : unit(unitName).getEndpoints()) {
            endpoint.setPropertyValues(new String[][] {{property, value}});
        }
    }

    /**
     * Sends one message to SERVICE ({namespace}local) and returns the exchange as it came back.
     */
    public MessageExchange send(String service, String mep, List<String> parts) throws Exception {
        // The pattern must be one of these three exact lower-case strings.
        MessageExchange exchange;
        if (mep.equals("in-only")) {
            exchange = client.createInOnlyExchange();
        } else if (mep.equals("robust-in-only")) {
            exchange = client.createRobustInOnlyExchange();
        } else if (mep.equals("in-out")) {
            exchange = client.createInOutExchange();
        } else {
            throw new IllegalArgumentException("No exchange pattern " + mep + ": " + USAGE);
        }
        // QName.valueOf reads the {namespace}local form.
        exchange.setService(QName.valueOf(service));
        NormalizedMessage in = exchange.getMessage("in");
        NormalizedMessageHandler records = new NormalizedMessageHandler(in);
        // Parts are handled in argument order, and records are added in that order. '@' is checked
        // before '=', so "@a=b.txt" is an attachment, while "dir=x/order.xml" becomes a property
        // named dir.
        for (String part : parts) {
            // Path with any leading '@' removed; the attachment is named by the file's last name
            // element.
            File file = new File(part.substring(part.startsWith("@") ? 1 : 0));
            if (part.startsWith("@")) {
                in.addAttachment(file.getName(), new DataHandler(new FileDataSource(file)));
            } else if (part.indexOf('=') > 0) {
                in.setProperty(part.substring(0, part.indexOf('=')), part.substring(part.indexOf('=') + 1));
            } else if (part.endsWith(".xml")) {
                records.addRecord(Dom.sourceToDOMSource(new StreamSource(file)));
            } else {
                // Non-XML files are read whole as one text record.
                records.addRecord(new StringSource(Files.readString(file.toPath())));
            }
        }
        // Message content is built once, after every record has been added.
        records.generateMessageContent();
        // Blocks until the exchange comes back, so the caller sees its final state.
        client.sendSync(exchange);
        return exchange;
    }

    /**
     * Ends an exchange that came back with an out message or a fault.
     */
    public void done(MessageExchange exchange) throws Exception {
        // Only an ACTIVE exchange still needs ending; a DONE or ERROR one is left as it is.
        if (exchange.getStatus() == ExchangeStatus.ACTIVE) {
            client.done(exchange);
        }
    }

    /**
     * For each design in install order, writes its header, each wizard page with its properties,
     * then the endpoint and service name for each role. A default or choices list appears only
     * when it is not null. The unit name goes to the design as a supplier: for "Orders", the tests
     * expect Orders_Provider and Orders_Service.
     */
    public String describe(String unitName) {
        StringBuilder text = new StringBuilder();
        for (BaseCustComponent design : designs) {
            text.append(design.getName()).append(" (").append(design.getComponentName()).append(")\n")
                    .append("  componentURI: ").append(design.getComponentURI()).append("\n")
                    .append("  description: ").append(design.getDescription()).append("\n")
                    .append("  vendor: ").append(design.getVendor()).append(", version ").append(design.getVersion())
                    .append("\n  role: ").append(design.getRole()).append(", provider MEP ")
                    .append(design.getProviderDefaultMep()).append(", consumer MEP ")
                    .append(design.getConsumerDefaultMep()).append("\n");
            for (BaseCustWizard page : design.getWizardPages()) {
                text.append("  page ").append(page.getRole()).append(" \"").append(page.getTitle()).append("\"\n");
                for (CustProperty property : page.getProperties()) {
                    text.append("    ").append(property.getKind()).append(" ").append(property.getName());
                    if (property.getDefaultValue() != null) {
                        text.append(" default=").append(property.getDefaultValue());
                    }
                    if (property.getChoices() != null) {
                        text.append(" choices=").append(String.join("|", property.getChoices()));
                    }
                    text.append("\n");
                }
            }
            // BOTH expands to a CONSUMER line followed by a PROVIDER line.
            Role[] roles = design.getRole() == Role.BOTH ? new Role[] {Role.CONSUMER, Role.PROVIDER}
                    : new Role[] {design.getRole()};
            for (Role role : roles) {
                text.append("  ").append(role).append(": endpoint ").append(design.getEndpointName(role, () -> unitName))
                        .append(", service ").append(design.getServiceName(role, () -> unitName)).append("\n");
            }
        }
        return text.toString();
    }

    /**
     * One line per endpoint with its unit, service, endpoint and role (a null role prints as "no
     * role"), then each gettable property indented as name=value. Tests match this layout.
     */
    static void print(ServiceUnit unit, PrintStream out) {
        for (CbEndpoint endpoint : unit.getEndpoints()) {
            String role = endpoint.getRole() == null ? "no role"
                    : endpoint.getRole() == MessageExchange.Role.PROVIDER ? "provider" : "consumer";
            out.println(unit.getName() + ": " + endpoint.getService() + " " + endpoint.getEndpoint() + " " + role);
            for (CbEndpointProperty property : endpoint.getGetableProperties()) {
                out.println("  " + property.getName() + "=" + property.getValue());
            }
        }
    }

    /**
     * Prints the status and bracketed exchange properties, then out, fault and error, each only
     * when present and each independently of the others.
     */
    static void print(MessageExchange exchange, PrintStream out) throws Exception {
        out.println("exchange " + exchange.getExchangeId() + ": " + exchange.getStatus());
        for (Object name : exchange.getPropertyNames()) {
            out.println("  [" + name + "]" + exchange.getProperty((String) name));
        }
        if (exchange.getMessage("out") != null) {
            out.print("out:\n" + DumpNormalizedMessage.dump(exchange.getMessage("out")));
        }
        if (exchange.getFault() != null) {
            out.print("fault:\n" + DumpNormalizedMessage.dump(exchange.getFault()));
        }
        if (exchange.getError() != null) {
            out.println("error: " + exchange.getError());
        }
    }
}
