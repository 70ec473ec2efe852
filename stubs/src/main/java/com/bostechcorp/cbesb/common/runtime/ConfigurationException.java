/*
 * Stand-in for the framework, written for this project: the checked exception for a setting that
 * is missing or cannot be worked out.
 */
package com.bostechcorp.cbesb.common.runtime;

public class ConfigurationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) {
        super(message);
    }
}
