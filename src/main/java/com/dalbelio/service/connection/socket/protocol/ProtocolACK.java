/*
 * Builds the acknowledgement (command 0004) for a received notification by copying its notify
 * code, user id and sequence. Serialising writes the parent content, then a 4-byte notify code, a
 * 32-byte user id and a 4-byte sequence.
 */
package com.dalbelio.service.connection.socket.protocol;

import com.dalbelio.common.util.Util;

import java.io.ByteArrayOutputStream;

public class ProtocolACK extends SequenceProtocol{
    public static String COMMAND_CODE = "0004";
    
    public static final int NOTIFY_CODE_LEN = 4;
    public static final int USER_ID_LEN = 32;
    
    protected String notifyCode;
    protected String userId;
    
    /**
     * Returns null for a null notification, and also when either copied field fails its setter's
     * length check, so callers must handle a null result.
     */
    public static ProtocolACK createAckByNotify(ProtocolNotification notify){
        ProtocolACK ack = null;
        try {
            if(notify != null){
                ack = new ProtocolACK();
                
                ack.setUserId(notify.userId);
                ack.setNotifyCode(notify.notifyCode);
                ack.setSequence(notify.sequence);
            }
        } catch (IllegalArgumentException e) {
            ack = null;
        }
        return ack;
    }
    
    @Override
    public String getCommand() {
        return COMMAND_CODE;
    }

    @Override
    public byte[] getContentData() {
        // The initial capacity is only a size hint; ByteArrayOutputStream grows as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(46);
        
        byte[] data = super.getContentData();
        baos.write(data, 0, data.length);
        
        // Each field is copied as a fixed-width slice of its default-charset bytes; the setters'
        // length checks make sure at least that many bytes exist for ASCII values.
        baos.write(this.notifyCode.getBytes(), 0, NOTIFY_CODE_LEN);
        baos.write(this.userId.getBytes(), 0, USER_ID_LEN);
        baos.write(Util.intToBytes(sequence), 0, SEQUENCE_LEN);
        
        return baos.toByteArray();
    }

    public void setNotifyCode(String notifyCode) {
        // Null or wrong length fails here, before anything is stored, leaving the previous value
        // in place.
        if(notifyCode == null || notifyCode.length() != NOTIFY_CODE_LEN){
            throw new IllegalArgumentException("notify code length must be " + NOTIFY_CODE_LEN);
        }
        this.notifyCode = notifyCode;
    }

    public void setUserId(String userId) {
        if(userId == null || userId.length() != USER_ID_LEN){
            throw new IllegalArgumentException("userId length must be " + USER_ID_LEN);
        }
        this.userId = userId;
    }

}
