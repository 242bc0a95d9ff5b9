// Stand-in for the Ala SDK's message listener base (com.baidu.live.adp.framework.listener.MessageListener):
// hears the messages of one command number.
package com.baidu.live.adp.framework.listener;

public abstract class MessageListener<M> {
    private int mCmd;

    public MessageListener(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public void setCmd(int cmd) {
        mCmd = cmd;
    }

    public abstract void onMessage(M message);
}
