/*
 * Computes the lower-case hex MD5 digest of a byte array.
 */
package com.jy.carkeyuser.common.utils;

import java.security.MessageDigest;

public class MD5 {
    private MD5() {

    }

    /**
     * Returns a 32-character string, or null if the digest step throws.
     */
    public static final String getMessageDigest(byte[] src) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        String md5String = null;

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(src);
            byte[] bytes = md.digest();
            int j = bytes.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte b = bytes[i];
                // High nibble first. Masking with 0xf after >>> keeps the sign-extended bytes in
                // range 0 to 15; for example, byte 0xA3 gives 'a' then '3'.
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }

            md5String = new String(chars);
        } catch (Exception e) {
        }

        return md5String;
    }

}
