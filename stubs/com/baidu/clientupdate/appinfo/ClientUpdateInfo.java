// Stand-in for the update SDK's ClientUpdateInfo: what the update check answered (status "1": a newer
// version exists, "0": none), the version and its download.
package com.baidu.clientupdate.appinfo;

public class ClientUpdateInfo {
    public String mStatus;
    public String mIsForceUpdate;
    public String mVername;
    public String mChangelog;
    public String mPatchDownUrl;

    @Override
    public String toString() {
        return "ClientUpdateInfo{status=" + mStatus + ", version=" + mVername + "}";
    }
}
