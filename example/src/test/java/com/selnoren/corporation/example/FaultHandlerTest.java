/*
 * Tests the fault handler service engine placed in front of an echo unit or a splitter unit that
 * faults. It covers forwarding and the returned reply, the fault notice sent to the fault endpoint
 * with its Fault.* metadata, in-out fault exchanges, and the fault used as the notice's content.
 * It also covers robust-in-only callers, settings changed at run time, and a missing or absent
 * target. Faults are read back with FaultHandler, which the last test also checks directly against
 * a SOAP fault and an exception fault.
 */
package com.selnoren.corporation.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bostechcorp.cbesb.common.util.Dom;
import com.bostechcorp.cbesb.runtime.ccsl.lib.DumpNormalizedMessage;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.FaultHandler;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringReader;
import java.util.List;

import javax.jbi.messaging.ExchangeStatus;
import javax.jbi.messaging.MessageExchange;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;

public class FaultHandlerTest extends ExampleTestBase {
    /**
     * The order from messages/order.xml as it appears in message dumps.
     */
    static final String ORDER = "<order id=\"1\"><item>pen</item></order>";

    /** Echo and faulting splitter units, and a fault handler whose target is TARGET. */
    private void deployFaultHandler(String target, String... replacements) throws Exception {
        deploy("CustEcho-SE", "echo");
        deploy("CustInOnlySplitter-SE", "faulty-splitter");
        String[] all = new String[replacements.length + 2];
        all[0] = "\"u:FaultySplitterService\" endpoint-name=\"FaultySplitterEndpoint\"";
        all[1] = "\"u:" + target + "\"";
        System.arraycopy(replacements, 0, all, 2, replacements.length);
        deployVariant("CustFaultHandler-SE", "faulthandler", "faulthandler", all);
    }

    /**
     * Expects the exchange to carry a fault; its content is parsed as a SOAP fault.
     */
    private static FaultHandler fault(MessageExchange exchange) throws Exception {
        return new FaultHandler(Dom.sourceToDOMSource(exchange.getFault().getContent()));
    }

    @Test
    public void aRequestIsForwardedToTheTargetAndItsReplyReturned() throws Exception {
        deployFaultHandler("EchoService");
        MessageExchange exchange = send("FaultHandlerService", "in-out", "order.xml", "customer=ACME");
        assertTrue(DumpNormalizedMessage.dumpBrief(exchange.getMessage("out")).contains(ORDER));
        assertEquals("ACME", exchange.getMessage("out").getProperty("customer"));
        // The reply carries the handler's own endpoint as its sender.
        assertEquals(NS + "FaultHandlerService:FaultHandlerEndpoint",
                exchange.getProperty("org.apache.servicemix.senderEndpoint"));
        assertEquals(1, receivedBy("EchoService").size());
        // Only the forward to echo shows up as closed, because the test never ends its own
        // exchange with `done`.
        assertEquals(list(NS + "EchoService"), closed);
    }

    @Test
    public void aTargetFaultGoesToTheFaultEndpointAsReliableInWithItsMetadata() throws Exception {
        deployFaultHandler("FaultySplitterService");
        MessageExchange exchange = send("FaultHandlerService", "in-out", "order.xml", "customer=ACME");
        assertEquals(NS + "FaultySplitterService:FaultySplitterEndpoint", fault(exchange).getEndpointString());
        // With the default settings, the fault notice reaches echo as robust-in-only. It carries
        // the original content and properties, and the fault as Fault.* exchange properties.
        Received notice = receivedBy("EchoService").get(0);
        assertEquals("robust-in-only", notice.pattern);
        assertTrue(notice.content.contains(ORDER));
        assertEquals("ACME", notice.properties.get("customer"));
        assertTrue(((String) notice.exchangeProperties.get("Fault.XML")).contains("<env:Fault"));
        assertEquals("env:Receiver", notice.exchangeProperties.get("Fault.Code"));
        assertTrue(((String) notice.exchangeProperties.get("Fault.Reason")).startsWith("Could not find route"));
        assertTrue(((String) notice.exchangeProperties.get("Fault.Detail")).contains("<ex:ClassName>"));
        assertEquals("javax.jbi.messaging.MessagingException", notice.exchangeProperties.get("Fault.Exception.Classname"));
        assertEquals("false", notice.exchangeProperties.get("Fault.Exception.Recoverable"));
        assertEquals(NS + "FaultySplitterService:FaultySplitterEndpoint", notice.exchangeProperties.get("Fault.Exception.Endpoint"));
        assertTrue(((String) notice.exchangeProperties.get("Fault.Exception.StackTrace")).contains("InOnlySplitterProviderProcessor"));
    }

    @Test
    public void withAnInOutFaultExchangeTheCallerGetsTheFaultEndpointsAnswer() throws Exception {
        // Switches Fault_Exchange_MEP to in-out, so echo's answer to the notice becomes the
        // caller's reply and no fault is returned.
        deployFaultHandler("FaultySplitterService", "\"reliablein\"", "\"in-out\"");
        MessageExchange exchange = send("FaultHandlerService", "in-out", "order.xml");
        assertNull(exchange.getFault());
        assertTrue(DumpNormalizedMessage.dumpBrief(exchange.getMessage("out")).contains(ORDER));
        assertEquals("in-out", receivedBy("EchoService").get(0).pattern);

        example.set("faulthandler", "FaultEndpointServiceName", NS + "FaultySplitterService");
        exchange = send("FaultHandlerService", "in-out", "order.xml");
        assertNull(exchange.getMessage("out"));
        // Three requests: the first call's, the second call's, and the second fault sent back to
        // the splitter as fault endpoint, which faults again and reaches the caller.
        assertEquals(3, receivedBy("FaultySplitterService").size());
        assertTrue(fault(exchange).getReason().startsWith("Could not find route"));
    }

    @Test
    public void theFaultCanBeTheFaultEndpointsInMessage() throws Exception {
        // With the fault as the in message, the notice holds the SOAP fault instead of the order
        // and gets no Fault.Code property.
        deployFaultHandler("FaultySplitterService", "Use_Fault_As_In_Message=\"false\"", "Use_Fault_As_In_Message=\"true\"");
        send("FaultHandlerService", "in-out", "order.xml");
        Received notice = receivedBy("EchoService").get(0);
        assertTrue(notice.content.contains("<env:Fault") && !notice.content.contains(ORDER));
        assertNull(notice.exchangeProperties.get("Fault.Code"));
    }

    @Test
    public void aRobustInOnlyCallerGetsTheTargetsFaultOrDone() throws Exception {
        deployFaultHandler("FaultySplitterService");
        MessageExchange exchange = send("FaultHandlerService", "robust-in-only", "order.xml");
        assertEquals(NS + "FaultySplitterService:FaultySplitterEndpoint", fault(exchange).getEndpointString());
        assertEquals(1, receivedBy("EchoService").size());

        // The splitter now forwards to echo and succeeds, so the caller's exchange ends DONE. The
        // echo count of 2 is the first notice plus the splitter's copy.
        example.set("faulty-splitter", "TargetEndpointServiceName", NS + "EchoService");
        exchange = send("FaultHandlerService", "robust-in-only", "order.xml");
        assertEquals(ExchangeStatus.DONE, exchange.getStatus());
        // the echo now gets the splitter's copy, and no notice of a fault
        assertEquals(2, receivedBy("EchoService").size());
    }

    @Test
    public void faultHandlerSettingsAreShownAndChangedAtRunTime() throws Exception {
        deployFaultHandler("FaultySplitterService");
        deployVariant("CustEcho-SE", "echo", "other", "EchoService", "OtherService");
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Each --set prints the unit's properties after its change, so the output ends with both
        // new values; "TRUE" shows as true.
        example.run(new String[] {"--set", "faulthandler:faultendpointservicename=" + NS + "OtherService",
                "--set", "faulthandler:usefaultasinmessage=TRUE"}, new PrintStream(printed));
        assertTrue(printed.toString().endsWith("  FaultEndpointServiceName=" + NS + "OtherService\n"
                + "  useFaultAsInMessage=true\n"));
        send("FaultHandlerService", "in-out", "order.xml");
        // The notice goes only to the new fault endpoint, which receives the fault itself as
        // content.
        assertEquals(0, receivedBy("EchoService").size());
        assertTrue(receivedBy("OtherService").get(0).content.contains("<env:Fault"));
        // Index 1 is useFaultAsInMessage, matching the printed order.
        example.unit("faulthandler").getEndpoints().get(0).setPropertyValue(1, "false");
        assertEquals("false", example.unit("faulthandler").getEndpoints().get(0).getPropertyValue(1));
        // Without the Fault_Handler_EndpointServiceName attribute, property 0 reads as an empty
        // string.
        deployVariant("CustFaultHandler-SE", "faulthandler", "nofault", " Fault_Handler_EndpointServiceName=\"tns:EchoService\"", "",
                "FaultHandlerService", "NoFaultService");
        assertEquals("", example.unit("nofault").getEndpoints().get(0).getPropertyValue(0));
    }

    @Test
    public void aUnitThatConsumesNothingAnswersThatItHasNoTarget() throws Exception {
        deploy("CustEcho-SE", "echo");
        // Removing the consumes element leaves the unit with no target.
        deployVariant("CustFaultHandler-SE", "faulthandler", "faulthandler",
                "<consumes service-name=\"u:FaultySplitterService\" endpoint-name=\"FaultySplitterEndpoint\"/>", "");
        MessageExchange exchange = send("FaultHandlerService", "in-out", "order.xml");
        assertEquals("Unable to determine target endpoint.", fault(exchange).getReason());
        assertEquals("com.bostechcorp.cbesb.common.runtime.ConfigurationException", fault(exchange).getExceptionClassName());
    }

    @Test
    public void aTargetThatIsNotDeployedFailsTheRequest() throws Exception {
        deployFaultHandler("MissingService");
        // The in-only call ends in ERROR, while the in-out call gets a fault.
        assertEquals(ExchangeStatus.ERROR, send("FaultHandlerService", "in-only", "order.xml").getStatus());
        assertTrue(fault(send("FaultHandlerService", "in-out", "order.xml")).getReason().startsWith("Could not find route"));
    }

    @Test
    public void aTargetsErrorComesBackAsAFault() throws Exception {
        // The X12 unit is sent the XML order; the fault's reason names the service that failed the
        // exchange.
        deploy("CustX12Splitter-SE", "x12");
        deployFaultHandler("X12SplitterService");
        assertEquals("Service " + NS + "X12SplitterService failed the exchange",
                fault(send("FaultHandlerService", "in-out", "order.xml")).getReason());
    }

    @Test
    public void faultsAreReadFromExceptionsAndFromSoapFaults() throws Exception {
        // A SOAP 1.2 fault gives its code, reason text and inner detail XML. It has no exception
        // class and is not recoverable.
        FaultHandler soap = new FaultHandler(Dom.sourceToDOMSource(new StreamSource(new StringReader(
                "<e:Fault xmlns:e='http://www.w3.org/2003/05/soap-envelope'><e:Code><e:Value>e:Sender</e:Value></e:Code>"
                + "<e:Reason><e:Text>bad order</e:Text></e:Reason><e:Detail><why>no item</why></e:Detail></e:Fault>"))));
        assertEquals("e:Sender", soap.getCode());
        assertEquals("bad order", soap.getReason());
        assertEquals("<why>no item</why>", soap.getDetail());
        assertNull(soap.getExceptionClassName());
        assertTrue(!soap.isRecoverable());

        deploy("CustInOnlySplitter-SE", "faulty-splitter");
        // A fault built from an exception has code env:Receiver and an ex:Exception detail, and no
        // remedy.
        FaultHandler exception = fault(send("FaultySplitterService", "in-out", "order.xml"));
        assertEquals("env:Receiver", exception.getCode());
        assertTrue(exception.getDetail().startsWith("<ex:Exception xmlns:ex=\"urn:nmhandler:exception\"><ex:ClassName>"));
        assertNull(exception.getRemedy());
    }
}
