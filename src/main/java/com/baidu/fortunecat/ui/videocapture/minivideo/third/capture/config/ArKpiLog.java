/*
 * Sends AR startup-flow events to the reporting interface, with the LOG_V_ constants naming the
 * flow steps. A ReportProvided instance is cached only through a weak reference and recreated when
 * it has been collected, so each report fetches it through getReport.
 */
package com.baidu.fortunecat.ui.videocapture.minivideo.third.capture.config;

import com.baidu.fortunecat.ui.videocapture.minivideo.plugin.capture.ReportProvided;
import com.baidu.ugc.api.IReport;

import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public final class ArKpiLog {
    public final static String LOG_K_PERF_ARSTART = "perf_ugcstart";//ar宏观流程，用于kpi

    public final static String LOG_V_START_SOLOADER = "startSoloader";//ar宏观流程:加载so库
    public final static String LOG_V_SET_DATA = "setdata";//ar宏观流程:设置anim 等数据
    public final static String LOG_V_BACKGROUND_DUAR_SOLOADER = "backgroundDuSo";//ar宏观流程:异步加载百度ar的so库
    public final static String LOG_V_CHECK_DUAR_SOLOADER = "checkDuArSoloader";//ar宏观流程:检测百度ar的so库，以测得是否异步加载完成

    public final static String VNAME_ARTYPE = "arType";//arType 当前值

    public final static String LOG_V_TYPE_UPDATE = "type_update";//ar宏观流程：ar类型更新埋点

    /**
     * The garbage collector can clear this when nothing else holds the reporter; getReport then
     * builds and caches a new one.
     */
    private static WeakReference<ReportProvided> mReportWrf = null;

    public static void arReport(String logk,String logv,String ext,List<AbstractMap.SimpleEntry<String, String>> custom){

        IReport report = getReport();
        if (report != null) {
            // When ext is given it is appended as an "ext" entry, to the caller's list if one was
            // passed, so that list is changed by the call.
            if (ext != null) {
                if (custom == null) {
                    custom = new ArrayList<>(1);
                }
                custom.add(new AbstractMap.SimpleEntry<String, String>("ext", ext));
            }
            // The fixed LOG_K_PERF_ARSTART key is always sent first, then logv and logk in that
            // order, with the remaining slots null.
            report.doOtherKeyReport(ArKpiLog.LOG_K_PERF_ARSTART,logv,logk,null,null,null,
                    null,null,custom);
        }
    }

    public static ReportProvided getReport() {
        ReportProvided report = null;
        if (mReportWrf != null) {
            report = mReportWrf.get();
        }
        if (report == null) {
            report = new ReportProvided();
            mReportWrf = new WeakReference<>(report);
        }
        return report;
    }
}
