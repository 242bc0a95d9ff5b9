// Stand-in for the Ala live SDK's id encryption (com.baidu.live.utils.encryption.EncryptionHelper):
// a user id as it may appear in logs (its MD5, hex), never the id itself.
package com.baidu.live.utils.encryption;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class EncryptionHelper {
    private EncryptionHelper() {
    }

    public static String getEncryptionUserId(String userId) {
        if (userId == null) {
            return "";
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(userId.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
