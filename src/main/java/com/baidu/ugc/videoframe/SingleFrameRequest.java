/*
 * Runs on the executor thread to grab the frame closest to one time from a shared retriever,
 * optionally scale it, and post it ahead of queued main-thread messages. It removes its own
 * executor entry when done.
 */
package com.baidu.ugc.videoframe;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

public class SingleFrameRequest implements Runnable {

    private MediaMetadataRetriever retriever;

    private long[] us;

    private FrameResponse response;

    private FrameExecutor executor;

    public SingleFrameRequest(FrameExecutor executor, MediaMetadataRetriever retriever, long[] ui, FrameResponse response) {
        this.retriever = retriever;
        this.us = ui;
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
        float sx = dstW * 1.0f / source.getWidth();
        float sy = dstH * 1.0f / source.getHeight();
        // Same cover scaling as the other requests, where the larger ratio wins, for example
        // 640x480 into 100x100 gives 0.156 and 0.208, so about 133x100.
        if (!(sx > sy)) {
            sx = sy;
        }
        Matrix m = new Matrix();
        m.postScale(sx,sx); // 长和宽放大线性一致
        Bitmap result = Bitmap.createBitmap(source,0,0,source.getWidth(),source.getHeight(),m,true);
        if (source != null && !source.equals(result) && !source.isRecycled()) {
            source.recycle();
        }
        return result;
    }

    @Override
    public void run() {
        FrameResult result = response.getResult();
        try {
            // Only the first element is read, and OPTION_CLOSEST picks the nearest frame, not just
            // a sync frame. An empty array throws and falls to the catch, which delivers null.
            Bitmap bitmap = retriever.getFrameAtTime(us[0], MediaMetadataRetriever.OPTION_CLOSEST);
            // A null frame stays null whether or not scaling is on.
            result.setData(response.getScalable() ? createScaleBitmap(bitmap, response.getOutWidth(), response.getOutHeight()) : bitmap);
            response.getDelivery().post(new FrameDelivery.DeliveryRunnable(result));
        } catch (Exception e) {
            result.setData(null);
            response.getDelivery().post(new FrameDelivery.DeliveryRunnable(result));
        } finally {
            executor.cancelTask(this);
        }
    }

}
