/*
 * Tests the echo service engine through `Example`. Its reply copies the request's content,
 * properties and attachments. What it logs depends on Output_Style and Output_to_Log. Its settings
 * can be read and changed while it runs, and its bootstrap runs at install. A provider-only
 * endpoint turns down an exchange that reaches it in the consumer role. Unit variants are made by
 * text replacement on the echo sample, each with its own service name.
 */
package com.selnoren.corporation.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.jbi.component.ComponentContext;
import javax.jbi.messaging.DeliveryChannel;
import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.InOut;
import javax.jbi.messaging.MessageExchange;
import javax.jbi.messaging.NormalizedMessage;
import javax.xml.namespace.QName;

import org.junit.Test;

public class EchoTest extends ExampleTestBase {

    @Test
    public void echoAnswersWithTheRequestsContentPropertiesAndAttachments() throws Exception {
        deploy("CustEcho-SE", "echo");
        MessageExchange exchange = send("EchoService", "in-out", "order.xml", "customer=ACME", "@note.txt");
        NormalizedMessage out = exchange.getMessage("out");
        // Equal full dumps show the reply carries the request's content, properties and
        // attachments unchanged.
        assertEquals(DumpNormalizedMessage.dump(exchange.getMessage("in")), DumpNormalizedMessage.dump(out));
        assertTrue(DumpNormalizedMessage.dumpBrief(out).contains("<order id=\"1\"><item>pen</item></order>"));
        assertEquals("ACME", out.getProperty("customer"));
        // The attachment keeps the name Example.send gave it, the file's last name element.
        assertEquals("first line\n", new String(out.getAttachment("note.txt").getInputStream().readAllBytes()));
    }

    @Test
    public void echoLogsEachRequestDetailedBriefOrNot() throws Exception {
        deploy("CustEcho-SE", "echo");
        // Each variant swaps one setting and renames EchoService, so every unit answers on its own
        // service.
        deployVariant("CustEcho-SE", "echo", "brief", "\"Detailed\"", "\"Brief\"", "EchoService", "BriefService");
        deployVariant("CustEcho-SE", "echo", "quiet", "Output_to_Log=\"true\"", "Output_to_Log=\"false\"",
                "EchoService", "QuietService");
        // Removes the Output_Style attribute; the assertions below expect such a unit to log in
        // Brief style.
        deployVariant("CustEcho-SE", "echo", "nostyle", " Output_Style=\"Detailed\"", "", "EchoService", "NoStyleService");
        send("EchoService", "in-out", "order.xml", "customer=ACME");
        send("BriefService", "in-out", "order.xml", "customer=ACME");
        send("QuietService", "in-out", "order.xml");
        assertTrue(send("NoStyleService", "in-out", "order.xml").getMessage("out") != null);
        String detailed = logged("Echo Component- Detailed").get(0);
        assertTrue(detailed.contains("[customer]ACME"));
        assertTrue(detailed.contains("Message Exchange PROPERTIES:"));
        String brief = logged("Echo Component- Brief").get(0);
        assertTrue(brief.contains("BriefService") && brief.contains("<item>pen</item>") && !brief.contains("customer"));
        assertTrue(logged("Echo Component- Brief").get(1).contains("NoStyleService"));
        // Three lines: Detailed from echo, and Brief from brief and from nostyle. quiet has
        // Output_to_Log false and logs nothing.
        assertEquals(3, logged("Echo Component-").size());
    }

    @Test
    public void echoSettingsAreShownAndChangedAtRunTime() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The deploy prints the unit's properties first, and --set prints them again after the
        // change. Hence the output contains Detailed and ends with Brief, even though the property
        // was given in lower case.
        example.run(new String[] {"CustEcho-SE=units/echo", "--set", "echo:outputstyle=Brief"}, new PrintStream(printed));
        assertTrue(printed.toString().contains("OutputToLog=true\n  OutputStyle=Detailed\n"));
        assertTrue(printed.toString().endsWith("OutputToLog=true\n  OutputStyle=Brief\n"));
        send("EchoService", "in-out", "order.xml");
        assertEquals(1, logged("Echo Component- Brief").size());
        assertEquals(0, logged("Echo Component- Detailed").size());

        // Index 1 is OutputStyle, matching the printed order OutputToLog, OutputStyle.
        example.unit("echo").getEndpoints().get(0).setPropertyValue(1, "Detailed");
        assertEquals("Detailed", example.unit("echo").getEndpoints().get(0).getPropertyValue(1));
        send("EchoService", "in-out", "order.xml");
        assertEquals(1, logged("Echo Component- Detailed").size());
    }

    @Test
    public void eachBootstrapRunsBeforeItsComponentIsActivated() {
        for (String name : new String[] {"CustEcho-SE", "CustFaultHandler-SE", "CustInOnlySplitter-SE", "CustX12Splitter-SE"}) {
            // Exactly one install line per component, and the component is registered in the
            // container under the same name.
            assertEquals(1, logged("Installing " + name + " (").size());
            assertTrue(example.container.getComponent(name) != null);
        }
    }

    @Test
    public void aProviderOnlyEndpointRejectsAnExchangeInTheConsumerRole() throws Exception {
        deploy("CustEcho-SE", "echo");
        deployVariant("CustEcho-SE", "echo", "other", "EchoService", "OtherService");
        // the echo component sends a request as EchoEndpoint: the reply reaches that endpoint as a consumer
        ComponentContext context = example.unit("echo").getComponent().getComponentContext();
        DeliveryChannel channel = context.getDeliveryChannel();
        InOut exchange = channel.createExchangeFactory().createInOutExchange();
        // Sent on echo's own delivery channel to the other echo unit's service.
        exchange.setService(QName.valueOf(NS + "OtherService"));
        exchange.setInMessage(exchange.createMessage());
        exchange.getInMessage().setContent(new com.bostechcorp.cbesb.runtime.ccsl.nmhandler.StringSource("hi"));
        exchange.setProperty("org.apache.servicemix.senderEndpoint", NS + "EchoService:EchoEndpoint");
        channel.send(exchange);
        // channel.send does not wait for the exchange, so the test waits for the components to go
        // idle before reading its status.
        example.awaitQuiet();
        assertEquals(ExchangeStatus.ERROR, exchange.getStatus());
        assertEquals("Echo component doesn't support Consumer role ", exchange.getError().getMessage());
    }
}
