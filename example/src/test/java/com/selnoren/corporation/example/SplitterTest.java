/*
 * Exercises the splitter service units end to end: the echo unit is deployed as the target,
 * exchanges are sent through the splitter or X12 splitter service, and the test checks the
 * sender's exchange and what the target received. A received copy is checked for its pattern,
 * content, properties, attachments and exchange properties. Other tests change settings at run
 * time, through example.run with --set options or through an endpoint's property index, and then
 * check where messages go. The last two tests call X12SplitterUtil directly and deploy nothing.
 */
package com.selnoren.corporation.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.NormalizedMessageHandler;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.StringSource;
import com.selnoren.corporation.component.x12splitter.processors.X12SplitterUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.InOnly;
import javax.jbi.messaging.MessageExchange;
import javax.xml.namespace.QName;

import org.apache.servicemix.client.DefaultServiceMixClient;
import org.junit.Test;

public class SplitterTest extends ExampleTestBase {
    /**
     * Text that each copy forwarded from order.xml must contain.
     */
    static final String ORDER = "<order id=\"1\"><item>pen</item></order>";

    /**
     * The echo unit is deployed first so that the splitter's target service exists; the
     * replacements are pairs, each text followed by what replaces it, as the calls below use them.
     */
    private void deploySplitter(String... replacements) throws Exception {
        deploy("CustEcho-SE", "echo");
        deployVariant("CustInOnlySplitter-SE", "splitter", "splitter", replacements);
    }

    @Test
    public void inOnlyMessagesReachTheTargetAsRobustInOnlyCopiesSentSyncOrNot() throws Exception {
        deploySplitter();
        // The first send uses the deployed settings; the second runs after UseSendSync is switched
        // off, and both must still end DONE. A name=value argument becomes a message property and
        // an @ file becomes an attachment, as the checks below show.
        assertEquals(ExchangeStatus.DONE, send("SplitterService", "in-only", "order.xml", "customer=ACME", "@note.txt").getStatus());
        example.set("splitter", "UseSendSync", "false");
        assertEquals(ExchangeStatus.DONE, send("SplitterService", "in-only", "order.xml", "customer=ACME", "@note.txt").getStatus());
        List<Received> copies = receivedBy("EchoService");
        // One copy per send; each arrives as robust-in-only even though the sender used in-only.
        assertEquals(2, copies.size());
        for (Received copy : copies) {
            assertEquals("robust-in-only", copy.pattern);
            assertTrue(copy.content.contains(ORDER));
            assertEquals("ACME", copy.properties.get("customer"));
            assertEquals(list("note.txt"), copy.attachments);
        }
    }

    @Test
    public void inOutRequestsAreForwardedAndAnsweredWithTheirInput() throws Exception {
        deploySplitter();
        MessageExchange exchange = send("SplitterService", "in-out", "order.xml", "note.txt", "customer=ACME");
        // A second file sent without @ becomes a second record; the order element gains xmlns=""
        // because it is written inside the namespaced records element.
        String records = "<records xmlns=\"urn:nmhandler:records\"><record><order id=\"1\" xmlns=\"\"><item>pen</item>"
                + "</order></record><record>first line\n</record></records>";
        // The reply's out message ends with the same records that were sent, so an in-out request
        // is answered with its input.
        assertTrue(DumpNormalizedMessage.dumpBrief(exchange.getMessage("out")).endsWith(records));
        assertEquals("ACME", exchange.getMessage("out").getProperty("customer"));
        assertTrue(receivedBy("EchoService").get(0).content.endsWith(records));

        deploy("CustInOnlySplitter-SE", "faulty-splitter");
        // The target is switched at run time to a unit that answers with a fault, which must reach
        // the sender in place of an out message.
        example.set("splitter", "TargetEndpointServiceName", NS + "FaultySplitterService");
        exchange = send("SplitterService", "in-out", "order.xml");
        assertEquals(null, exchange.getMessage("out"));
        assertTrue(exchange.getFault() != null);
        // awaitQuiet runs before closed is read, so the faulty service's name is checked only once
        // the container is quiet.
        example.awaitQuiet();
        assertEquals(list(NS + "FaultySplitterService"), closed);
    }

    @Test
    public void splitRecordsSendsOneExchangePerRecordInOrder() throws Exception {
        // Turns SplitRecords on in the deployed unit's configuration.
        deploySplitter("SplitRecords=\"false\"", "SplitRecords=\"true\"");
        // The exchange is built by hand so that it can carry three records plus an exchange
        // property and a message property.
        DefaultServiceMixClient client = new DefaultServiceMixClient(example.container);
        InOnly exchange = client.createInOnlyExchange();
        exchange.setService(QName.valueOf(NS + "SplitterService"));
        exchange.setProperty("batch", "7");
        exchange.getInMessage().setProperty("customer", "ACME");
        NormalizedMessageHandler records = new NormalizedMessageHandler(exchange.getInMessage());
        for (String record : new String[] {"one", "two", "three"}) {
            records.addRecord(new StringSource(record));
        }
        // Writes the three added records into the in message's content before the send.
        records.generateMessageContent();
        client.sendSync(exchange);
        List<Received> copies = receivedBy("EchoService");
        assertEquals(3, copies.size());
        for (int i = 0; i < 3; i++) {
            // Each copy carries exactly one record, in the order they were added, together with
            // both the message property and the exchange property.
            assertEquals(new String[] {"one", "two", "three"}[i], copies.get(i).content);
            assertEquals("ACME", copies.get(i).properties.get("customer"));
            assertEquals("7", copies.get(i).exchangeProperties.get("batch"));
        }
    }

    @Test
    public void splitterSettingsAreShownAndChangedAtRunTime() throws Exception {
        deploySplitter();
        deployVariant("CustEcho-SE", "echo", "other", "EchoService", "OtherService");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The option keys are lower case and the value is padded and upper case, yet the printed
        // settings show the proper names and the value true.
        example.run(new String[] {"--set", "splitter:targetendpointservicename=" + NS + "OtherService",
                "--set", "splitter:splitrecords= TRUE "}, new PrintStream(printed));
        // The settings print in this order, so the target is property index 0 and UseSendSync is
        // index 2.
        assertTrue(printed.toString().endsWith("  TargetEndpointServiceName=" + NS
                + "OtherService\n  SplitRecords=true\n  UseSendSync=true\n"));
        // Turns UseSendSync off through index 2 and reads it back.
        example.unit("splitter").getEndpoints().get(0).setPropertyValue(2, "false");
        assertEquals("false", example.unit("splitter").getEndpoints().get(0).getPropertyValue(2));
        send("SplitterService", "in-only", "order.xml", "note.txt");
        assertEquals(0, receivedBy("EchoService").size());
        // With SplitRecords on, the two records from order.xml and note.txt arrive as two copies,
        // all at the new target.
        assertEquals(2, receivedBy("OtherService").size());
        // The variant drops the TargetEndpointServiceName attribute and renames the service; the
        // unset target then reads as an empty string.
        deployVariant("CustInOnlySplitter-SE", "splitter", "notarget", " TargetEndpointServiceName=\"tns:EchoService\"", "",
                "SplitterService", "NoTargetService");
        assertEquals("", example.unit("notarget").getEndpoints().get(0).getPropertyValue(0));
    }

    @Test
    public void anX12InterchangeReachesTheDestinationOneTransactionSetEach() throws Exception {
        deploy("CustEcho-SE", "echo");
        deploy("CustX12Splitter-SE", "x12");
        MessageExchange exchange = send("X12SplitterService", "in-only", "orders.x12");
        assertEquals(ExchangeStatus.DONE, exchange.getStatus());
        List<Received> pieces = receivedBy("EchoService");
        // The interchange holds two PO transaction sets and two IN transaction sets, and it
        // becomes four pieces.
        assertEquals(4, pieces.size());
        String isa = "ISA*00*          *00*          *ZZ*A1STORES       *ZZ*LEXINGTON      *020115*0900*U*00400*000000005*0*T*>~";
        for (int i = 0; i < 4; i++) {
            Received piece = pieces.get(i);
            assertEquals("in-only", piece.pattern);
            // Every piece keeps the sender's exchange id as ParentMessageExchangeID.
            assertEquals(exchange.getExchangeId(), piece.exchangeProperties.get("ParentMessageExchangeID"));
            // Pieces 0 and 1 sit in the PO group and pieces 2 and 3 in the IN group, each under
            // the same ISA header.
            assertTrue(piece.content.startsWith(isa + "GS*" + (i < 2 ? "PO" : "IN")));
            // Control numbers run 0001 to 0004: ST*850 for the first two pieces and ST*810 for the
            // last two.
            assertTrue(piece.content.contains("ST*8" + (i < 2 ? "50" : "10") + "*000" + (i + 1) + "~"));
            // The GE and IEA trailers keep their counts from the interchange; only the group
            // control number, 1 or 2, differs.
            assertTrue(piece.content.endsWith("~GE*2*" + (i < 2 ? 1 : 2) + "~IEA*2*000000005~"));
            // Exactly one ST segment per piece.
            assertEquals(1, piece.content.split("~ST\\*").length - 1);
        }
    }

    @Test
    public void x12SplitterDestinationIsShownAndChangedAtRunTime() throws Exception {
        deploy("CustEcho-SE", "echo");
        deployVariant("CustEcho-SE", "echo", "other", "EchoService", "OtherService");
        deploy("CustX12Splitter-SE", "x12");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The lower-case key still sets destinationServiceName, which is property index 0 below.
        example.run(new String[] {"--set", "x12:destinationservicename=" + NS + "OtherService"}, new PrintStream(printed));
        assertTrue(printed.toString().endsWith("  destinationServiceName=" + NS + "OtherService\n"));
        send("X12SplitterService", "in-only", "orders.x12");
        assertEquals(0, receivedBy("EchoService").size());
        assertEquals(4, receivedBy("OtherService").size());
        example.unit("x12").getEndpoints().get(0).setPropertyValue(0, NS + "EchoService");
        assertEquals(NS + "EchoService", example.unit("x12").getEndpoints().get(0).getPropertyValue(0));
        // Without the destinationServiceName attribute, the destination reads as an empty string.
        deployVariant("CustX12Splitter-SE", "x12", "nodest", " destinationServiceName=\"tns:EchoService\"", "",
                "X12SplitterService", "NoDestService");
        assertEquals("", example.unit("nodest").getEndpoints().get(0).getPropertyValue(0));
    }

    @Test
    public void anX12MessageOfXmlFailsWithoutSendingAnything() throws Exception {
        deploy("CustEcho-SE", "echo");
        deploy("CustX12Splitter-SE", "x12");
        // An XML record sent after the X12 one makes the whole exchange fail, and the check on
        // EchoService shows that no piece was sent before the failure.
        MessageExchange exchange = send("X12SplitterService", "in-only", "orders.x12", "order.xml");
        assertEquals(ExchangeStatus.ERROR, exchange.getStatus());
        assertEquals(0, receivedBy("EchoService").size());

        deploy("CustInOnlySplitter-SE", "faulty-splitter");
        // A destination that answers with a fault also ends the sender's exchange in ERROR.
        example.set("x12", "destinationServiceName", NS + "FaultySplitterService");
        assertEquals(ExchangeStatus.ERROR, send("X12SplitterService", "in-only", "orders.x12").getStatus());
    }

    /**
     * The timeout stops the test if an in-out request that is never answered leaves the send
     * waiting.
     */
    @Test(timeout = 60000)
    public void anInOutRequestLeftWithoutAnswerEndsInAnError() throws Exception {
        deploy("CustEcho-SE", "echo");
        deploy("CustX12Splitter-SE", "x12");
        MessageExchange exchange = send("X12SplitterService", "in-out", "orders.x12");
        assertEquals(ExchangeStatus.ERROR, exchange.getStatus());
        // The X12 splitter sends nothing for an in-out request; it ends the exchange with this
        // error instead.
        assertTrue(exchange.getError().getMessage().startsWith("No out message was given"));
        assertEquals(0, receivedBy("EchoService").size());
    }

    @Test
    public void x12SplitterUtilPrintsTheSplitOfItsSample() throws Exception {
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured while main runs and restored in finally, even if main
        // throws.
        System.setOut(new PrintStream(printed));
        try {
            X12SplitterUtil.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        String text = printed.toString();
        // Each of the four sample transaction sets must appear as its own ST segment.
        for (String transaction : new String[] {"aaaaaaaa", "bbbbbbbb", "cccccccc", "dddddddd"}) {
            assertTrue(text.contains("~ST*" + transaction + "~"));
        }
    }

    @Test
    public void aGroupsSecondTransactionKeepsItsOwnGroupEnvelope() throws Exception {
        // Relative path, so the test depends on running from the folder that holds messages.
        String x12 = Files.readString(Path.of("messages", "orders.x12"));
        List<String> pieces = X12SplitterUtil.splitX12(x12);
        // A line break after each segment terminator does not change the pieces.
        assertEquals(pieces, X12SplitterUtil.splitX12(x12.replace("~", "~\r\n")));
        assertEquals(4, pieces.size());
        String fourth = pieces.get(3);
        // The second transaction of the IN group keeps that group's GS header and its own ST
        // number.
        assertTrue(fourth.contains("~GS*IN*A1STORES*LEXINGTON*20020115*0900*2*X*004010~ST*810*0004~"));
        assertTrue(fourth.contains("~SE*4*0004~GE*2*2~IEA*"));
        // Nothing of the IN group's first transaction (0003) and nothing of the PO group may leak
        // into the fourth piece.
        assertTrue(!fourth.contains("0003") && !fourth.contains("GS*PO"));
    }
}
