/*
 * Decodes an incoming notification (command 0003). After the parent's encode and compression bytes
 * it reads a 4-byte notify code, a 32-byte user id, an 8-byte timestamp and a 4-byte sequence,
 * then treats every remaining byte as the content text. Fields are public and are read directly
 * when building the acknowledgement.
 */
package com.dalbelio.service.connection.socket.protocol;

import com.dalbelio.common.util.Util;
import com.dalbelio.service.connection.socket.config.EncodeConfig;

import java.io.UnsupportedEncodingException;

public class ProtocolNotification extends EncodeProtocol{

    public static String COMMAND_CODE = "0003";
    
    public static final int NOTIFY_CODE_LEN = 4;
    public static final int USER_ID_LEN = 32;
    public static final int TIMESTAMP_LEN = 8;
    
    public String userId;
    public String notifyCode;
    public Long timestamp;
    public String content;

    @Override
    public String getCommand() {
        return COMMAND_CODE;
    }

    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        int start = super.parseBinary(data);
        
        try{
            // The charset always resolves to utf-8 here, whatever encode byte arrived.
            String encodeType = EncodeConfig.convertType(this.getEncodeType());
            
            notifyCode = new String(data, start, NOTIFY_CODE_LEN, encodeType);
            start += NOTIFY_CODE_LEN;
            
            userId = new String(data, start, USER_ID_LEN, encodeType);
            start += USER_ID_LEN;
            
            timestamp = Util.bytesToLong(data, start);
            start += TIMESTAMP_LEN;
            
            sequence = Util.bytesToInt(data, start);
            start += SEQUENCE_LEN;
            
            // The fixed part after the parent header is 48 bytes (4+32+8+4); example: a 100-byte
            // frame whose header ends at 12 leaves 100-60 = 40 content bytes.
            int conLen = data.length - start;
            content = new String(data, start, conLen,encodeType);
        }catch(UnsupportedEncodingException e){
            throw new ProtocolException("income protocol encode error", e);
        }catch(IllegalArgumentException e){
            throw new ProtocolException(e);
        }catch(IndexOutOfBoundsException e){
            throw new ProtocolException(e);
        }
        
        return data.length;
    }
   
}
