// Stand-in for the Ala live SDK's message listener (com.baidu.live.msgframework.listener.CustomMessageListener):
// hears the messages of one command number.
package com.baidu.live.msgframework.listener;

import com.baidu.live.msgframework.message.CustomResponsedMessage;

public abstract class CustomMessageListener {
    private final int mCmd;

    public CustomMessageListener(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public abstract void onMessage(CustomResponsedMessage<?> message);
}
