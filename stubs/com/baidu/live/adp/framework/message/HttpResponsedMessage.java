// Stand-in for the Ala SDK's HTTP response message (com.baidu.live.adp.framework.message.HttpResponsedMessage):
// the answer to an HttpMessage: its command, the server's error code and text (or a network failure).
package com.baidu.live.adp.framework.message;

public class HttpResponsedMessage {
    private final int mCmd;
    private int mError;
    private String mErrorString;
    private HttpMessage mOrginalMessage;

    public HttpResponsedMessage(int cmd) {
        mCmd = cmd;
    }

    public int getCmd() {
        return mCmd;
    }

    public int getError() {
        return mError;
    }

    public void setError(int error) {
        mError = error;
    }

    public String getErrorString() {
        return mErrorString;
    }

    public void setErrorString(String errorString) {
        mErrorString = errorString;
    }

    public HttpMessage getOrginalMessage() {
        return mOrginalMessage;
    }

    public void setOrginalMessage(HttpMessage message) {
        mOrginalMessage = message;
    }

    /** Reads the response body off the main thread. */
    public void decodeInBackGround(int cmd, byte[] body) throws Exception {
    }
}
