/*
 * Registration message (command 0005) carrying a 32-character uid and a sequence. Serialising
 * appends the uid and sequence after the parent content, and parsing reads them back in the same
 * order. The class requests automatic sequence generation.
 */
package com.dalbelio.service.connection.socket.protocol;

import com.dalbelio.common.util.Util;
import com.dalbelio.service.connection.data.ConnectionInfo;

import java.io.ByteArrayOutputStream;

public class RegisterProtocol extends SequenceProtocol{

    public static String COMMAND_CODE = "0005";
    public static final int UID_LEN = 32;
    
    protected String uid;
    
    public static RegisterProtocol createRegister(){
        return createRegister(ConnectionInfo.getDefault());
    }
    
    /**
     * A uid of the wrong length makes this return null; a null info is not caught and throws.
     */
    public static RegisterProtocol createRegister(ConnectionInfo info){
        RegisterProtocol r = null;
        try {
            r = new RegisterProtocol();
            
            r.setUid(info.getUserId());
            
        } catch (IllegalArgumentException e) {
            r = null;
        }
        return r;
    }
    
    
    @Override
    public String getCommand() {
        return COMMAND_CODE;
    }

    @Override
    public byte[] getContentData() {
        byte[] data = super.getContentData();
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length + UID_LEN + SEQUENCE_LEN);
        
        baos.write(data, 0, data.length);
        
        baos.write(uid.getBytes(), 0, UID_LEN);
        baos.write(Util.intToBytes(sequence), 0, SEQUENCE_LEN);
        
        return baos.toByteArray();
    }

   
    
    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int start = super.parseBinary(data);
        
        // The uid is decoded with the platform default charset, not through EncodeConfig.
        uid = new String(data, start, UID_LEN);
        start += UID_LEN;
        sequence = Util.bytesToInt(data, start);
        start += SEQUENCE_LEN;
        
        // Returns the offset after the sequence instead of data.length, so any trailing bytes stay
        // unread.
        return start;
    }

    public void setUid(String uid) {
        if(uid == null || uid.length() != UID_LEN){
            throw new IllegalArgumentException("uid length must be " + UID_LEN);
        }
        this.uid = uid;
    }

    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }
    
    

}
