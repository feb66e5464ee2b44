package com.dalbelio.module.pay.exception;

/**
 * No pre-order url registered or given.
 */
public class NullUrlException extends RuntimeException {

    public NullUrlException(String message) {
        super(message);
    }
}
