/*
 * Lists every image in the external media store, newest first. It keeps only rows with a non-empty
 * path whose file exists, each stored as a LocalAlbumInfo with path, size, width and height.
 * Entries are appended to a list that is also held by the inherited result field. Each run also
 * builds a compact diagnostic string. getLogInfo returns that string together with the count of
 * kept images, and clearLogInfo resets both.
 */
package com.baidu.ugc.localfile.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.ugc.localfile.entity.LocalAlbumInfo;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageLoadTask extends BaseTask {

    private Context mContext = null;

    private List<LocalAlbumInfo> videoList = new ArrayList<>();

    /**
     * The log holds the query size, then one code per row: 'E' for an empty path and 'N' for a
     * missing file. It then holds any exception message, '<' once the cursor is closed and 'Y' on
     * success. Example: three rows that are empty, existing and missing give "sqlQureySize:3,
     * EN<Y,AbleNum:1".
     */
    private StringBuilder mLogInfo = null;
    private int mVideoAbleNum = 0;

    public ImageLoadTask(Context context, OnTaskResultListener resultListener) {
        mContext = context;
        result = videoList;
        setOnResultListener(resultListener);
    }

    public void clearLogInfo() {
        mLogInfo = null;
        mVideoAbleNum = 0;
    }

    /**
     * Returns null after clearLogInfo until the next doInBackground run creates a new builder.
     */
    public String getLogInfo() {
        if (mLogInfo != null) {
            return mLogInfo.toString() + ",AbleNum:" + mVideoAbleNum;
        } else {
            return null;
        }
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Boolean dealstatus = false;
        mLogInfo = new StringBuilder();
        mVideoAbleNum = 0;

        try {
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                    null, null, "date_added DESC");

            // A null cursor returns false before the inner try, so the log gets no '<' marker.
            if (cursor == null) {
                mLogInfo.append("sqlQurey:null, ");
                return dealstatus;
            } else {
                mLogInfo.append("sqlQureySize:").append(cursor.getCount()).append(", ");
            }

            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int size_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE);
                int width_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int height_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);

                while (cursor.moveToNext()) {
                    String imgPath = cursor.getString(column_index);
                    //没有路径
                    if (TextUtils.isEmpty(imgPath)) {
                        mLogInfo.append('E');
                        continue;
                    }
                    long fileSize = cursor.getLong(size_index);
                    int width = cursor.getInt(width_index);
                    int height = cursor.getInt(height_index);
                    File file = new File(imgPath);
                    if (file.exists()) {
                        LocalAlbumInfo localAlbumInfo = new LocalAlbumInfo();
                        localAlbumInfo.setUri(imgPath);
                        localAlbumInfo.setSize(fileSize);
                        localAlbumInfo.width = width;
                        localAlbumInfo.height = height;
                        videoList.add(localAlbumInfo);
                        mVideoAbleNum++;
                    } else {
                        mLogInfo.append('N');
                    }
                }
            } catch (Exception e) {
                mLogInfo.append(e.getMessage()).append(',');
                return dealstatus;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                mLogInfo.append('<');
            }
        } catch (Exception e) {
            mLogInfo.append(e.getMessage()).append(',');
            return dealstatus;
        }
        mLogInfo.append('Y');
        return true;
    }

}
