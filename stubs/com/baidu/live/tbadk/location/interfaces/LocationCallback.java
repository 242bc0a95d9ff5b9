// Stand-in for the Ala live SDK's location answer (com.baidu.live.tbadk.location.interfaces.LocationCallback).
package com.baidu.live.tbadk.location.interfaces;

import com.baidu.live.tbadk.location.LocationInfo;

public interface LocationCallback {
    void onGetLocationInfo(LocationInfo info);
}
