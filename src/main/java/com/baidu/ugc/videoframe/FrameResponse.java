/*
 * Bundles what a frame request needs in order to report back: the FrameDelivery to post through, a
 * fresh FrameResult already carrying the caller's callback, and the scaling settings. Most
 * requests fill that result's data and post it, while the serial request copies its callback into
 * a new result for each frame.
 */
package com.baidu.ugc.videoframe;

public class FrameResponse {

    private FrameDelivery delivery;

    private FrameResult result;

    private boolean scalable;

    private int outWidth;

    private int outHeight;

    public static FrameResponse createResponse(FrameDelivery delivery, FrameCallback callback) {
        // No scaling and a 0 by 0 output size, which the requests never read while scalable is
        // false.
        return createScaleResponse(delivery, false, 0, 0, callback);
    }

    public static FrameResponse createScaleResponse(FrameDelivery delivery,
                                                    boolean scalable,
                                                    int outWidth,
                                                    int outHeight,
                                                    FrameCallback callback) {
        FrameResponse response = new FrameResponse();
        response.delivery = delivery;
        response.result = new FrameResult();
        response.result.setCallback(callback);
        response.scalable = scalable;
        response.outWidth = outWidth;
        response.outHeight = outHeight;
        return response;
    }

    public FrameDelivery getDelivery() {
        return delivery;
    }

    public int getOutHeight() {
        return outHeight;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public FrameResult getResult() {
        return result;
    }

    public boolean getScalable() {
        return scalable;
    }
}
