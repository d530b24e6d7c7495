/*
 * Hashes a string's UTF-8 bytes with MD5 and writes the 16-byte digest as hex text, lower-case or
 * upper-case depending on the entry point; a null string throws NullPointerException at getBytes.
 */
package com.caltevex.merchants.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要: mmd5 gives 32 lower-case hex digits (signatures), mmd5X 32 upper-case ones
 * (passwords).
 */
public class MD5 {

    public static String mmd5(String s) {
        return hex(s, "%02x");
    }

    public static String mmd5X(String s) {
        return hex(s, "%02X");
    }

    private static String hex(String s, String format) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // A negative byte formats as its unsigned value, so -1 becomes "ff" and each byte
                // yields exactly two digits, 32 in all.
                sb.append(String.format(format, b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked, since MD5 and UTF-8 must exist on
            // every Java platform.
            throw new IllegalStateException(e);
        }
    }
}
