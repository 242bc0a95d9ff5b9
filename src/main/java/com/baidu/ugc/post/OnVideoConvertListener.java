/*
 * Callbacks for a video conversion's abort, failure, progress and success, and a perform step's
 * result.
 */
package com.baidu.ugc.post;

public interface OnVideoConvertListener {
    public void onConvertAborted();

    public void onConvertFailed();

    public void onConvertProgress(int progress);

    public void onConvertSuccess();

    public void onPerformFailed(int errorCode);

    public void onPerformSuccess();
}
