// Stand-in for the IM SDK's push notify registration listener.
package com.baidu.android.imsdk.chatmessage;

public interface IOnRegisterNotifyListener {
    void onRegisterNotifyResult(int errorCode, String requestId);

    void onUnRegisterNotifyResult(int errorCode, String requestId);
}
