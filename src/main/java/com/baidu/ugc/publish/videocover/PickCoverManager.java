/*
 * Wraps a FrameManager for one video. It reads the duration once, fetches five square thumbnails
 * spread over the video or single frames at given times, and writes a bitmap as a JPEG into the
 * video cover cache directory. Times are built from the FrameManager duration scaled by 1000, both
 * in getDuration and in the thumbnail times, so callers and the thumbnail list share one scale.
 */
package com.baidu.ugc.publish.videocover;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.publish.utils.FileUtils;
import com.baidu.ugc.publish.utils.UiUtil;
import com.baidu.ugc.videoframe.FrameCallback;
import com.baidu.ugc.videoframe.FrameManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *  封面选择manager  加载封面 和 保存封面
 */
public class PickCoverManager {

    /**
     * Thumbnail edge in pixels, set from 60 dp on each loadCoverList call.
     */
    private static int ITEM_SIZE;

    private long mDuration;

    /**
     * Cache directory path. It stays unset when FileUtils has no cover cache directory, and then
     * saveToSdCard returns an empty string.
     */
    private static String COVER_DIR;

    private FrameManager mFrameManager=new FrameManager();

    //初始化
    public PickCoverManager(String path) {
        mFrameManager.setDataSource(path);
        mDuration=mFrameManager.getDuration();

        if (FileUtils.getVideoCoverCacheDir() != null) {
            COVER_DIR = FileUtils.getVideoCoverCacheDir().getAbsolutePath();
        }
    }

    //加载封面
    public void loadCoverList(FrameCallback callback){
        ITEM_SIZE=UiUtil.dip2px(UgcSdk.getInstance().getContext(),60);
        long[] times=createFrameTimeArray();
        mFrameManager.getFrameAtTimes(times,ITEM_SIZE,ITEM_SIZE,true,callback);
    }

    //加载单个封面
    public void loadSingleCover(long time,FrameCallback callback){
        mFrameManager.cancelAll();
        mFrameManager.getFrameAtTime(time,callback);
    }

    //创建封面时间数组
    private long[] createFrameTimeArray(){
        // Samples at 0, 25, 50, 75 and 98 percent. With a duration of 10000 the times are 0,
        // 2,500,000, 5,000,000, 7,500,000 and 9,800,000.
        long duration=mFrameManager.getDuration();
        float[] percents=new float[]{0f,0.25f,0.5f,0.75f,0.98f};
        long[] times=new long[percents.length];
        for(int index=0;index<percents.length;++index){
            times[index]=(long)(percents[index]*duration*1000);
        }
        return times;
    }

    //获取时长
    public long getDuration(){
        return mDuration*1000;
    }


    //释放相关
    public void onDestroy(){
        mFrameManager.release();
    }

    //存储到本地
    public String saveToSdCard(Bitmap bitmap) {
        // Returns the absolute path of a new JPEG at quality 100, named by the current time in
        // milliseconds. It returns an empty string when no directory is known, when compression
        // fails, or when any exception occurs. The stream is closed whenever it was opened.
        String filePath = "";
        FileOutputStream fos = null;
        try {
            if (TextUtils.isEmpty(COVER_DIR)) {
                return "";
            }
            File dir = new File(COVER_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                file.createNewFile();
            }
            fos = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                return "";
            }
            fos.flush();
            filePath = file.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return filePath;
    }
}
