// Stand-in for the live SDK's NetResponse: what a host network call (INetWork) hands back.
package com.baidu.searchbox.live.interfaces.net;

import java.util.List;
import java.util.Map;

public class NetResponse {
    public int responseCode;
    /** 0 when the call reached the server; negative for a local failure; callers may store the server's errno. */
    public Integer netErrorCode = 0;
    public Map<String, List<String>> headers;
    public String decodedResponseStr;
    public byte[] retBytes;
    /** What failed the request, when the network reports it. */
    public Exception exception;

    public boolean isSuccessful() {
        return (netErrorCode == null || netErrorCode == 0) && responseCode >= 200 && responseCode < 300;
    }
}
