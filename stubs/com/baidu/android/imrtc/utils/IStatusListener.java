// Stand-in for the IM RTC signalling SDK's operation result listener.
package com.baidu.android.imrtc.utils;

public interface IStatusListener {
    void onResult(int code, String msg);
}
