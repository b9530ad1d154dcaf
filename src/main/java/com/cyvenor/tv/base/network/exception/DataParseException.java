package com.cyvenor.tv.base.network.exception;

/**
 * Thrown by a task's parseData when the response body does not parse; the network layer reports
 * it as a parse error.
 */
public class DataParseException extends RuntimeException {
    public DataParseException(Throwable cause) {
        super(cause);
    }
}
