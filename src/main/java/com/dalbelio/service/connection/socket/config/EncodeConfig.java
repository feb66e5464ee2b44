/*
 * Translates encoding-type keys into Java charset names for the socket protocol classes, which
 * decode and encode text with the result; the static block registers only the UTF-8 key.
 */
package com.dalbelio.service.connection.socket.config;

import com.dalbelio.service.connection.socket.protocol.EncodeProtocol;

import java.util.HashMap;
import java.util.Map;

public class EncodeConfig {
    public static Map<String, String> encodeConfig = new HashMap<String, String>();
    
    static{
       encodeConfig.put(EncodeProtocol.ENCODE_TYPE_UTF8, "utf-8"); 
    }
    
    /**
     * Returns the charset name for a registered key; a null or unregistered key throws
     * IllegalArgumentException instead of returning null.
     */
    public static String convertType(String type){
        if(!encodeConfig.containsKey(type)){
            throw new IllegalArgumentException("unknow type: " + type);
        }
        return encodeConfig.get(type);
    }
}
