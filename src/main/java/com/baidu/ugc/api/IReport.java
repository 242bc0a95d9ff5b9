package com.baidu.ugc.api;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;

import java.util.List;
import java.util.Map;

/**
 * 消息上报接口
 */
public interface IReport {


    /** json{"err_num":?,"desp":"xxx"} */
    int REPORT_TYPE_ERROR = 24;
    /**
     * Each REPORT_TYPE code is the type argument of doReport, and no two share a value, so a new
     * code must not reuse one of these numbers.
     */
    int REPORT_TYPE_PERF_PUBLISH_DEBUG = 54;
    /** {"trace":"{使用resid标记区分不同版本, 使用随机数标记每次拍摄过程}","vers":"{sdk,APP版本组合}","actn":"start/end"}*/
    int REPORT_TYPE_ONRESUME = 8;
    /** {"etyp":"mv"} */
    int REPORT_TYPE_ONPAUSE = 9;
    /** {"trace":"{使用resid标记区分不同版本, 使用随机数标记每次拍摄过程}","vers":"{sdk,APP版本组合}",
     *  "time": 视频时长,"type":"transcoder_rtfactor","detail":{"transcoder_rtfactor":转码时间,"transcoder_time":视频时长},"effects":{}}*/
    int REPORT_TYPE_TRANSCODER_ERROR = 20;
    /** {"sub_type":"video_leave", "duration": xx} */
    int REPORT_TYPE_ACCESSLOG = 27;
    /** {"views": xx} */
    int REPORT_TYPE_SUCCESS = 53;
    /** {"uid","","upr":"", "t", "err_num":"", "desp":""} */
    int REPORT_TYPE_PUBLISH_SHARE_CLICK = 26;
    /** {"loc","xxxxx", "st": 1, "upd_id":"", "desp":""} */
    int REPORT_TYPE_UPLOAD_PROGRESS_STATUS = 28;

    String URL_GET_AR_FACE = "arface";

    /**
     * uid和ugc配置
     * @param context
     * @param clk
     * @param sub
     * @param tpl
     * @param src
     */
    void resetTabTag(Context context, String clk, String sub, String tpl, String src);

    /**
     * 同步上链统一埋点
     *
     * @param transType 上传做编码还是原视频
     * @param transTime 转码时间
     * @param status 成功-0 失败-非0
     * @param msg 失败原因
     */
    void sendSyncPublishCostTime(String transType, long transTime, String status, String msg);

    /**
     * 视频上传性能log(从发布页进入录制 -> 点击发布 -> 上传完成结束)
     *
     * @param transType 上传做编码还是原视频
     * @param time 耗时
     */
    void sendPublishPerformance(String transType, long time);

    /**
     * 视频上传性能log(从发布页进入录制 -> 点击发布 -> 上传完成结束)
     *
     * @param transType 上传做编码还是原视频
     * @param time 耗时
     * @param success 是否成功
     * @param isNetChanged  是否有网络切换
     * @param isViaWifi  是否走wifi
     */
    void sendPublishPerformanceBySteps(String transType, long time, boolean success, boolean isNetChanged, String isViaWifi);

    /**
     * 视频上传成功性能信息
     *
     * @param transType 上传做编码还是原视频
     * @param length 视频大小
     * @param time 耗时
     * @param tryTime  try次数
     * @param statName  baiduyun或ugc
     * @param lastLoc  最后一次的前置位置
     * @param recorderId  视频id
     * @param vid  45id
     */
    void sendPublishStabilityLogForSucc(String transType, String length, String time, String tryTime, String statName, String lastLoc, String recorderId, String vid);

    /**
     * 信息流，详情，AR等页面事件
     * @param page 页面名称
     * @param type 点击事件类型 {}
     * @param nid 视频vid
     * @param title 视频标题
     * @param result  点击结果
     * @param fid
     * @param source 事件来源，例如：按钮位置等
     * @param ext
     */
    void doClickReport(String page, String type, String nid, String title, String result, String fid, String source, List<? extends Map.Entry<String, String>> ext);

    /**
     * 页面事件
     * @param page 页面名称
     * @param type 点击事件类型 {}
     * @param clk 视频vid
     * @param sub 视频标题
     * @param loc 点击结果
     * @param utm
     * @param tpl
     * @param src 事件来源，例如：按钮位置等
     * @param ext
     */
    void doOtherKeyReport(String page, String type, String clk, String sub, String loc, String utm, String tpl, String src, List<? extends Map.Entry<String, String>> ext);

    /**
     *
     * @param type
     * @param params 日志中用到的各字段内容，没有的字段传空
     */
    void doReport(int type, String params);

    /**
     * Overload for reports made from an Activity. The type should be one of the REPORT_TYPE codes
     * above.
     */
    void doReport(int type, Activity activity, String loc, String appVersion, String resId, String randomTouch, String se);

    /**
     * Overload that carries an error string alongside the same location, version and trace fields.
     */
    void doReport(int type, String loc, String appVersion, String resId, String randomTouch, String se, String err);

    /**
     * Overload for transcoding and AR reports. Because arParams is a list of Pair, entries
     * keep their order and a key may appear more than once.
     */
    void doReport(int type, String loc, String msg, String identify,
                  String duration, String transcoderTime, String resId, String randomId,
                  String appVer, String size, List<? extends Pair<String, ?>> arParams);

}
