package com.dalbelio.module.pay.exception;

/**
 * No pre-order action (wxAction / aliAction) for an offered pay type.
 */
public class NullActionException extends RuntimeException {

    public NullActionException(String message) {
        super(message);
    }
}
