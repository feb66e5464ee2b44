package com.dalbelio.module.pay.exception;

/**
 * The user's token or key is missing: the user is not logged in.
 */
public class NullTokenOrKeyException extends RuntimeException {

    public NullTokenOrKeyException(String message) {
        super(message);
    }
}
