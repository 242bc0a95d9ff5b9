// Stand-in for the IM SDK's conversation change listener.
package com.baidu.android.imsdk.conversation;

public interface IConversationChangeListener {
    void onConversationChange();
}
