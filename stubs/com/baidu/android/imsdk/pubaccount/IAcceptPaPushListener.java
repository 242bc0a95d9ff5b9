// Stand-in for the IM SDK's public account push switch listener.
package com.baidu.android.imsdk.pubaccount;

public interface IAcceptPaPushListener {
    void onAcceptPaPushResult(int errCode, String description, long paId);
}
