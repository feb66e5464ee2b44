package com.dalbelio.module.pay.exception;

/**
 * No api version registered or given.
 */
public class NullVersionException extends RuntimeException {

    public NullVersionException(String message) {
        super(message);
    }
}
