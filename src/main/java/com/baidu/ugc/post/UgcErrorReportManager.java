/*
 * Forwards an error report, with page context and extra pairs, to the SDK's report callback; it
 * does nothing when no callback is registered.
 */
package com.baidu.ugc.post;

import android.util.Pair;

import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.log.ErrorLogInfo;
import com.baidu.ugc.log.PageInfo;

import java.util.List;

public class UgcErrorReportManager {
    public static void doErrorReport(PageInfo pageInfo, ErrorLogInfo errorInfo, List<? extends Pair<String, ?>> extraPairs) {
        if (UgcSdk.getInstance().getUgcSdkReportCallback() == null) {
            return;
        }

        // Null page or error info is replaced with a new default object so its fields can be read.
        // The report is skipped whenever the error info's doReport flag is false.
        if (pageInfo == null) {
            pageInfo = new PageInfo();
        }
        if (errorInfo == null) {
            errorInfo = new ErrorLogInfo();
        }
        if (!errorInfo.doReport) {
            return;
        }
        UgcSdk.getInstance().getUgcSdkReportCallback().doReport(errorInfo.type, pageInfo.pageTab, pageInfo.pageTag,
                pageInfo.pagePreTab, pageInfo.pagePreTag, pageInfo.pagePreLoc, errorInfo.name, errorInfo.code,
                errorInfo.msg, errorInfo.data, extraPairs);
    }
}
