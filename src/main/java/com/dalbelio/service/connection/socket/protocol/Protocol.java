package com.dalbelio.service.connection.socket.protocol;

/**
 * Base of every socket protocol. A frame is an 8-byte big-endian length (written by SendTask,
 * read by ProtocolFactory) followed by the content, which starts with the 4-character command.
 * Subclasses call super first in getContentData and parseBinary and append or read their own
 * fields after it.
 */
public abstract class Protocol {

    public static final int COMMAND_LEN = 4;

    public abstract String getCommand();

    /**
     * The command of a frame's content, or null when the content is shorter than a command.
     */
    public static String parseCommand(byte[] data) {
        if (data == null || data.length < COMMAND_LEN) {
            return null;
        }
        return new String(data, 0, COMMAND_LEN);
    }

    /**
     * Content without the length prefix: here only the command.
     */
    public byte[] getContentData() {
        return getCommand().getBytes();
    }

    /**
     * Reads data, the content of one frame, and returns the offset where the next field starts;
     * here the command is skipped.
     */
    public int parseBinary(byte[] data) throws ProtocolException {
        if (data == null || data.length < COMMAND_LEN) {
            throw new ProtocolException("protocol data is shorter than its command");
        }
        return COMMAND_LEN;
    }
}
