// Stand-in for the capture SDK's publish file helpers (com.baidu.ugc.publish.utils.FileUtils): the
// upload and cover cache folders, a frame of a video saved as a picture, and deleting a file or a
// folder with all it holds.
package com.baidu.ugc.publish.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.baidu.searchbox.common.runtime.AppRuntime;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtils {

    public static File getUploadCacheDir() {
        File dir = new File(AppRuntime.getAppContext().getCacheDir(), "ugc_upload");
        dir.mkdirs();
        return dir;
    }

    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    /** Where published videos are kept, by their ids. */
    public static File getPublishedDir() {
        File dir = new File(AppRuntime.getAppContext().getFilesDir(), "ugc_published");
        dir.mkdirs();
        return dir;
    }

    public static File getVideoCoverCacheDir() {
        File dir = new File(AppRuntime.getAppContext().getCacheDir(), "ugc_cover");
        dir.mkdirs();
        return dir;
    }

    public static boolean isExistFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && new File(path).delete();
    }

    /** The video's first frame, or null when it can't be read. */
    public static Bitmap getLocalVideoBitmap(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(0);
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    /** Saves the picture as a JPEG in the cover cache; its path, or null. */
    public static String saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getVideoCoverCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Keeps a copy of a published video under its id (where Capture.getPublishedFile looks). */
    public static void savePublishedFile(String videoPath, String vid) {
        if (TextUtils.isEmpty(videoPath) || TextUtils.isEmpty(vid) || !new File(videoPath).exists()) {
            return;
        }
        File dir = getPublishedDir();
        try (java.io.InputStream in = new java.io.FileInputStream(videoPath);
             java.io.OutputStream out = new FileOutputStream(new File(dir, vid + ".mp4"))) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (Exception ignored) {
            // no kept copy: the published video is only on the server
        }
    }
}
