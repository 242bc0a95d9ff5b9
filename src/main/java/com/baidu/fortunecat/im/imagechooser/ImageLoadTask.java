/*
 * Runs in the background to list the device's pictures from the media store, grouped by the folder
 * that holds each file. The cursor returns pictures oldest first by modification date. Each
 * folder's list follows that order, and so do the folders themselves, by their first picture. The
 * list of groups ends up in result for the listener; on failure, the exception message goes to
 * error.
 */
package com.baidu.fortunecat.im.imagechooser;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Lists the device's pictures (MediaStore), grouped by folder; the result is an
 * ArrayList&lt;ImageGroup&gt;, oldest picture first in each folder.
 */
public class ImageLoadTask extends BaseTask {

    private final Context mContext;

    public ImageLoadTask(Context context, OnTaskResultListener listener) {
        mContext = context.getApplicationContext();
        setOnResultListener(listener);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        LinkedHashMap<String, ImageGroup> groups = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " ASC")) {
            if (cursor != null) {
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Stops early when the interrupt flag is set, keeping the folders gathered so far.
                while (cursor.moveToNext() && !interrupt) {
                    String path = cursor.getString(column);
                    // Rows whose file is gone from disk are skipped.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    File parent = new File(path).getParentFile();
                    // A file with no parent folder is grouped under an empty key and name.
                    String dir = parent == null ? "" : parent.getAbsolutePath();
                    ImageGroup group = groups.get(dir);
                    if (group == null) {
                        group = new ImageGroup(dir, parent == null ? "" : parent.getName());
                        groups.put(dir, group);
                    }
                    group.getImages().add(new ImageGroup.ImageStruct(path, ThumbUtil.getInstance().hasThumbFile(path)));
                }
            }
        } catch (Exception e) {
            error = String.valueOf(e.getMessage());
            return false;
        }
        result = new ArrayList<>(groups.values());
        return true;
    }
}
