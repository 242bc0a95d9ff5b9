package com.baidu.fortunecat.im.net.download;

/** Progress and end of a message file's download (a voice message, a picture). */
public interface IDownLoadTransferListener {
    void onProgress(int progress);

    void onFinished(String filePath);

    void onFailed(int errorCode);
}
