// Stand-in for the network SDK's NetworkStatResponseCallback: parses the response with its network
// statistics and is told of the result or the failure.
package com.baidu.searchbox.network.callback;

import com.baidu.searchbox.network.core.Response;
import com.baidu.searchbox.network.statistics.NetworkStatRecord;

public abstract class NetworkStatResponseCallback<T> {
    public abstract T parseResponse(Response response, int statusCode, NetworkStatRecord record) throws Exception;

    public abstract void onSuccess(T result, int statusCode);

    public abstract void onFail(Exception exception);
}
