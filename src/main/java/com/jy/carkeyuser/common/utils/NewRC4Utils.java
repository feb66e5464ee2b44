/*
 * RC4 over Java chars: key scheduling builds a 256-entry permutation, then each char of data is
 * XORed with one keystream byte. Because of this, the same call both encrypts and decrypts with
 * the same key.
 */
package com.jy.carkeyuser.common.utils;

public class NewRC4Utils {
    public static String encrypt(String key, String data) {

        int[] dictionary = new int[256];

        for (int i = 0; i < dictionary.length; i++) {
            dictionary[i] = i;
        }

        int keyLen = key.length();

        // An empty key returns empty output before the key loop can take i % 0.
        if (keyLen == 0) {
            return "";
        }

        int idx = 0;
        int temp = 0;

        // Key scheduling: each table entry is swapped with one chosen by the running sum of table
        // values and key chars, cycling through the key.
        for (int i = 0; i < 256; i++) {
            idx = (idx + dictionary[i] + (int) key.charAt(i % keyLen)) % 256;

            temp = dictionary[i];
            dictionary[i] = dictionary[idx];
            dictionary[idx] = temp;
        }

        int a = 0;
        int b = 0;
        String cipher = "";

        // Keystream generation. Only the low 8 bits of each char change, so chars above 255 keep
        // their high bits.
        for (int i = 0; i < data.length(); i++) {
            a = ++a % 256;
            b = (b + dictionary[a]) % 256;

            temp = dictionary[a];
            dictionary[a] = dictionary[b];
            dictionary[b] = temp;

            cipher += fromCharCode((int) data.charAt(i)
                    ^ dictionary[(dictionary[a] + dictionary[b]) % 256]);
        }

        return cipher;
    }

    /**
     * Base64-decodes the bytes, makes a String from them with the platform default charset, then
     * runs the same cipher.
     */
    public static String decryptFromBase64(String key, String target) {
        return encrypt(key, new String(
                org.apache.commons.codec.binary.Base64.decodeBase64(target)));
    }

    private static String fromCharCode(int... codePoints) {
        StringBuilder builder = new StringBuilder(codePoints.length);
        for (int codePoint : codePoints) {
            builder.append(Character.toChars(codePoint));
        }
        return builder.toString();
    }
}
