/*
 * Stand-in for the framework, written for this project: a message as text for a log, in full
 * (content, properties, attachments) or brief (the content alone).
 */
package com.bostechcorp.cbesb.runtime.ccsl.lib;

import com.bostechcorp.cbesb.common.util.Dom;
import com.bostechcorp.cbesb.runtime.ccsl.nmhandler.StringSource;

import java.io.StringWriter;

import javax.jbi.messaging.NormalizedMessage;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.stream.StreamResult;

public class DumpNormalizedMessage {

    public static String dump(NormalizedMessage nm) throws TransformerException {
        StringBuilder text = new StringBuilder("CONTENT:\n").append(content(nm)).append("\nPROPERTIES:\n");
        for (Object name : nm.getPropertyNames()) {
            text.append("\t[").append(name).append("]").append(nm.getProperty((String) name)).append("\n");
        }
        text.append("ATTACHMENTS:\n");
        for (Object name : nm.getAttachmentNames()) {
            text.append("\t[").append(name).append("]").append(nm.getAttachment((String) name).getContentType()).append("\n");
        }
        return text.toString();
    }

    public static String dumpBrief(NormalizedMessage nm) throws TransformerException {
        return content(nm);
    }

    private static String content(NormalizedMessage nm) throws TransformerException {
        Source content = nm.getContent();
        if (content == null || content instanceof StringSource) {
            return content == null ? "(none)" : ((StringSource) content).getText();
        }
        StringWriter writer = new StringWriter();
        Dom.identityTransform(content, new StreamResult(writer));
        return writer.toString();
    }
}
