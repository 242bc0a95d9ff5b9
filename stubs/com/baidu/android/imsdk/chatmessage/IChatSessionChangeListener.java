// Stand-in for the IM SDK's session change listener.
package com.baidu.android.imsdk.chatmessage;

public interface IChatSessionChangeListener {
    void onChatSessionUpdate(ChatSession chatSession, boolean isSync);

    void onChatRecordDelete(int category, long contacter);
}
