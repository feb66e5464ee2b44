package com.dalbelio.service.connection.socket.protocol;

/**
 * A frame that cannot be read; ProtocolFactory drops it.
 */
public class ProtocolException extends Exception {

    public ProtocolException(String message) {
        super(message);
    }

    public ProtocolException(String message, Throwable cause) {
        super(message, cause);
    }

    public ProtocolException(Throwable cause) {
        super(cause);
    }
}
