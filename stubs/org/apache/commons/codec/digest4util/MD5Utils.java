// Stand-in for the digest4util MD5Utils (org.apache.commons.codec.digest4util): the MD5 of bytes as
// hex text, through java.security.
package org.apache.commons.codec.digest4util;

public final class MD5Utils {
    private MD5Utils() {
    }

    /** 32 hex digits, upper case when upperCase. */
    public static String toMd5(byte[] data, boolean upperCase) {
        return Sha256Utils.hex("MD5", data, upperCase);
    }
}
