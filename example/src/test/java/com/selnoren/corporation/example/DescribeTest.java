/*
 * Runs `--describe` through `Example.run` and checks the text for each of the four components:
 * their headers, roles and MEPs, wizard pages with property defaults and choices, and the endpoint
 * and service names built from the unit name "Orders". It then checks that `--describe` without a
 * unit name prints only the usage line.
 */
package com.selnoren.corporation.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class DescribeTest extends ExampleTestBase {

    @Test
    public void eachComponentDescribesItself() throws Exception {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        example.run(new String[] {"--describe", "Orders"}, new PrintStream(printed));
        String text = printed.toString();
        assertTrue(text.contains("Echo (CustEcho-SE)\n"));
        // Echo is provider-only, so its pages are followed by a single PROVIDER endpoint line.
        assertTrue(text.contains("  page PROVIDER \"Echo\"\n    boolean Output_to_Log default=true\n"
                + "    enum Output_Style default=Detailed choices=Detailed|Brief\n"
                + "  PROVIDER: endpoint Orders_Provider, service Orders_Service\n"));
        // The fault handler's role is BOTH, so its CONSUMER line comes before its PROVIDER line.
        assertTrue(text.contains("  role: BOTH, provider MEP IN_OUT, consumer MEP IN_OUT\n"
                + "  page PROVIDER \"Fault Handler Properties\"\n    endpoint Fault_Handler_Endpoint\n"
                + "    enum Fault_Exchange_MEP default=reliablein choices=reliablein|in-out\n"
                + "    boolean Use_Fault_As_In_Message default=false\n"
                + "  CONSUMER: endpoint Orders_Consumer, service Orders_Service\n"
                + "  PROVIDER: endpoint Orders_Provider, service Orders_Service\n"));
        assertTrue(text.contains("  page CONSUMER \"Consumer Page\"\n  page PROVIDER \"InOnlySplitter Properties\"\n"
                + "    endpoint TargetEndpoint\n    boolean SplitRecords default=false\n"
                + "    boolean UseSendSync default=false\n"));
        assertTrue(text.contains("X12Splitter (CustX12Splitter-SE)\n"));
        assertTrue(text.contains("  role: PROVIDER, provider MEP IN_ONLY, consumer MEP IN_OUT\n"
                + "  page PROVIDER \"Select Endpoint\"\n    endpoint destination\n"));

        // Cleared so the next assertion sees only what the second run prints.
        printed.reset();
        example.run(new String[] {"--describe"}, new PrintStream(printed));
        assertEquals(Example.USAGE + "\n", printed.toString());
    }
}
