// Stand-in for the share SDK's helpers (com.baidu.haokan.external.share.common.util): the hex MD5
// of a text (a download's cache name).
package com.baidu.haokan.external.share.common.util;

import java.security.MessageDigest;

public class Utils {
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
