/*
 * Sends AR startup KPI events through the SDK's report callback, as other-key reports under the
 * page key perf_ugcstart with the action as the event type.
 */
package com.baidu.ugc.ar;

import com.baidu.ugc.MediaProcessorSdk;
import com.baidu.ugc.api.IReport;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class ArKpiReport {

    public static final String LOG_V_AR_SOURCE = "aps_ar_source";
    public static final String LOG_V_RECORDMANAGE_LOAD = "aps_RecordMng_load";
    public static final String LOG_V_RECORDMANAGE_ONLOAD_SUCC = "aps_RecordMng_onLoad_succ";
    public static final String LOG_V_RECORDMANAGE_ONLOAD_FAIL = "aps_RecordMng_onLoad_fail";
    public static final String LOG_V_SOLOADER_FAIL = "aps_soloader_fail";
    public static final String LOG_V_AR_ACT_SUCC = "aps_capture_succ";
    public static final String LOG_V_AR_ACT_FAIL = "aps_capture_fail";
    public static final String LOG_V_AR_ASSET_SUCC = "aps_assets_succ";
    public static final String LOG_V_AR_ASSET_FAIL = "aps_assets_fail";

    public static final String LOG_K_PERF_ARSTART = "perf_ugcstart";

    public static final String APS_V_AR_TYPE_CHANGED = "aps_ar_type";

    /**
     * Does nothing when MediaProcessorSdk has no report callback set; otherwise the action becomes
     * the event type and every other field is null.
     */
    public static void arReport(String action, String value) {
        IReport mSdkIReport = MediaProcessorSdk.getInstance().getUgcSdkReportCallback();
        if (mSdkIReport != null) {
            List<AbstractMap.SimpleEntry<String, String>> ext = null;
            // A null value sends a null ext list; otherwise the value becomes one entry keyed
            // "ext", such as the JSON string built by ArSettings.setArBrandType.
            if(value != null) {
                ext = new ArrayList<>(1);
                ext.add(new AbstractMap.SimpleEntry<String, String>("ext", value));
            }
            mSdkIReport.doOtherKeyReport(ArKpiReport.LOG_K_PERF_ARSTART,
                    action,
                    null, null,
                    null, null, null,
                    null, ext);
        }
    }
}
