// Stand-in for the YY live SDK's YY2UnionLiveLocationAction (com.yy.mobile.internal.yy2union): the
// host's location for the YY side.
package com.yy.mobile.internal.yy2union;

public interface YY2UnionLiveLocationAction {
    LocationInfo getLocationInfo();

    void requestLocate(LocationCallback callback);
}
