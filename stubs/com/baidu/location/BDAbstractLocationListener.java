// Stand-in for the location SDK's BDAbstractLocationListener: receives each location result.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
