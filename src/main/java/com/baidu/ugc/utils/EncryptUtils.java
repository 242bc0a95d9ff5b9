package com.baidu.ugc.utils;

import java.security.MessageDigest;

/** Digests bytes with the named algorithm, as hex (upper or lower case). */
public class EncryptUtils {
    public static String encrypt(String algorithm, byte[] data, boolean upperCase) {
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(upperCase ? "%02X" : "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
