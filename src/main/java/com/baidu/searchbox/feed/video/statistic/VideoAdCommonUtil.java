/*
 * Sends video ad events to the ad real-time log. Shows and clicks also go to third-party
 * monitoring, and feed-level display and click reports are passed on keyed by the item id. Show,
 * close and click go through one builder helper that sets optional fields only when they are
 * non-null. Discard builds its log directly and sets every field as given.
 */
package com.baidu.searchbox.feed.video.statistic;

import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.controller.FeedDataReportUtils;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.statistic.FeedDisplayReport;
import com.baidu.searchbox.feed.video.model.VideoAdItemModel;

public class VideoAdCommonUtil {

    /**
     * Area, locate and the three ext fields are optional and skipped when null; type, page and the
     * extra param are always set.
     */
    private static void uploadALS(String type, String page, String area, String locate, String extParam, String ext1, String ext2, String ext3) {
        Als.Builder builder = new Als.Builder();
        builder.setType(type);
        builder.setPage(page);
        if (area != null) {
            builder.setArea(area);
        }
        if (locate != null) {
            builder.setLocate(locate);
        }
        builder.setExtraParam(extParam);
        if (ext1 != null) {
            builder.setExt1(ext1);
        }
        if (ext2 != null) {
            builder.setExt2(ext2);
        }
        if (ext3 != null) {
            builder.setExt3(ext3);
        }
        Als.postADRealTimeLog(builder);
    }

    public static void uploadVideoAdShowOrEmpty(String page, String locate, VideoAdItemModel model, boolean isEmpty, String orientation) {
        if (model == null) {
            return;
        }
        // For an empty show the orientation is dropped from ext1 and no third-party show monitor
        // is sent, so only real impressions reach the monitor.
        uploadALS(Als.LogType.SHOW.type, page, null, locate, model.ext, isEmpty ? null : orientation, null, null);
        if (!isEmpty) {
            ADRequester.adThirdPartyMonitor(model.extData, Als.ADActionType.SHOW);
        }
    }

    /**
     * Parameters arrive in the order ext3, ext2, ext1 and are reordered here, so the first of them
     * lands in the log's ext3.
     */
    public static void uploadVideoAdClose(String page, String area, String locate, String extParam, String ext3, String ext2, String ext1) {
        uploadALS(Als.LogType.CLOSE.type, page, area, locate, extParam, ext1, ext2, ext3);
    }

    /**
     * In this parameter list ext2 comes before ext1. Each is mapped to its own log field before
     * the click monitor fires with the model's extData.
     */
    public static void uploadVideoAdClick(final String page, String area, String locate, VideoAdItemModel model, String ext2, String ext1, String ext3) {
        if (model == null) {
            return;
        }
        uploadALS(Als.LogType.CLICK.type, page, area, locate, model.ext, ext1, ext2, ext3);
        ADRequester.adThirdPartyMonitor(model.extData, Als.ADActionType.CLICK);
    }

    /**
     * Null items are ignored; otherwise the report is keyed by the item id with the given ext log
     * id, ext log, source and position.
     */
    public static void reportVideoAdDisplay(VideoAdItemModel item, String extLogId, String extLog, String source, int position) {
        if(item == null) {
            return;
        }
        FeedDisplayReport.getCommendUtil().reportAdDisplay(item.id, extLogId, extLog, source, position);
    }

    public static void reportVideoAdClick(VideoAdItemModel item, String extLogId, String extLog, String source, int type) {
        if(item == null) {
            return;
        }
        FeedDataReportUtils.reportAdClick(item.id, extLogId, extLog, source, type);
    }

    public static void uploadVideoAdDiscard(String page, String locate, String extParam, String ext1, String ext2, String ext3) {
        Als.Builder builder = new Als.Builder();
        builder.setType(Als.LogType.DISCARD);
        builder.setPage(page);
        builder.setLocate(locate);
        builder.setExtraParam(extParam);
        builder.setExt1(ext1);
        builder.setExt2(ext2);
        builder.setExt3(ext3);
        Als.postADRealTimeLog(builder);
    }

}
