// Stand-in for the location SDK's BDAbstractLocationListener: receives each location result.
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
