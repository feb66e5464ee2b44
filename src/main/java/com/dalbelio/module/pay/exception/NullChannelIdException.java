package com.dalbelio.module.pay.exception;

/**
 * No channel id registered or given.
 */
public class NullChannelIdException extends RuntimeException {

    public NullChannelIdException(String message) {
        super(message);
    }
}
