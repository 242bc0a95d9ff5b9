// Stand-in for the Ala SDK's HTTP request message (com.baidu.live.adp.framework.message.HttpMessage):
// a command number (which names the registered URL) and its form parameters.
package com.baidu.live.adp.framework.message;

import com.baidu.live.adp.BdUniqueId;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpMessage {
    private final int mCmd;
    private final Map<String, Object> mParams = new LinkedHashMap<>();
    private BdUniqueId mTag;

    public HttpMessage(int cmd) {
        mCmd = cmd;
    }

    public HttpMessage(int cmd, BdUniqueId tag) {
        mCmd = cmd;
        mTag = tag;
    }

    public int getCmd() {
        return mCmd;
    }

    /** Form values travel as text (bytes stay bytes). */
    public void addParam(String key, Object value) {
        mParams.put(key, value == null ? "" : value instanceof byte[] ? value : String.valueOf(value));
    }

    public Map<String, Object> getParams() {
        return mParams;
    }

    public BdUniqueId getTag() {
        return mTag;
    }

    public void setTag(BdUniqueId tag) {
        mTag = tag;
    }
}
