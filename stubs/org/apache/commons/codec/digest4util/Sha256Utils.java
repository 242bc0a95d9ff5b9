// Stand-in for the digest4util Sha256Utils (org.apache.commons.codec.digest4util): the SHA-256 of
// bytes as hex text, through java.security.
package org.apache.commons.codec.digest4util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Sha256Utils {
    private Sha256Utils() {
    }

    /** 64 hex digits, upper case when upperCase. */
    public static String toHash(byte[] data, boolean upperCase) {
        return hex("SHA-256", data, upperCase);
    }

    static String hex(String algorithm, byte[] data, boolean upperCase) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance(algorithm).digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        char[] digits = (upperCase ? "0123456789ABCDEF" : "0123456789abcdef").toCharArray();
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(digits[(b >> 4) & 0xf]).append(digits[b & 0xf]);
        }
        return sb.toString();
    }
}
