// Stand-in for the HTTP SDK's StatResponse: a response together with its network statistics.
package com.baidu.searchbox.http.request;

import com.baidu.searchbox.http.statistics.NetworkStatRecord;

public class StatResponse<T> {
    private final T mResponse;
    private final NetworkStatRecord mStatRecord;

    public StatResponse(T response, NetworkStatRecord statRecord) {
        mResponse = response;
        mStatRecord = statRecord;
    }

    public T getResponse() {
        return mResponse;
    }

    public NetworkStatRecord getStatRecord() {
        return mStatRecord;
    }
}
