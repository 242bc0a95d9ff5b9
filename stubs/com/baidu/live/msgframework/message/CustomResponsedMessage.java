// Stand-in for the Ala live SDK's in-process message (com.baidu.live.msgframework.message.CustomResponsedMessage):
// a command number and the data that goes with it.
package com.baidu.live.msgframework.message;

public class CustomResponsedMessage<T> {
    private final int mCmd;
    private final T mData;

    public CustomResponsedMessage(int cmd) {
        this(cmd, null);
    }

    public CustomResponsedMessage(int cmd, T data) {
        mCmd = cmd;
        mData = data;
    }

    public int getCmd() {
        return mCmd;
    }

    public T getData() {
        return mData;
    }
}
