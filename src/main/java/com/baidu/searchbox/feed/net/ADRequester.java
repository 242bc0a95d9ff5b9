package com.baidu.searchbox.feed.net;

import com.baidu.searchbox.feed.ad.Als;
import com.baidu.searchbox.feed.ad.util.FeedAdUtil;
import com.baidu.searchbox.feed.model.FeedAdData;
import com.baidu.searchbox.feed.model.FeedAsyncAdData;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedBaseModelOne;
import com.baidu.searchbox.feed.model.FeedRuntimeStatus;
import com.baidu.searchbox.http.HttpManager;
import com.baidu.searchbox.http.callback.ResponseCallback;

import java.util.List;
import java.util.Map;

/**
 * The feed's ad logs and ad requests, on top of Als. The app has no ad server of its own: the
 * asynchronous ad requests answer with no ad.
 */
public final class ADRequester {
    private ADRequester() {
    }

    public static Als.Page getAdPageByBusiness(String business) {
        if (FeedRuntimeStatus.BUSINESS_VIDEO.equals(business)) {
            return Als.Page.PAGE_VIDEO_CHAN;
        }
        if (FeedRuntimeStatus.BUSINESS_VIDEO_DETAIL.equals(business)) {
            return Als.Page.PAGE_VIDEO_LP;
        }
        return Als.Page.PAGE_SEARCHBOX;
    }

    public static void postAdAbandonLog(FeedBaseModel model, Als.AdsAbandonType type) {
        postAdAbandonLog(model, type.type);
    }

    public static void postAdAbandonLog(FeedBaseModel model, String type) {
        postAdAbandonLog(model, type, null, null);
    }

    /** Logs an ad row the feed dropped, with why (type) and two extra fields. */
    public static void postAdAbandonLog(FeedBaseModel model, String type, String ext2, String ext3) {
        if (model == null || !FeedAdUtil.isAdItem(model.data)) {
            return;
        }
        Als.postAdAbandonLog(getAdPageByBusiness(model.runtimeStatus.business).value, model.data.ad.ext, type, ext2, ext3);
    }

    /** The ad data carries no third-party monitor addresses, so there is nothing to call. */
    public static void adThirdPartyMonitor(FeedAdData.ExtData extData, Als.ADActionType actionType) {
    }

    /** Logs how long each shown ad row stayed in view. */
    public static void reportAdDuration(List<FeedBaseModel> feedList, String page) {
        for (FeedBaseModel model : feedList) {
            if (model != null && FeedAdUtil.isAdItem(model.data) && model.runtimeStatus.attachTime > 0) {
                Als.send(new Als.Builder().setPage(page).setType(Als.LogType.DURATION)
                        .setExt1(String.valueOf(System.currentTimeMillis() - model.runtimeStatus.attachTime)));
            }
        }
    }

    public static void adCloseFeedback(String ext, String reason) {
        Als.closeAd(ext, reason);
    }

    public static final class Async {
        private Async() {
        }

        public static void getAsyncFeed(HttpManager httpManager, String page, FeedAsyncAdData adData, String usedAdsJson,
                                        ResponseCallback<FeedBaseModelOne> callback) {
            callback.onSuccess(new FeedBaseModelOne(), 200);
        }

        public static void getFeedAsyncRecommendAd(HttpManager httpManager, FeedBaseModel model, String usedAdsJson,
                                                   Map<String, String> sendParams, ResponseCallback<FeedBaseModelOne> callback) {
            callback.onSuccess(new FeedBaseModelOne(), 200);
        }
    }
}
