/*
 * Runs paged address-name searches over HTTP and reports results to an OnLoadListener. Each search
 * is a Request holding the keyword and page number; starting a new search or calling clearRequest
 * sets mDisable on the previous Request so its late callbacks are dropped, and loadMore reuses the
 * current Request with a new page. The region from the constructor or setRegion is cut to the part
 * before the first "·" and sent with every request.
 */
package com.baidu.ugc.location;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.ugc.UgcSdk;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.List;

import org.json.JSONObject;

public class LocationSearchManager {

    private OnLoadListener mOnLoadListener;
    private Activity mContext;
    private String mRegion;

    /**
     * The only Request whose callbacks may still reach the listener; older ones are only flagged
     * disabled, and this class does not cancel their HTTP calls.
     */
    private Request mLastRequest;

    public LocationSearchManager(OnLoadListener onLoadListener,
                                 Activity context,
                                 String region) {
        mOnLoadListener = onLoadListener;
        mContext = context;
        mRegion = region;
        parseRegion();
    }

    public void setRegion(String region) {
        mRegion = region;
        parseRegion();
    }

    /**
     * Example: "A·B" becomes "A"; a null region, one without "·", or one like "·B" whose first
     * part is empty becomes "".
     */
    private void parseRegion() {
        if (mRegion != null && mRegion.contains("·")) {
            String[] array = mRegion.split("·");
            mRegion = !TextUtils.isEmpty(array[0]) ? array[0] : "";
        } else {
            mRegion = "";
        }
    }

    public void clearRequest() {
        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
            mLastRequest = null;
        }
    }

    /**
     * An empty keyword is ignored and leaves the previous Request active; a new search starts at
     * page 0 because mPageNum defaults to 0.
     */
    public void request(String word) {
        if (TextUtils.isEmpty(word)) {
            return;
        }

        if (mLastRequest != null) {
            mLastRequest.mDisable = true;
        }

        mLastRequest = new Request(word);
        mLastRequest.request();
    }

    /**
     * Does nothing before the first search or after clearRequest. The same Request object is
     * reused, so a response for the earlier page that arrives later is still delivered.
     */
    public void loadMore(int nextPage) {
        if (mLastRequest != null && !mLastRequest.mDisable) {
            mLastRequest.setPageNum(nextPage);
            mLastRequest.request();
        }
    }

    public interface OnLoadListener {
        public void onFail();
        public void onSuccess(String keyWord, List<LocationInfoModel> data, boolean hasMore);
    }

    public class Request {

        /**
         * Set by the outer class once this request is superseded or cleared; both HTTP callbacks
         * check it before notifying the listener.
         */
        private boolean mDisable;

        private String mWord;
        private int mPageNum;

        public Request(String word) {
            mWord = word;
        }

        public void setPageNum(int pageNum) {
            mPageNum = pageNum;
        }

        /**
         * Returns without any listener call when no API base is configured or the activity is null
         * or finishing.
         */
        private void request() {
            String serviceUrl = "";
            if (UgcSdk.getInstance().getUgcSdkCallback() != null) {
                serviceUrl = UgcSdk.getInstance().getUgcSdkCallback().getApiBase();
            }
            if (TextUtils.isEmpty(serviceUrl)) {
                return;
            }
            if (mContext == null || mContext.isFinishing()) {
                return;
            }
            // For example word "cafe", region "A" and page 2 give
            // addrName=cafe&region=A&page_num=2.
            String params = String.format("addrName=%s&region=%s&page_num=%s", mWord, mRegion, String.valueOf(mPageNum));
            HttpPool.getInstance().submitPost(mContext, serviceUrl,
                    HttpPool.makePostParams("suggestionByAddrname", params), new HttpCallback() {
                @Override
                public void onload(JSONObject data) {
                    if (data == null || mOnLoadListener == null) {
                        return;
                    }
                    if (mDisable) {
                        return;
                    }

                    // A non-zero status and an empty or missing list both go to onSuccess with
                    // null data and hasMore false, so onFail is reached only from onFailed.
                    if (!LocationParseJsonHelper.isSearchSuccess(data)) {
                        mOnLoadListener.onSuccess(mWord, null, false);
                        return;
                    }
                    List<LocationInfoModel> searchData = LocationParseJsonHelper.parseSearchList(data);
                    if (searchData == null || searchData.isEmpty()) {
                        mOnLoadListener.onSuccess(mWord, null, false);
                        return;
                    }

                    mOnLoadListener.onSuccess(mWord, searchData, LocationParseJsonHelper.searchHasMore(data));

                }

                @Override
                public void onFailed(String error) {
                    if (mOnLoadListener != null && !mDisable) {
                        mOnLoadListener.onFail();
                    }
                }
            });
        }
    }
}
