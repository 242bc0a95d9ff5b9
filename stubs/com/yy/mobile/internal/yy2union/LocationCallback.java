// Stand-in for the YY live SDK's LocationCallback (com.yy.mobile.internal.yy2union): result of a
// location request.
package com.yy.mobile.internal.yy2union;

public interface LocationCallback {
    void onReceiveLocation(LocationInfo locationInfo);

    void onError(String msg);
}
