/*
 * Builds an outgoing service request (command 0001) from connection settings, a 6-character
 * service code and a text body. createRequest copies the settings through the length-checking
 * setters, and getContentData writes the parent bytes, then the fixed-width fields, then the
 * sequence, then the body. The fixed part after the parent content is 108 bytes
 * (32+2+8+32+20+4+6+4), followed by the body's UTF-8 bytes of any length. A request whose fixed
 * fields are still at their empty defaults cannot be serialised.
 */
package com.dalbelio.service.connection.socket.protocol;

import com.dalbelio.common.util.Util;
import com.dalbelio.service.connection.data.ConnectionInfo;
import com.dalbelio.service.connection.socket.config.EncodeConfig;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

public class RequestProtocol extends EncodeProtocol{

    public static final String COMMAND_CODE = "0001";
    
    public static final int ACCESS_TOKEN_LEN = 32;
    public static final int SYSTEM_CODE_LEN = 2;
    public static final int SOURCE_ID_LEN = 8;
    public static final int USER_ID_LEN = 32;
    public static final int CLIENT_ID_LEN = 20;
    public static final int CLIENT_VERSION_LEN = 4;
    public static final int SERVICE_CODE_LEN = 6;
    
    /**
     * Empty defaults are placeholders only: writing a 32-byte slice from an empty array throws
     * IndexOutOfBoundsException, so every fixed-width field must be set before getContentData.
     */
    protected String accessToken = "";
    protected String systemCode = "";
    protected String sourceID ="";
    protected String userID="";
    protected String clientID = "";
    protected int clientVersion = 1;
    protected String serviceCode = "";
    protected String body = "";
    
    public static RequestProtocol createRequest(String serviceCode,String body){
        return createRequest(ConnectionInfo.getDefault(), serviceCode, body);
    }
    
    /**
     * Any setter rejecting its value makes this print the stack trace and return null; encode,
     * compression, client version and body are stored without checks.
     */
    public static RequestProtocol createRequest(ConnectionInfo config,String serviceCode,String body){
        RequestProtocol rp = null;
        try {
            rp = new RequestProtocol();
            rp.setEncode(config.getEncoding());
            rp.setCompression(config.getCompression());
            
            rp.setSystemCode(config.getSystemCode());
            rp.setAccessToken(config.getAccessToken());
            rp.setSourceID(config.getSourceId());
            rp.setUserID(config.getUserId());
            rp.setClientID(config.getClientId());
            rp.setClientVersion(config.getClientVersion());
            
            rp.setServiceCode(serviceCode);
            rp.setBody(body);
            
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            rp = null;
        }

        return rp;
    }
    
    public String getAccessToken() {
        return accessToken;
    }

    public String getBody() {
        return body;
    }

    public String getClientID() {
        return clientID;
    }

    public int getClientVersion() {
        return clientVersion;
    }

    @Override
    public String getCommand() {
        return COMMAND_CODE;
    }

    @Override
    public byte[] getContentData() {
        byte[] data = super.getContentData();
        
        // 256 is a starting capacity; long bodies make the stream grow.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(256);
        
        baos.write(data, 0, data.length);
        
        baos.write(accessToken.getBytes(), 0, ACCESS_TOKEN_LEN);
        baos.write(systemCode.getBytes(), 0, SYSTEM_CODE_LEN);
        baos.write(sourceID.getBytes(), 0, SOURCE_ID_LEN);
        baos.write(userID.getBytes(), 0, USER_ID_LEN);
        baos.write(clientID.getBytes(), 0, CLIENT_ID_LEN);
        // The client version goes out as a 4-byte integer; the default is 1 when no setter has
        // been called.
        baos.write(Util.intToBytes(clientVersion), 0, CLIENT_VERSION_LEN);
        
        baos.write(serviceCode.getBytes(), 0, SERVICE_CODE_LEN);
        
        // The sequence must be set, by the caller or by automatic generation, before serialising.
        baos.write(Util.intToBytes(sequence),0, SEQUENCE_LEN);
        
        // The body is encoded with the charset EncodeConfig returns, which is always utf-8, unlike
        // the fixed fields, which use the platform default charset; an empty body adds no bytes.
        data = body.getBytes(Charset.forName(EncodeConfig.convertType(getEncodeType())));
        baos.write(data, 0, data.length);
        
        return baos.toByteArray();
    }

    public String getServiceCode() {
        return serviceCode;
    }
    

    public String getSourceID() {
        return sourceID;
    }

    public String getSystemCode() {
        return systemCode;
    }

    public String getUserID() {
        return userID;
    }
    
    public void setAccessToken(String accessToken) {
        // Length is measured in characters, and the serialiser copies exactly this many bytes, so
        // values are expected to be single-byte characters.
        if(accessToken == null || accessToken.length() != ACCESS_TOKEN_LEN){
            throw new IllegalArgumentException("access token length must be " + ACCESS_TOKEN_LEN);
        }
        this.accessToken = accessToken;
    }

    /**
     * Accepts any value, including null, which fails only later, when getContentData calls
     * getBytes.
     */
    public void setBody(String body) {
        this.body = body;
    }

    public void setClientID(String clientID) {
        if(clientID == null || clientID.length() != CLIENT_ID_LEN){
            throw new IllegalArgumentException("client id length must be " + CLIENT_ID_LEN);
        }
        this.clientID = clientID;
    }

    public void setClientVersion(int clientVersion) {
        this.clientVersion = clientVersion;
    }

    public void setServiceCode(String serviceCode) {
        if(serviceCode == null || serviceCode.length() != SERVICE_CODE_LEN){
            throw new IllegalArgumentException("serviceCode is length must be: " + SERVICE_CODE_LEN);
        }
        this.serviceCode = serviceCode;
    }

    public void setSourceID(String sourceID) {
        if(sourceID == null || sourceID.length() != SOURCE_ID_LEN){
            throw new IllegalArgumentException("source id length must be " + SOURCE_ID_LEN);
        }
        this.sourceID = sourceID;
    }

    public void setSystemCode(String systemCode) {
        if(systemCode == null || systemCode.length() != SYSTEM_CODE_LEN){
            throw new IllegalArgumentException("system code length must be " + SYSTEM_CODE_LEN);
        }
        this.systemCode = systemCode;
    }

    public void setUserID(String userID) {
        if(userID == null || userID.length() != USER_ID_LEN){
            throw new IllegalArgumentException("user id length must be " + USER_ID_LEN);
        }
        this.userID = userID;
    }

    @Override
    public boolean isNeedGenSequenceAuto() {
        return true;
    }
    
    
}
