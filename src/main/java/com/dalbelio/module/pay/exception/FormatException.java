package com.dalbelio.module.pay.exception;

/**
 * The pay descriptor is malformed or its pay type is unknown.
 */
public class FormatException extends RuntimeException {

    public FormatException(String message) {
        super(message);
    }

    public FormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
