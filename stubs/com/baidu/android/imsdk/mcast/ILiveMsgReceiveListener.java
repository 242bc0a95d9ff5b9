// Stand-in for the IM SDK's live cast message listener.
package com.baidu.android.imsdk.mcast;

import org.json.JSONArray;

public interface ILiveMsgReceiveListener {
    void onReceiveMessage(int errNo, JSONArray messages);
}
