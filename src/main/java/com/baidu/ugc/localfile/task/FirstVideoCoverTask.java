/*
 * Finds the most recently added video in the device's external media store and, if it is an
 * existing .mp4 or .mov file, records its path, duration, size and dimensions in one
 * LocalVideoInfo. The constructor points the inherited result field at that same object, so
 * whatever doInBackground writes into it is what result holds afterwards. doInBackground returns
 * false only when the query gives no cursor or an exception is thrown. It returns true even when
 * no row qualified, and in that case the info object is left unfilled.
 */
package com.baidu.ugc.localfile.task;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.ugc.localfile.entity.LocalVideoInfo;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;

import java.io.File;

/**
 * 数据库扫描获取第一个视频封面的专属任务
 *
 */
public class FirstVideoCoverTask extends BaseTask {

    private Context mContext = null;

    private LocalVideoInfo mFirstVideoInfo = new LocalVideoInfo();

    public FirstVideoCoverTask(Context context, OnTaskResultListener resultListener) {
        // Only the application context is kept; the context passed in is not retained.
        mContext = context.getApplicationContext();
        result = mFirstVideoInfo;
        setOnResultListener(resultListener);
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        Boolean dealstatus = false;
        try {
            // The limit clause appended to the sort order asks the provider for only the newest
            // row by date_added, so at most one candidate is examined.
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    "date_added DESC" + " limit 1 offset 0");
            if (cursor == null) {
                return dealstatus;
            }

            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int duration_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                int size_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE);
                int width_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH);
                int height_index = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT);

                while (cursor.moveToNext()) {
                    String videoPath = cursor.getString(column_index);
                    //没有路径
                    if (TextUtils.isEmpty(videoPath)) {
                        continue;
                    }
                    //没有后缀,去除
                    int dotPos = videoPath.lastIndexOf('.');
                    if (dotPos < 0) {
                        continue;
                    }
                    //过滤去除文件
                    String extension = videoPath.substring(dotPos).toLowerCase();
                    boolean isMp4 = ".mp4".equals(extension);
                    boolean isMov = ".mov".equals(extension);
                    if (!(isMp4 || isMov)) {
                        continue;
                    }

                    // Duration is read as an int and widened to long.
                    long duration = cursor.getInt(duration_index);
                    long fileSize = cursor.getLong(size_index);
                    int width = cursor.getInt(width_index);
                    int height = cursor.getInt(height_index);

                    File file = new File(videoPath);
                    // Because of the break, this loop runs at most once and acts as an existence
                    // check. A row whose file no longer exists leaves the info object untouched.
                    while (file.exists()) {
                        mFirstVideoInfo.setPath(videoPath);
                        mFirstVideoInfo.setDuration(duration);
                        mFirstVideoInfo.setSize(fileSize);
                        mFirstVideoInfo.width = width;
                        mFirstVideoInfo.heigth = height;
                        break;
                    }
                }
            } catch (Exception e) {
                return dealstatus;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            return dealstatus;
        }
        return true;
    }

}
