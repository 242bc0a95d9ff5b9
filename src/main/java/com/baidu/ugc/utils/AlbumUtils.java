/*
 * Finds the file path of the most recently taken image. It queries the external MediaStore images
 * table sorted by DATE_TAKEN descending and reads the first row. It returns null if the query
 * throws, returns no cursor, or finds no rows.
 */
package com.baidu.ugc.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

public class AlbumUtils {
    public static String getLatestImagePath(Context context) {
        String path = null;
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (cursor == null) {
                return null;
            }
            if (cursor.moveToFirst()) {
                // column 1 is the data column of the projection
                path = cursor.getString(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early return when the cursor is null.
            IoUtils.closeQuietly(cursor);
        }
        return path;

    }
}
