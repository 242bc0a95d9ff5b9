/*
 * Runs on the executor thread and, for each requested time, grabs the nearest sync frame,
 * optionally center-crops and scales it, and posts it at once as its own result tagged with its
 * position. Deliveries go through postSequence, so frames arrive in time order behind other queued
 * messages. It removes its own executor entry when done.
 */
package com.baidu.ugc.videoframe;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import com.baidu.ugc.utils.BitmapUtils;

public class MultiFrameSerialRequest implements Runnable {

    private MediaMetadataRetriever retriever;

    private long[] timeUs;

    private FrameResponse response;

    private FrameExecutor executor;

    public MultiFrameSerialRequest(FrameExecutor executor,
                             MediaMetadataRetriever retriever,
                             long[] timeUs,
                             FrameResponse response) {
        this.retriever = retriever;
        this.timeUs = timeUs;
        this.response = response;
        this.executor = executor;
    }

    /**
     * 图片裁剪
     * @param source 原图
     * @param dstW 裁剪图
     * @param dstH 裁剪图
     * @return bitmap
     */
    private Bitmap createScaleBitmap(Bitmap source, int dstW, int dstH) throws RuntimeException {
        if (source == null || source.getWidth() == 0 || source.getHeight() == 0) {
            return null; // has exception
        }
        float srcW = source.getWidth() * 1.0f;
        float srcH = source.getHeight() * 1.0f;
        float sw = srcW / srcH * 1.0f; // 源图宽高比
        float dw = dstW * 1.0f;
        float dr = dw / dstH * 1.0f; // 需要图像的裁剪宽高比
        int offsetX = 0;
        int offsetY = 0;
        float sx = source.getWidth();
        float sy = source.getHeight();
        // 左上角偏移量需要保证保留的部分大小宽高一致，同时源图与目标图裁剪后宽高比例线性一致
        if (sw > dr) {
            sx = source.getHeight() * dr; // 保留图片宽度需要的宽高比
            offsetX = (int) ((source.getWidth() - sx) / 2.0f);
        } else {
            sy = source.getWidth() / dr; // 保留图片高度需要的宽高比
            offsetY = (int) ((source.getHeight() - sy) / 2.0f);
        }
        Bitmap result0 = BitmapUtils.cropBitmapLeft(source, offsetX, offsetY, (int) sx, (int) sy, true);

        // One factor taken from the target width scales both sides, so a crop 720 wide with width
        // 200 gives 0.278 and 200x200.
        float sxx = dw / result0.getWidth();
        Matrix m = new Matrix();
        m.postScale(sxx,sxx); // 长和宽放大线性一致
        Bitmap result = Bitmap.createBitmap(result0, 0, 0, result0.getWidth(), result0.getHeight(), m, true);
        if (result0 != null && !result0.equals(result) && !result0.isRecycled()) {
            result0.recycle();
        }
        return result;
    }

    /**
     * Position of the frame in timeUs together with the frame itself.
     */
    public static class CoverBitmap {
        public int num;
        public Bitmap bitmap;
    }

    @Override
    public void run() {
        FrameResult result;
        try {
            int num = 0;
            for (long item : timeUs) {
                Bitmap origin = retriever.getFrameAtTime(item, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                if (origin != null) {
                    if (response.getScalable()) {
                        origin = createScaleBitmap(origin, response.getOutWidth(), response.getOutHeight());
                    }
                    CoverBitmap coverBitmap = new CoverBitmap();
                    coverBitmap.num = num;
                    coverBitmap.bitmap = origin;
                    // A new FrameResult for each frame keeps the next frame from overwriting the
                    // data of a runnable already posted.
                    result = new FrameResult();
                    result.setCallback(response.getResult().getCallback());
                    result.setData(coverBitmap);
                    response.getDelivery().postSequence(new FrameDelivery.DeliveryRunnable(result));
                }
                // num counts every time, including ones with no frame, so it always equals the
                // index in timeUs.
                num++;
            }
        } catch (Exception e) {
            result = new FrameResult();
            result.setCallback(response.getResult().getCallback());
            result.setData(null);
            response.getDelivery().postSequence(new FrameDelivery.DeliveryRunnable(result));
        } finally {
            executor.cancelTask(this);
        }
    }
}
