// Stand-in for the Ala live SDK's HTTP result (error code, status, headers, body) (com.baidu.live.adp.lib.network.http.interfaces.NetResponse).
package com.baidu.live.adp.lib.network.http.interfaces;

import java.util.List;
import java.util.Map;

public class NetResponse {
    public int netErrorCode;
    public int responseCode;
    public Map<String, List<String>> headers;
    public String decodedResponseStr;
    public byte[] retBytes;
}
