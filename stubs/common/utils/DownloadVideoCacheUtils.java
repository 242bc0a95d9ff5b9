// Stand-in for the common module's DownloadVideoCacheUtils: the cache file name of a video URL (the
// MD5 of the URL).
package common.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DownloadVideoCacheUtils {
    private DownloadVideoCacheUtils() {
    }

    public static String generateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
