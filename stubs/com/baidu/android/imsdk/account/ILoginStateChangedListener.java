// Stand-in for the IM SDK's login state listener.
package com.baidu.android.imsdk.account;

public interface ILoginStateChangedListener {
    void onLoginStateChanged(int newState);
}
