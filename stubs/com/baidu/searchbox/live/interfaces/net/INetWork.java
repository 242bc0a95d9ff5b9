// Stand-in for the live SDK interface INetWork: one host HTTP call that the live code sets up and runs.
package com.baidu.searchbox.live.interfaces.net;

import java.util.HashMap;
import java.util.Map;

public interface INetWork {
    void cancel();

    void download(Object context, String url, DownLoadCallback callback);

    NetResponse getSync(Map<String, Object> params);

    NetResponse postSync(Map<String, Object> params);

    void setConnectTimeout(int connectTimeout);

    void setExtra(Map<String, Object> extra);

    void setHeaderData(HashMap<String, String> headers);

    void setReadTimeout(int readTimeout);

    void setRetryCount(int retryCount);

    void setUrl(String url);
}
