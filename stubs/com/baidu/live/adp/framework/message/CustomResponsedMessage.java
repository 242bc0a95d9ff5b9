// Stand-in for the Ala SDK's in-process message (com.baidu.live.adp.framework.message.CustomResponsedMessage):
// a command number and its data, heard by the listeners of that command.
package com.baidu.live.adp.framework.message;

public class CustomResponsedMessage<T> {
    private final int mCmd;
    private final T mData;

    public CustomResponsedMessage(int cmd, T data) {
        mCmd = cmd;
        mData = data;
    }

    public CustomResponsedMessage(int cmd) {
        this(cmd, null);
    }

    public int getCmd() {
        return mCmd;
    }

    public T getData() {
        return mData;
    }
}
