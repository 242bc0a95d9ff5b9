// Stand-in for the IM SDK's operation status listener.
package com.baidu.android.imsdk.chatuser;

public interface IStatusListener {
    void onResult(int statusCode, String desc, int extra, long id);
}
