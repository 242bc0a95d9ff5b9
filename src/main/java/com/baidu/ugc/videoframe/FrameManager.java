package com.baidu.ugc.videoframe;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import java.io.File;

/**
 * All requests share one retriever. The single-thread executor keeps them from touching it at the
 * same time.
 */
public class FrameManager {

    private FrameExecutor mFrameExecutor;
    private FrameDelivery mFrameDelivery;
    private MediaMetadataRetriever mFrameRetriever;

    public FrameManager() {
        mFrameExecutor = new FrameExecutor();
        mFrameDelivery = new FrameDelivery();
        mFrameRetriever = new MediaMetadataRetriever();
    }

    private boolean checkFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    /**
     * 取消全部任务
     */
    public void cancelAll() {
        // Stops queued and running tasks only. Results already posted to the main thread still
        // reach their callbacks.
        mFrameExecutor.cancelAll();
    }

    /**
     * 获取视频时长
     * @return ms
     */
    public long getDuration() {
        // Returns 0 when no source is set, the key is missing, or the value isn't a number.
        String duration = mFrameRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (duration == null) {
            duration = "0";
        }
        try {
            return Long.parseLong(duration);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 获取单一时间点
     * @param us 时间
     */
    public void getFrameAtTime(long us, FrameCallback callback) {
        // A 0x0 size with lineCut false means the frame is delivered unscaled.
        getFrameAtTime(us, 0,0, false, callback);
    }

    /**
     * 获取多个时间点
     * @param timesUs 时间
     * @param outWidth 输出 width
     * @param outHeight 输出 height
     * @param lineCut 线性裁剪，最终目的需要和 outWidth outHeight 宽高传值比例一致
     * @param callback 回调
     */
    public void getFrameAtTimes(long []timesUs, int outWidth, int outHeight, boolean lineCut, FrameCallback callback) {
        // Delivers one List<Bitmap> for all times, through a single callback.
        FrameResponse response = FrameResponse.createScaleResponse(mFrameDelivery, lineCut, outWidth, outHeight, callback);
        MultiFrameRequest request = new MultiFrameRequest(mFrameExecutor, mFrameRetriever, timesUs, response);
        mFrameExecutor.startTask(request);
    }

    /**
     * 获取多个时间点
     * @param timesUs 时间点数组
     * @param outWidth 输出 width
     * @param outHeight 输出 height
     * @param lineCut 线性裁剪，最终目的需要和 outWidth outHeight 宽高传值比例一致
     * @param callback 回调
     */
    public void getFrameSerialAtTimes(long[] timesUs, int outWidth, int outHeight, boolean lineCut, FrameCallback callback) {
        FrameResponse response = FrameResponse.createScaleResponse(mFrameDelivery, lineCut, outWidth, outHeight, callback);
        // Delivers each frame on its own as a CoverBitmap, in index order, so the callback runs
        // once per frame.
        MultiFrameSerialRequest request = new MultiFrameSerialRequest(mFrameExecutor, mFrameRetriever, timesUs, response);
        mFrameExecutor.startTask(request);
    }

    /**
     * Drops pending and later deliveries and cancels the tasks, then shuts the executor down and
     * releases the retriever on its thread, after a task still running there. After this the
     * manager runs no more requests.
     */
    public void release() {
        try {
            mFrameDelivery.cancelAll();
            mFrameExecutor.cancelAll();
            mFrameExecutor.startTask(new Runnable() {
                @Override
                public void run() {
                    mFrameExecutor.shutdown();
                    try {
                        mFrameRetriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Throwable localThrowable) {
            // Rethrows the original throwable unchanged, checked or not, without wrapping it.
            throw rethrow(localThrowable);
        }
    }

    public void setDataSource(String path) {
        // An empty or missing path is ignored, and a failing setDataSource is only printed. Either
        // way, later frame calls deliver null data.
        if (checkFileExists(path)) {
            try {
                mFrameRetriever.setDataSource(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 讲获取到图像统一裁剪宽高时可以使用，线性裁剪，最终目的需要和 outWidth outHeight 宽高传值比例一致
     * @param us 时间
     * @param outWidth 输出 width
     * @param outHeight 输出 height
     * @param lineCut 线性裁剪，最终目的需要和 outWidth outHeight 宽高传值比例一致
     * @param callback 回调
     */
    public void getFrameAtTime(long us, int outWidth, int outHeight, boolean lineCut, FrameCallback callback) {
        FrameResponse response = FrameResponse.createScaleResponse(mFrameDelivery, lineCut, outWidth, outHeight, callback);
        // Uses OPTION_CLOSEST, so the frame lies near the exact time. The multi requests take only
        // sync frames.
        SingleFrameRequest request = new SingleFrameRequest(mFrameExecutor, mFrameRetriever, new long[]{us}, response);
        mFrameExecutor.startTask(request);
    }

    /**
     * The cast is erased, so any Throwable escapes unchecked. Callers write "throw rethrow(t)" for
     * control flow.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable) throws T{
        throw (T) paramThrowable;
    }
}
