// Stand-in for the IM SDK's connection state listener.
package com.baidu.android.imsdk.account;

public interface IConnectListener {
    void onResult(int code);
}
