// Stand-in for the Ala live SDK's location source, implemented by the host (com.baidu.live.tbadk.location.interfaces.ILocation).
package com.baidu.live.tbadk.location.interfaces;

import com.baidu.live.tbadk.location.LocationInfo;

public interface ILocation {
    LocationInfo getLocationInfo();

    void requestLocate();

    void getLocation(LocationCallback callback);
}
