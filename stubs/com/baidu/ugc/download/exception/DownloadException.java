// Stand-in for the capture SDK's downloader (com.baidu.ugc.download): why a download failed (code, message).
package com.baidu.ugc.download.exception;

public class DownloadException extends Exception {
    private final int mErrorCode;

    public DownloadException(String message) {
        this(0, message);
    }

    public DownloadException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
