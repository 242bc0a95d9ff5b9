// Stand-in for the image loader library's FailReason: why a load failed.
package com.baidu.sumeru.universalimageloader.core.assist;

public class FailReason {
    private final Throwable mCause;

    public FailReason(Throwable cause) {
        mCause = cause;
    }

    public Throwable getCause() {
        return mCause;
    }
}
