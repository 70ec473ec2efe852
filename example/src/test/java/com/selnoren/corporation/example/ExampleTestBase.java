/*
 * Shared setup for the example tests. Before each test it hooks a log4j appender on the root
 * logger, creates an `Example`, adds an exchange listener to its container, then starts it; after
 * each test it stops the example and removes the appender. The listener keeps a snapshot of every
 * request a provider accepts while ACTIVE, and the service of every exchange that comes back DONE
 * to its provider. The helpers deploy sample units from "units" or edited copies in a temporary
 * folder, send files from "messages", and search the captured requests and log lines.
 */
package com.selnoren.corporation.example;

import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.apache.servicemix.jbi.event.ExchangeEvent;
import org.apache.servicemix.jbi.event.ExchangeListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the example's container for each test, records every request that a provider accepts
 * and every log line.
 */
public abstract class ExampleTestBase {
    /**
     * Namespace in QName string form; local service names from the tests are prefixed with it.
     */
    static final String NS = "{urn:example:units}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected Example example;
    /**
     * Container threads fill these lists through the listener and the appender, so they are
     * synchronized, and helpers lock them while iterating.
     */
    protected final List<Received> received = Collections.synchronizedList(new ArrayList<Received>());
    protected final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** The services of the exchanges that came back done to their provider. */
    protected final List<String> closed = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Stores each event as "logger: message", which `logged` searches; no layout is used.
     */
    private final AppenderSkeleton appender = new AppenderSkeleton() {
        protected void append(LoggingEvent event) {
            log.add(event.getLoggerName() + ": " + event.getRenderedMessage());
        }

        public void close() {
        }

        public boolean requiresLayout() {
            return false;
        }
    };

    /** A request as its provider accepted it. */
    static class Received {
        String service;
        String pattern;
        String content;
        Map<String, Object> properties = new HashMap<String, Object>();
        Map<String, Object> exchangeProperties = new HashMap<String, Object>();
        List<String> attachments = new ArrayList<String>();
    }

    @Before
    public void startExample() throws Exception {
        Logger.getRootLogger().addAppender(appender);
        example = new Example();
        // Added before `start`, so it is in place before the first exchange.
        example.container.addListener(new ExchangeListener() {
            public void exchangeSent(ExchangeEvent event) {
            }

            public void exchangeAccepted(ExchangeEvent event) {
                MessageExchange exchange = event.getExchange();
                // A provider accepting an ACTIVE exchange is a request arriving; accepting a DONE
                // one means the exchange was closed back to it.
                if (exchange.getRole() == MessageExchange.Role.PROVIDER && exchange.getStatus() == ExchangeStatus.ACTIVE) {
                    received.add(record(exchange));
                } else if (exchange.getRole() == MessageExchange.Role.PROVIDER && exchange.getStatus() == ExchangeStatus.DONE) {
                    closed.add(exchange.getService().toString());
                }
            }
        });
        example.start();
    }

    @After
    public void stopExample() throws Exception {
        example.stop();
        Logger.getRootLogger().removeAppender(appender);
    }

    /**
     * Copies what the tests check, since the exchange object keeps changing after it is accepted.
     */
    private static Received record(MessageExchange exchange) {
        Received r = new Received();
        r.service = exchange.getService().toString();
        // Keeps only the last path segment of the pattern URI, e.g. ".../robust-in-only" becomes
        // "robust-in-only".
        r.pattern = exchange.getPattern().toString().replaceAll(".*/", "");
        NormalizedMessage in = exchange.getMessage("in");
        try {
            r.content = DumpNormalizedMessage.dumpBrief(in);
        } catch (Exception e) {
            r.content = e.toString();
        }
        for (Object name : in.getPropertyNames()) {
            r.properties.put((String) name, in.getProperty((String) name));
        }
        for (Object name : exchange.getPropertyNames()) {
            r.exchangeProperties.put((String) name, exchange.getProperty((String) name));
        }
        for (Object name : in.getAttachmentNames()) {
            r.attachments.add((String) name);
        }
        return r;
    }

    /** The requests that SERVICE (local name) accepted, in order. */
    protected List<Received> receivedBy(String service) throws InterruptedException {
        // Waits for idle first, so requests still in flight are recorded before filtering.
        example.awaitQuiet();
        List<Received> found = new ArrayList<Received>();
        synchronized (received) {
            for (Received r : received) {
                if (r.service.equals(NS + service)) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    /**
     * Deploys the sample folder as is, so the unit is named after that folder.
     */
    protected void deploy(String component, String unit) throws Exception {
        example.deploy(component, new File("units", unit));
    }

    /**
     * Deploys a copy of a sample unit under a new name, with each pair of strings replaced in its
     * files.
     */
    protected void deployVariant(String component, String unit, String name, String... replacements)
            throws Exception {
        Path copy = folder.getRoot().toPath().resolve(name);
        // Each regular file is copied as text, with the pairs applied in order, so a later pair
        // sees the result of earlier ones. e.g. ("EchoService", "OtherService") renames every
        // occurrence in every file.
        for (Path file : Files.walk(new File("units", unit).toPath()).filter(Files::isRegularFile).toArray(Path[]::new)) {
            String text = Files.readString(file);
            for (int i = 0; i < replacements.length; i += 2) {
                text = text.replace(replacements[i], replacements[i + 1]);
            }
            // Mirrors the file's relative path under the temporary folder `name`, which
            // Example.deploy then uses as the unit name.
            Path target = copy.resolve(new File("units", unit).toPath().relativize(file));
            Files.createDirectories(target.getParent());
            Files.writeString(target, text);
        }
        example.deploy(component, copy.toFile());
    }

    protected MessageExchange send(String service, String mep, String... parts) throws Exception {
        List<String> paths = new ArrayList<String>();
        for (String part : parts) {
            boolean attachment = part.startsWith("@");
            paths.add(part.contains("=") ? part : (attachment ? "@" : "") + "messages/" + part.substring(attachment ? 1 : 0));
        }
        return example.send(NS + service, mep, paths);
    }

    /**
     * Log lines containing the text as a substring, in the order they were logged.
     */
    protected List<String> logged(String text) {
        List<String> found = new ArrayList<String>();
        synchronized (log) {
            for (String line : log) {
                if (line.contains(text)) {
                    found.add(line);
                }
            }
        }
        return found;
    }

    static List<String> list(String... items) {
        return Arrays.asList(items);
    }
}
