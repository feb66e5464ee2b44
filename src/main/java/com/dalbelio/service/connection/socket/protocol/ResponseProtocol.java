/*
 * Decodes a server reply (command 0002). After the parent header it reads a 4-byte response code,
 * 6-byte service code, 32-byte access token, 20-byte client id, 4-byte sequence and a 1-byte
 * last-part flag, and everything left is the body. Frames too short or badly encoded raise
 * ProtocolException.
 */
package com.dalbelio.service.connection.socket.protocol;

import com.dalbelio.common.util.Util;
import com.dalbelio.service.connection.socket.config.EncodeConfig;

import java.io.UnsupportedEncodingException;

public class ResponseProtocol extends EncodeProtocol{
    public static final String COMMAND_CODE = "0002";
    
    public static final int RESPONSE_CODE_LEN = 4;
    public static final int SERVICE_CODE_LEN = 6;
    public static final int ACCESS_TOKEN_LEN = 32;
    public static final int CLIENT_ID_LEN = 20;
    
    protected int responseCode;
    protected String serviceCode;
    protected String accessToken;
    protected String clientID;
    protected byte isLast;
    protected String body;
    
    public String getAccessToken() {
        return accessToken;
    }

    public String getBody() {
        return body;
    }

    public String getClientID() {
        return clientID;
    }

    @Override
    public String getCommand() {
        return COMMAND_CODE;
    }

    /**
     * Returns true when the flag byte is 0 and false for any other value; example: 0 gives true, 1
     * gives false.
     */
    public boolean getIsLast() {
        return isLast == (byte)0;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getServiceCode() {
        return serviceCode;
    }
    
    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        
        int start = super.parseBinary(data);
        
        try {
            String encodeType = EncodeConfig.convertType(this.getEncodeType());
            
            responseCode = Util.bytesToInt(data, start);
            start += RESPONSE_CODE_LEN;
            
            // The service code uses the platform default charset, while the token, client id and
            // body use the EncodeConfig charset.
            serviceCode = new String(data, start, SERVICE_CODE_LEN);
            start += SERVICE_CODE_LEN;
            
            accessToken = new String(data, start, ACCESS_TOKEN_LEN,encodeType);
            start += ACCESS_TOKEN_LEN;
            
            clientID = new String(data, start, CLIENT_ID_LEN,encodeType);
            start += CLIENT_ID_LEN;
            
            sequence = Util.bytesToInt(data, start);
            start += SEQUENCE_LEN;
            
            // single "is last" flag byte
            isLast = data[start];
            start += 1;
            
            // The fixed part is 67 bytes (4+6+32+20+4+1); whatever follows, possibly nothing,
            // becomes the body, and data.length is returned because the frame has been fully read.
            int blen = data.length - start;
            body = new String(data, start, blen,encodeType);
        } catch (UnsupportedEncodingException e) {
            throw new ProtocolException("income protocol encode error", e);
        } catch(IllegalArgumentException e){
            throw new ProtocolException(e);
        } catch(IndexOutOfBoundsException e){
            throw new ProtocolException(e);
        }
        
        return data.length;
    }
}
