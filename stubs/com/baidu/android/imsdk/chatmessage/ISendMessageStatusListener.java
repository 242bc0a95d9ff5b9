// Stand-in for the IM SDK's send progress listener.
package com.baidu.android.imsdk.chatmessage;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

public interface ISendMessageStatusListener {
    void onSendProgress(int progress, ChatMsg msg);

    void onSendStatus(int status, ChatMsg msg);
}
