/*
 * Static helpers for byte conversion and quiet stream closing: ints and longs go to and from
 * big-endian byte arrays through ByteBuffer, bytes render as space-separated hex, and the close
 * calls swallow any error.
 */
package com.dalbelio.common.util;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class Util {
	public static String bytesToHexString(byte[] src){
		
		int i=0;
	    StringBuilder stringBuilder = new StringBuilder("");
	    // Null or empty input gives null rather than an empty string.
	    if (src == null || src.length <= 0) {
	        return null;
	    }
	    for (i = 0; i < src.length; i++) {
	        // Masking yields 0..255 so negative bytes don't sign-extend: byte -1 prints "ff ", and
	        // 10 prints "0a " after the zero pad, each with a trailing space.
	        int v = src[i] & 0xFF;
	        String hv = Integer.toHexString(v);
	        if (hv.length() < 2) {
	            stringBuilder.append(0);
	        }
	        stringBuilder.append(hv+" ");
	    }
	    return stringBuilder.toString();
	}
	
	
	public static int bytesToInt(byte[] input, int offset){
		ByteBuffer buf = ByteBuffer.allocate(4);
		// Needs offset+4 within the array; flip then lets getInt read those four bytes as a
		// big-endian value.
		buf.put(input, offset, 4);
		buf.flip();
		return buf.getInt();
	}
	
	
	public static long bytesToLong(byte[] input, int offset){
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.put(input, offset, 8);
		buf.flip();
		return buf.getLong();
	}
	
	
	public static void close(InputStream in){
		try {
			in.close();
		} catch (Throwable t) {
		}
	}
	
	public static void close(OutputStream out){
		try {
			out.close();
		} catch (Throwable t) {
		}
	}
	
	
	public static byte[] intToBytes(int number) {
		ByteBuffer buf = ByteBuffer.allocate(4);
		buf.putInt(number);
		return buf.array();
	}
	
	
	public static byte[] longToBytes(long number) {
		ByteBuffer buf = ByteBuffer.allocate(8);
		buf.putLong(number);
		return buf.array();
	}
}
