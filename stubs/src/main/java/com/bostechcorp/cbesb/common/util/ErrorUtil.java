/*
 * Stand-in for the framework, written for this project: logs an error with its stack trace.
 */
package com.bostechcorp.cbesb.common.util;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ErrorUtil {
    private static final Log logger = LogFactory.getLog(ErrorUtil.class);

    public static void printError(String message, Exception e) {
        logger.error(message + e, e);
    }
}
