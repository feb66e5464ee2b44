/*
 * Adds a two-byte trailer with an encoding flag and a compression flag after the sequence-level
 * content, and reads that trailer back. Serialising appends the flags after
 * super.getContentData(), and parsing reads them starting at the offset super.parseBinary()
 * returns. Subclasses continue their own fields from the returned offset, so the order of these
 * reads and writes fixes where later fields start.
 */
package com.dalbelio.service.connection.socket.protocol;

import java.io.ByteArrayOutputStream;

public abstract class EncodeProtocol extends SequenceProtocol{

    public static final String ENCODE_UTF8 = "1";
    public static final String COMPRESSION_NONE = "0";
    public static final int ENCODE_LEN = 1;
    public static final int COMPRESSION_LEN = 1;
    
    protected String encode;
    protected String compression;
    
    public static final String ENCODE_TYPE_UTF8="com.dalbelio.service.connection.socket.protocol.EncodeProtocol.UTF8";
    
    
    
    public String getCompression() {
        return compression;
    }

    @Override
    public byte[] getContentData() {
        byte[] data = super.getContentData();
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length + ENCODE_LEN + COMPRESSION_LEN);
        
        baos.write(data, 0, data.length);
        
        // Only the first byte of each flag string is written, in the platform default charset, so
        // encode and compression must both be set and non-empty before serialising; an empty
        // string makes write throw IndexOutOfBoundsException.
        baos.write(encode.getBytes(), 0, ENCODE_LEN);
        baos.write(compression.getBytes(), 0, COMPRESSION_LEN);
        
        return baos.toByteArray();
    }

    public String getEncode() {
        return encode;
    }

    /**
     * Returns the UTF-8 key no matter what the parsed encode flag holds, so subclasses that pass
     * this to EncodeConfig always get utf-8.
     */
    public String getEncodeType(){
        return ENCODE_TYPE_UTF8;
    }
    
    @Override
    public int parseBinary(byte[] data) throws ProtocolException {
        // Example: if the parent stops at offset 10, encode is byte 10, compression is byte 11,
        // and 12 is returned.
        int start = super.parseBinary(data);
        
        encode = new String(data, start, ENCODE_LEN);
        start += ENCODE_LEN;
        compression = new String(data, start, COMPRESSION_LEN);
        start += COMPRESSION_LEN;
        
        return start;
    }

    public void setCompression(String compression) {
        this.compression = compression;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    
}
