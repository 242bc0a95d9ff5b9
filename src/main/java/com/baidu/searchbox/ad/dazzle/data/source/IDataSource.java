/*
 * Defines the source that fetches and stores ad card lists: a list for a URL can be fetched
 * through a simple callback or a typed ResponseCallback of AdCardListModel, and a list can be
 * saved under a key. The nested Impl does nothing in any method and serves as EMPTY, while
 * Impl.get() returns the source made by the runtime's dazzle factory, or EMPTY when that is null.
 */
package com.baidu.searchbox.ad.dazzle.data.source;

import androidx.annotation.NonNull;

import com.baidu.searchbox.ad.dazzle.data.model.AdCardListModel;
import com.baidu.searchbox.feed.ad.AdRuntimeHolder;
import com.baidu.searchbox.http.callback.ResponseCallback;

/**
 * 数据源接口，默认为空实现.
 */
public interface IDataSource {
    IDataSource EMPTY = new Impl();

    void getDataList(@NonNull String url, String ua, String cuid, String cookieInfo, boolean firstLaunch, ISimpleResponseCallback callback);

    void getDataList(@NonNull String url, boolean firstLaunch, @NonNull ResponseCallback<AdCardListModel> callback);

    void saveDataList(@NonNull String url, @NonNull AdCardListModel dataList);

    class Impl implements IDataSource {
        /**
         * Set once, when Impl is first loaded, which happens while EMPTY itself is being created.
         */
        private static IDataSource sReal = AdRuntimeHolder.getDazzleParser().createDataSource();

        public static IDataSource get() {
            if (sReal == null) {
                sReal = EMPTY;
            }
            return sReal;
        }

        @Override
        public void getDataList(@NonNull String feedCardUrl, String feedCardUa, String feedCardCuid, String feedCardCookieInfo, boolean isRealFirstRefresh, ISimpleResponseCallback callback) {

        }

        @Override
        public void getDataList(@NonNull String url, boolean isRealFirstRefresh, @NonNull ResponseCallback<AdCardListModel> callback) {

        }

        @Override
        public void saveDataList(@NonNull String feedGetCardsRequestCacheKey, @NonNull AdCardListModel adCardListModel) {

        }
    }
}
