/*
 * Turns framed bytes from a stream into protocol objects. A frame is an 8-byte length header
 * followed by that many body bytes; parseData reads both, and parseRawMessage picks a class from
 * the command code, creates it by reflection and lets it parse the body. Registered codes are
 * those of the heartbeat, request, response, notification and register classes; any other code
 * yields null.
 */
package com.dalbelio.service.connection.socket.protocol;

import com.dalbelio.common.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ProtocolFactory {
    
    /**
     * Shared instance created eagerly when the class loads and returned by getInstance.
     */
    protected static ProtocolFactory pf = new ProtocolFactory();
    
    /**
     * Maps command code to fully-qualified class name; each class must have a public no-argument
     * constructor for newInstance to work.
     */
    protected Map<String, String> msgImpls; 
    
    public ProtocolFactory(){
        msgImpls = new HashMap<String, String>();
        msgImpls.put(HeartbeatProtocol.COMMAND_CODE, "com.dalbelio.service.connection.socket.protocol.HeartbeatProtocol");
        msgImpls.put(RequestProtocol.COMMAND_CODE, "com.dalbelio.service.connection.socket.protocol.RequestProtocol");
        msgImpls.put(ResponseProtocol.COMMAND_CODE, "com.dalbelio.service.connection.socket.protocol.ResponseProtocol");
        msgImpls.put(ProtocolNotification.COMMAND_CODE, "com.dalbelio.service.connection.socket.protocol.ProtocolNotification");
        msgImpls.put(RegisterProtocol.COMMAND_CODE, "com.dalbelio.service.connection.socket.protocol.RegisterProtocol");
    }
    
    public static ProtocolFactory getInstance(){
        return pf;
    }
    
    public Protocol parseData(DataInputStream in) throws IOException{
        Protocol msg = null;
        try {
            
            long sectionLen = readSectionLen(in);
            // The long header is checked before the narrowing cast, so a negative or oversized
            // value becomes an IOException rather than a wrapped int.
            if(sectionLen < 0 || sectionLen > Integer.MAX_VALUE){
                throw new IOException("invalid section length: " + sectionLen);
            }
            int len = (int)sectionLen;
            byte[] pack = readSectionData(in, len);
            msg = this.parseRawMessage(pack);
            
        } catch (IOException e) {
            // Only I/O failures reach the caller; any other Exception or Error is caught below and
            // the method returns null.
            throw e;
        }catch(Exception e){
        }catch(Error e){
        }
        
        return msg;
    }
    
    public Protocol parseRawMessage(byte[] data) {
        Protocol msg = null;
        String commandCode = Protocol.parseCommand(data);
        String commandClass = msgImpls.get(commandCode);
        if (commandClass != null) {
            try {
                // Any failure here, including a ProtocolException from parseBinary, yields null
                // rather than a half-filled object.
                msg = (Protocol)Class.forName(commandClass).newInstance();
                msg.parseBinary(data);
            } catch (Exception e) {
                msg = null;
            }
        }
        return msg;
    }

    protected byte[] readSectionData(DataInputStream in, int len) throws IOException{
        if(len < 0){
            throw new IOException("invalid section length: " + len);
        }
        // The buffer is capped at 8192 bytes, so a large header does not allocate everything up
        // front; a length of 0 skips the loop and returns an empty array.
        int chunk = Math.min(len, 8192);
        ByteArrayOutputStream baos = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int reads = 0;
        int remaining = len;
        while(remaining > 0){
            // read may return fewer bytes than asked; the loop keeps reading until remaining
            // reaches 0. Example: len 300 read as 200 then 100 ends with remaining 0.
            reads = in.read(buf, 0, Math.min(remaining, buf.length));
            if(reads < 0){
                // End of stream before the section is complete is reported as EOFException instead
                // of returning a short array.
                throw new EOFException();
            }
            if(reads > 0){
                baos.write(buf, 0, reads);
                remaining -= reads;
            }
        }
        return baos.toByteArray();
    }
    
    // the section length is an 8-byte long header
    protected long readSectionLen(DataInputStream in) throws IOException{
        return Util.bytesToLong(readSectionData(in, 8), 0);
    }
}
