/*
 * Stand-in for the framework, written for this project: turns any XML Source into a DOMSource and
 * copies a Source into a Result unchanged.
 */
package com.bostechcorp.cbesb.common.util;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;

public class Dom {

    public static DOMSource sourceToDOMSource(Source source) throws TransformerException {
        if (source instanceof DOMSource) {
            return (DOMSource) source;
        }
        DOMResult result = new DOMResult();
        identityTransform(source, result);
        return new DOMSource(result.getNode(), source.getSystemId());
    }

    public static void identityTransform(Source source, Result result) throws TransformerException {
        TransformerFactory.newDefaultInstance().newTransformer().transform(source, result);
    }
}
