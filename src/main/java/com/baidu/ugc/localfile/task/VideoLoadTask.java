/*
 * Scans the external video store newest first and keeps existing .mp4 and .mov files. Each kept
 * file is tagged with a duration class against the SDK's time limits. Only files strictly inside
 * those limits go into a list that is also held by the inherited result field. Each run builds a
 * diagnostic string that getLogInfo reads, with single-letter codes per skipped row. surportDpi is
 * a separate static check that a video's resolution fits the configured maximum encode size,
 * reading missing dimensions from the file's metadata when needed.
 */
package com.baidu.ugc.localfile.task;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.encoder.EncodeConfig;
import com.baidu.ugc.localfile.entity.LocalVideoInfo;
import com.baidu.ugc.localfile.listener.OnTaskResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库扫描获取视频的专属任务
 *
 */
public class VideoLoadTask extends BaseTask {

    //短视频默认时长范围 3秒-10分钟
    private static final int SHORT_VIDEO_MIN_TIME_LONG = 3 * 1000;
    /**
     * Both limits are in milliseconds: 3000 and 600000.
     */
    private static final int SHORT_VIDEO_MAX_TIME_LONG = 10 * 60 * 1000;

    private Context mContext = null;

    private List<LocalVideoInfo> videoList = new ArrayList<>();

    private StringBuilder mLogInfo = null;
    /**
     * Counts every existing mp4/mov file whether or not its duration passed the range filter, so
     * it can exceed the number of listed videos.
     */
    private int mVideoAbleNum = 0;

    public VideoLoadTask(Context context, OnTaskResultListener resultListener) {
        mContext = context;
        result = videoList;
        setOnResultListener(resultListener);
    }

    /**
     * 判断分辨率是否支持，未配置最大编码尺寸时默认认为支持，获取不到视频宽高时认为不支持
     */
    public static boolean surportDpi(LocalVideoInfo info) {
        if (info == null) {
            return false;
        }
        Point maxPoint = EncodeConfig.getEncodeMaxSize();
        int maxSize = Math.max(maxPoint.x, maxPoint.y);
        int minSize = Math.min(maxPoint.x, maxPoint.y);
        // The maximum counts as configured only when x*y is positive; otherwise any video passes.
        boolean hasMaxSize = maxPoint != null && maxPoint.x * maxPoint.y > 0;

        if (!hasMaxSize) {
            return true;
        }
        // When the media store gave no dimensions, they are read from the file and written back
        // into info, which updates the caller's object. A missing or unparsable value is caught
        // and leaves the old values, which then fail the next check.
        if (hasMaxSize && (info.width <= 0 || info.heigth <= 0)) {
            //容错处理
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(info.path);
                String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                info.width = Integer.parseInt(width);
                info.heigth = Integer.parseInt(height);
            } catch (Throwable ex) {
                ex.printStackTrace();
            } finally {
                try {
                    retriever.release();
                } catch (Exception releaseEx) {
                    releaseEx.printStackTrace();
                }
            }
        }
        if (hasMaxSize && (info.width <= 0 || info.heigth <= 0)) {
            //容错处理，防止获取不到
            return false;
        }
        // The comparison does not depend on orientation: the shorter side is checked against the
        // shorter limit and the longer side against the longer limit. Example: a 1920x1080 limit
        // accepts 1080x1920 (1080<=1080, 1920<=1920) but rejects 1440x2560.
        return !hasMaxSize
                || (Math.min(info.width, info.heigth) <= minSize && Math.max(info.width, info.heigth) <= maxSize);
    }

    public void clearLogInfo() {
        mLogInfo = null;
        mVideoAbleNum = 0;
    }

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
        int videoLimitMinDur = SHORT_VIDEO_MIN_TIME_LONG;
        int videoLimitMaxDur = SHORT_VIDEO_MAX_TIME_LONG;
        mLogInfo.append("defRange[").append(SHORT_VIDEO_MIN_TIME_LONG).append(','). //单位毫秒
                append(SHORT_VIDEO_MAX_TIME_LONG).append("], ");
        try {
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                // The SDK limits are in seconds and are converted to milliseconds here. The max is
                // assigned before the min is parsed, so if only the min fails to parse, the new
                // max is kept with the default min. In that case the Range entry is not logged.
                videoLimitMaxDur = Integer.parseInt(UgcSdk.getInstance().getMaxPhotoTimeLimit()) * 1000;
                videoLimitMinDur = Integer.parseInt(UgcSdk.getInstance().getMinPhotoTimeLimit()) * 1000;
            }
            mLogInfo.append("Range[").append(videoLimitMinDur).append(',').
                    append(videoLimitMaxDur).append("], ");
        } catch (NumberFormatException e) {
            // 格式化出错兜底还是走外层默认
            if (UgcSdk.DEBUG) {
                e.printStackTrace();
            }
        }

        try {
            // Sorted by date_added descending, so the list is newest first.
            Cursor cursor = mContext.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
                    "date_added DESC");
            if (cursor == null) {
                mLogInfo.append("sqlQurey:null, ");
                return dealstatus;
            } else {
                mLogInfo.append("sqlQureySize:").append(cursor.getCount()).append(", ");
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
                        mLogInfo.append('E');
                        continue;
                    }
                    //没有后缀,去除
                    int dotPos = videoPath.lastIndexOf('.');
                    if (dotPos < 0) {
                        mLogInfo.append('.');
                        continue;
                    }
                    //过滤去除文件
                    String extension = videoPath.substring(dotPos).toLowerCase();
                    //支持mp4和mov
                    boolean isMp4 = ".mp4".equals(extension);
                    boolean isMov = ".mov".equals(extension);
                    if (!(isMp4 || isMov)) {
                        // Unsupported extensions are logged as they are, for example ".avi", among
                        // the single-letter codes.
                        mLogInfo.append(extension);
                        continue;
                    }

                    //过滤掉长度不在范围内的视频
                    long duration = cursor.getInt(duration_index);
                    long fileSize = cursor.getLong(size_index);
                    int width = cursor.getInt(width_index);
                    int height = cursor.getInt(height_index);
                    File file = new File(videoPath);
                    if (file.exists()) {
                        LocalVideoInfo localVideoInfo = new LocalVideoInfo();
                        localVideoInfo.setPath(videoPath);
                        localVideoInfo.setDuration(duration);
                        localVideoInfo.setSize(fileSize);
                        localVideoInfo.width = width;
                        localVideoInfo.heigth = height;

                        // durationType区分视频时长是否超出限制
                        // 若视频长度大于建议最大值，设置 durationType = 2
                        if (duration > videoLimitMaxDur) {
                            // Type 2 means above the max, 1 below the min, and 0 otherwise,
                            // including durations equal to either limit.
                            localVideoInfo.durationType = 2;
                        } else if (duration < videoLimitMinDur) { // 若视频长度小于最小限制值，设置 durationType = 1
                            localVideoInfo.durationType = 1;
                        } else { // 正常长度设置为0
                            localVideoInfo.durationType = 0;
                        }

                        //支持差异化时长的要求
                        if (duration > videoLimitMinDur && duration < videoLimitMaxDur) { // 视频时间长度区间过滤
                            // The range test is strict, so a video exactly at a limit gets type 0
                            // but is not listed. Example with default limits: 2500 ms gets type 1
                            // and is skipped, 3000 ms gets type 0 and is skipped, and 60000 ms
                            // gets type 0 and is added.
                            videoList.add(localVideoInfo);
                        }
                        mVideoAbleNum++;
                    } else {
                        mLogInfo.append('N');
                    }
                }
            } catch (Exception e) {
                mLogInfo.append(e.getMessage()).append(',');
                return dealstatus;
            } finally {
                // The cursor is closed and '<' appended on both success and exception; only the
                // success path then adds 'Y'.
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
