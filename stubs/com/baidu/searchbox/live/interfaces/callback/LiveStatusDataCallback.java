// Stand-in for the live SDK callback LiveStatusDataCallback (com.baidu.searchbox.live.interfaces.callback):
// answers a status question (room status, in history) with a result or an error.
package com.baidu.searchbox.live.interfaces.callback;

public interface LiveStatusDataCallback<T> {
    void onResult(T result);

    void onError(Throwable throwable);
}
