/*
 * Stand-in for the framework, written for this project: a text Source. It can be read any number
 * of times, as each reader starts again at the beginning of the text.
 */
package com.bostechcorp.cbesb.runtime.ccsl.nmhandler;

import java.io.Reader;
import java.io.StringReader;

import javax.xml.transform.stream.StreamSource;

public class StringSource extends StreamSource {
    private final String text;

    public StringSource(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public Reader getReader() {
        return new StringReader(text);
    }
}
