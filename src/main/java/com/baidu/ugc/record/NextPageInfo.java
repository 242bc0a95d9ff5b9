/*
 * Plain holder of public mutable fields with no logic; each field keeps its Java default of false,
 * 0 or null until a caller sets it.
 */
package com.baidu.ugc.record;

import com.baidu.ugc.editvideo.data.VideoInfo;

public class NextPageInfo {
    public boolean isReplication;
    public String isReward;
    public String uuid;
    public String topic;
    public VideoInfo inStepVideoInfo;
    public boolean isInStepVideo;
    public boolean canSwitchRecordType;//是否支持拍摄模式切换
    public String followRecordPath;//跟拍路径
    public long duration;
    public String actId;
    public int actType;
    public int videoWidth,videoHeight;
    public String finalOutputPath;
    public int maxRecordDuration;
    public int from;
}
