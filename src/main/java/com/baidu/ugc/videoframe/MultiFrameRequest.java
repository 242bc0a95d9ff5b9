/*
 * Runs on the executor thread to grab one frame per requested time from a shared retriever,
 * optionally scale each one, and post the whole list in one delivery ahead of queued main-thread
 * messages. Whether it succeeds or fails, it removes its own entry from the executor when done.
 */
package com.baidu.ugc.videoframe;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

public class MultiFrameRequest implements Runnable {

    private MediaMetadataRetriever retriever;

    private long[] timeUs;

    private FrameResponse response;

    private FrameExecutor executor;

    public MultiFrameRequest(FrameExecutor executor,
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
        float sx = dstW * 1.0f / source.getWidth();
        float sy = dstH * 1.0f / source.getHeight();
        // Takes the larger ratio so the image covers both target sides, for example 1280x720 into
        // 200x200 gives 0.156 and 0.278, so 0.278 and about 356x200, with nothing cropped.
        if (!(sx > sy)) {
            sx = sy;
        }
        Matrix m = new Matrix();
        m.postScale(sx,sx); // 长和宽放大线性一致
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), m, true);
        // The source is recycled only when createBitmap made a new bitmap, so the returned one
        // stays usable.
        if (source != null && !source.equals(result) && !source.isRecycled()) {
            source.recycle();
        }
        return result;
    }


    @Override
    public void run() {
        FrameResult result = response.getResult();
        try {
            List<Bitmap> results = new ArrayList<>();
            for (long item : timeUs) {
                Bitmap origin = retriever.getFrameAtTime(item, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                // Times with no frame are skipped, so the list can be shorter than timeUs, and a
                // zero-sized frame scales to a null entry.
                if (origin != null) {
                    if (response.getScalable()) {
                        origin = createScaleBitmap(origin, response.getOutWidth(), response.getOutHeight());
                    }
                    results.add(origin);
                }
            }
            result.setData(results);
            response.getDelivery().post(new FrameDelivery.DeliveryRunnable(result));
        } catch (Exception e) {
            result.setData(null);
            response.getDelivery().post(new FrameDelivery.DeliveryRunnable(result));
        } finally {
            executor.cancelTask(this);
        }
    }
}
