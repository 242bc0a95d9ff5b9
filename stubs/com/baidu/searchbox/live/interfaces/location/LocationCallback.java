// Stand-in for the live SDK's LocationCallback (com.baidu.searchbox.live.interfaces.location): result of
// LiveLocationService.requestLocate.
package com.baidu.searchbox.live.interfaces.location;

public interface LocationCallback {
    void onReceiveLocation(LocationInfo locationInfo);

    void onError(String msg);
}
