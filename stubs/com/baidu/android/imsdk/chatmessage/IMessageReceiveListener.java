// Stand-in for the IM SDK's message receive listener.
package com.baidu.android.imsdk.chatmessage;

import java.util.ArrayList;

public interface IMessageReceiveListener {
    void onReceiveMessage(int msgType, int subType, ArrayList messages);
}
