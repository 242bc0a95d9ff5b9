/*
 * Callbacks an upload task uses to report that it finished, its progress, or a failure code.
 */
package com.baidu.fortunecat.im.net.upload;

public interface IUploadTransferListener {
    void onFinished(String filePath);
    void onProgress(String filePath, int progress);
    void onFailed(int errorCode, String filePath);
}
