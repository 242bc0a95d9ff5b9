// Stand-in for the Ala live SDK's blocking HTTP request, implemented by the host (com.baidu.live.adp.lib.network.http.interfaces.INetWork).
package com.baidu.live.adp.lib.network.http.interfaces;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface INetWork {
    void setUrl(String url);

    void setHeaderData(HashMap<String, String> headers);

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    void setRetryCount(int count);

    void cancel();

    NetResponse get(List<Map.Entry<String, Object>> params);

    NetResponse post(List<Map.Entry<String, Object>> params);

    NetResponse download(Object key, String localPath, DownLoadCallback callback);
}
