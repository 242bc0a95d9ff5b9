// Stand-in for the network SDK's StringResponseCallback: told of the body text or the failure.
package com.baidu.searchbox.network.callback;

public abstract class StringResponseCallback {
    public abstract void onSuccess(String response, int statusCode);

    public abstract void onFail(Exception exception);
}
