// Stand-in for the Ala live SDK's HTTP answer (com.baidu.live.msgframework.message.HttpResponsedMessage):
// the answer to a task's request, read by the task's response class; the Ala SDK's transport
// (com.baidu.live.adp.framework) carries it.
package com.baidu.live.msgframework.message;

public class HttpResponsedMessage extends com.baidu.live.adp.framework.message.HttpResponsedMessage {
    public HttpResponsedMessage(int cmd) {
        super(cmd);
    }

    /** True when the server answered with an error code or the request did not get through. */
    public boolean hasError() {
        return getError() != 0;
    }

    /** Never null ("" when the answer gave no text). */
    @Override
    public String getErrorString() {
        String text = super.getErrorString();
        return text == null ? "" : text;
    }
}
