// Stand-in for the feed ad SDK's log helpers (com.baidu.searchbox.feed.ad.util): the show log of an ad row and the
// ad template engine's check points, sent through Als.
package com.baidu.searchbox.feed.ad.util;

import android.view.View;

import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.ad.Als.LogType;
import com.baidu.searchbox.feed.controller.FeedDataManager;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedItemDataAdCrius;
import com.baidu.searchbox.feed.net.ADRequester;

public final class FeedAdLogUtil {
    private FeedAdLogUtil() {
    }

    /** Logs the first show of an ad row. */
    public static void reportAdShow(FeedDataManager dataManager, FeedBaseModel model, View view) {
        if (model == null || !FeedAdUtil.isAdItem(model.data) || model.runtimeStatus.hasDisplayed) {
            return;
        }
        Als.send(new Als.Builder().setPage(ADRequester.getAdPageByBusiness(model.runtimeStatus.business))
                .setType(LogType.SHOW).setSboxExtraParam(model.data.ad.ext));
    }

    public static void handleCriusCheck(FeedItemDataAdCrius data, String checkPoint) {
        if (data != null && data.ad != null && data.ad.ext != null) {
            Als.send(new Als.Builder().setType(LogType.CHECK).setExt1(checkPoint).setSboxExtraParam(data.ad.ext));
        }
    }
}
