// Stand-in for the IM SDK's live cast join/leave answer.
package com.baidu.android.imsdk.mcast;

public interface IMcastSetListener {
    void onResult(int resultCode, long castId, long roomId);
}
