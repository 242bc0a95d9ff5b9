/*
 * Keeps small byte arrays as named files in a "feed" folder under the app's files directory,
 * through one shared instance. The read, write and delete methods are synchronized on that
 * instance, so they never overlap with each other. Each call builds the path again through file(),
 * which creates the folder first when it is absent.
 */
package com.baidu.searchbox.feed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Small files the feed keeps by name (the tab lists), in the app's files folder under "feed".
 */
public final class FeedSimpleKVFilePersister {
    private static final FeedSimpleKVFilePersister INSTANCE = new FeedSimpleKVFilePersister();

    private FeedSimpleKVFilePersister() {
    }

    public static FeedSimpleKVFilePersister getPersister() {
        return INSTANCE;
    }

    private File file(String name) {
        File dir = new File(FeedRuntime.getAppContext().getFilesDir(), "feed");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    public boolean isTargetExist(String name) {
        return file(name).exists();
    }

    /** The file's bytes (none when it is missing), or null when it is unreadable. */
    public synchronized byte[] getByteArrayFromFileSync(String name) {
        File target = file(name);
        // A missing file reads as an empty array. Callers can therefore tell a failed read from a
        // file that was never written only by null versus empty.
        if (!target.exists()) {
            return new byte[0];
        }
        try (InputStream in = new FileInputStream(target)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the file in 4 KB chunks until read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    public synchronized boolean putByteArrayToFileSync(String name, byte[] bytes) {
        try (OutputStream out = new FileOutputStream(file(name))) {
            // A null array writes an empty file instead of failing. FileOutputStream truncates any
            // earlier content before the write.
            out.write(bytes == null ? new byte[0] : bytes);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public synchronized boolean deleteFileSync(String name) {
        // Returns false both when the file was absent and when the deletion failed.
        return file(name).delete();
    }
}
