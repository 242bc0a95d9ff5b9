/*
 * Static file helpers for downloaded videos: deleting and probing paths, and building the cache
 * file names and audio paths the download code uses. Names derived from a URL drop the query
 * string, hash the rest with md5, and wrap the hash in a fixed "hepai" prefix and an extension.
 */
package common.downloadvideo;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.external.share.common.util.Utils;

import java.io.File;

public class DownloadVideoHelper {

    /**
     * 删除本地文件
     */
    public static boolean deleteFile(String filePath) {
        // Nothing to delete counts as success, as does a path that does not exist.
        if (TextUtils.isEmpty(filePath)) {
            return true;
        }
        boolean state = true;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                state = file.delete();
            }
        } catch (Exception e) {
            state = false;
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 是否存在文件
     */
    public static boolean fileIsExists(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File f = new File(path);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Wraps the given text, usually an md5 string, as a file name: "abc" becomes "hepaiabc.mp4".
     */
    public static String getFileSuffix(String videoUrl) {
        return "hepai" + videoUrl + ".mp4";
    }

    public static String getAudioSavePath(Context context, String videoUrl) {
        if (context != null && !TextUtils.isEmpty(videoUrl) && context.getExternalCacheDir() != null
                && context.getExternalCacheDir().exists()) {
            String url = com.baidu.haokan.external.share.common.util.Utils.md5(videoUrl.split("[?]")[0]);
            File result = new File(context.getExternalCacheDir(), "video/" + getAudioSuffix(url));
            return result.getAbsolutePath();
        }
        // Returns an empty string when there is no context, no URL or no external cache directory.
        return "";
    }

    public static String getAudioSuffix(String videoUrl) {
        return "hepai" + videoUrl + "_audio.aac";
    }

    /**
     * Checks for the exact file that getAudioSavePath would name.
     */
    public static boolean isAudioExtract(Context context, String videoUrl) {
        if (context != null && !TextUtils.isEmpty(videoUrl) && context.getExternalCacheDir() != null
                && context.getExternalCacheDir().exists()) {
            String url = com.baidu.haokan.external.share.common.util.Utils.md5(videoUrl.split("[?]")[0]);
            File result = new File(context.getExternalCacheDir(), "video/" + getAudioSuffix(url));
            return fileIsExists(result.getAbsolutePath());
        }
        return false;
    }

    public static String generateAudioPath(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return "";
        }
        String audioPath;
        if (videoPath.endsWith(".mp4")) {
            // Only the trailing ".mp4" is changed. "/v/x.mp4" gives
            // "/v/x_audio.aac", and "/a.mp4d/x.mp4" gives "/a.mp4d/x_audio.aac".
            audioPath = videoPath.substring(0, videoPath.length() - ".mp4".length()) + "_audio.aac";
        } else {
            // Other extensions keep the directory and name the file after the md5 of the full
            // path.
            audioPath = new File(videoPath).getParent() + "/" + com.baidu.haokan.external.share.common.util.Utils.md5(videoPath) + "_audio.aac";
        }
        return audioPath;
    }

}
