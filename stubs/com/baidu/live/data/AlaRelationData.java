// Stand-in for the live SDK's AlaRelationData (not served by any registry): how two users relate.
package com.baidu.live.data;

public class AlaRelationData {
    public String userId;
    public String toUserId;
    public int followStatus;
    public int follow_status;
    public int pushSwitch;
    public int likeDegree;
    public int dislikeDegree;
    public int intimacyDegree;
    public int maskStatus;
    public long updateTime;
    public long createTime;
}
