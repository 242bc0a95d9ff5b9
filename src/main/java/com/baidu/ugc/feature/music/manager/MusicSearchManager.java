/*
 * Loads pages of music list results for a category id or name search from the v1 "/music/list" API
 * and passes each page to a listener. Each request call builds a new inner Request that keeps its
 * own page number, loading flag and has-more flag. It also marks the previous Request disabled so
 * that request's late response callbacks are dropped. loadMore re-sends the current Request to get
 * the next page, and the category value from the latest parsed page is stored in mCategory.
 */
package com.baidu.ugc.feature.music.manager;

import android.text.TextUtils;

import com.baidu.capture.CaptureRuntime;
import com.baidu.hao123.framework.utils.NetworkUtil;
import com.baidu.ugc.MyApplication;
import com.baidu.ugc.UgcSdk;
import com.baidu.ugc.bean.MusicBaseBean;
import com.baidu.ugc.feature.music.bean.MusicCategoryBean;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 列表
 *
 */
public class MusicSearchManager {

    private static final String SEARCH_MUSIC_KEY = "musicSearch";

    public interface MusicSearchListener {
        /**
         * @param type 1 无网络 2 数据解析错误 3 正常
         */
        void onResponse(boolean success, int type, String catId, String key, ArrayList<MusicBaseBean> list);
    }

    /**
     * onDestroy clears this, and every callback checks it for null before use.
     */
    private MusicSearchListener mListener;
    /**
     * isCanLoadMore, isLoading and loadMore only look at this Request; a null or disabled one
     * reads as not loading and not able to load more.
     */
    private Request mLastRequest;
    private String mCatID;
    public int mCategory = -1;

    public MusicSearchManager(MusicSearchListener listener) {
        this.mListener = listener;
    }

    public void onDestroy() {
        mListener = null;
    }

    /**
     * For example, after a page with hasMore 0 this returns false until a new request replaces
     * mLastRequest.
     */
    public boolean isCanLoadMore() {
        if (mLastRequest != null && !mLastRequest.mDisable) {
            return mLastRequest.mIsCanLoadMore;
        } else {
            return false;
        }
    }

    public void loadMore() {
        if (mLastRequest != null && !mLastRequest.mDisable) {
            mLastRequest.request();
        }
    }

    public boolean isLoading() {
        if (mLastRequest != null && !mLastRequest.mDisable) {
            return mLastRequest.mIsLoading;
        } else {
            return false;
        }
    }

    public String getCatID() {
        return mCatID;
    }

    /**
     * At least one of catID or name must be non-empty. If both are empty, the listener gets type 2
     * at once and the current request is left running.
     */
    public void request(String catID, String name) {
        if (TextUtils.isEmpty(catID) && TextUtils.isEmpty(name)) {

            if (mListener != null) {
                mListener.onResponse(false, 2, catID, name, null);
            }
            return;
        }
        this.mCatID = catID;
        if (this.mLastRequest != null) {
            // Disabling the old request before replacing it stops its pending response from
            // reaching the listener with results for an earlier query.
            this.mLastRequest.mDisable = true;
        }
        this.mLastRequest = new Request(catID, name);
        this.mLastRequest.request();
    }

    /**
     * Unlike request, this makes no listener call.
     */
    public void clearRequest() {
        if (this.mLastRequest != null) {
            this.mLastRequest.mDisable = true;
            this.mLastRequest = null;
        }
    }

    public class Request {

        private String mCatId;
        private String mName;
        /**
         * This 1-based page number is sent as "pn" and only advances after a page that returned
         * items.
         */
        private int mPn = 1;
        /**
         * The outer class sets this when the request is superseded or cleared, and the response
         * handlers check it before notifying.
         */
        private boolean mDisable;
        private boolean mIsCanLoadMore = true;
        private boolean mIsLoading;

        public Request(String catID, String name) {
            this.mCatId = catID;
            this.mName = name;
        }

        /**
         * The network and URL checks report failure to the listener synchronously with types 1 and
         * 2, and these two paths do not check mDisable.
         */
        private void request() {
            if (!NetworkUtil.isNetworkAvailable(UgcSdk.getInstance().getContext())) {
                if (mListener != null) {
                    mListener.onResponse(false, 1, mCatId, mName, null);
                }

                return;
            }
            String url = "";
            if (CaptureRuntime.getCaptureConstant() != null) {
                url = CaptureRuntime.getCaptureConstant().getApiBase("v1", "/music/list");
            }
            if (TextUtils.isEmpty(url)) {
                if (mListener != null) {
                    mListener.onResponse(false, 2, mCatId, mName, null);
                }
                return;
            }

            // Both callbacks clear this again, so isLoading is true only while the post is in
            // flight.
            mIsLoading = true;
            // Empty strings replace nulls so the params map never holds null, and the listener
            // later receives "" instead of null.
            if (mName == null) {
                mName = "";
            }
            if (mCatId == null) {
                mCatId = "";
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("pn",  String.valueOf(mPn));
            params.put("name", mName);
            params.put("catId", mCatId);
            HttpPool.getInstance().submitPost(MyApplication.getContext(), url,
                    HttpPool.makePostParams(params), new HttpCallback() {

                        @Override
                        public void onFailed(String msg) {
                            mIsLoading = false;
                            if (mListener != null && !mDisable) {
                                mListener.onResponse(false, 2, mCatId, mName, null);
                            }
                        }

                        @Override
                        public void onload(JSONObject json) {
                            mIsLoading = false;
                            if (mListener != null && !mDisable && json != null) {
                                String errorNo = json.optString("errno");
                                // optString returns "" when errno is missing, so a response
                                // without it is also treated as an error and blocks further
                                // loadMore.
                                if (!errorNo.equals("0")) {
                                    mListener.onResponse(false, 2, mCatId, mName, null);
                                    mIsCanLoadMore = false;
                                    return;
                                }
                                JSONObject data = json.optJSONObject("data");
                                if (data != null) {
                                    MusicCategoryBean musicCategoryBean = MusicCategoryBean.parseNetArray(data);
                                    // This writes to the outer manager's field, so it holds the
                                    // category from whichever enabled request parsed a page most
                                    // recently.
                                    mCategory = musicCategoryBean.mCategory;
                                    ArrayList<MusicBaseBean> list = musicCategoryBean.list;
                                    // For example, if pn=1 returns 20 items, pn becomes 2 and
                                    // loadMore asks for page 2; an empty page keeps pn at 1.
                                    if (list.size() > 0) {
                                        mPn++;
                                    }
                                    // A missing hasMore defaults to 0, which stops further paging.
                                    mIsCanLoadMore = data.optInt("hasMore", 0) != 0;
                                    mListener.onResponse(true, 3, mCatId, mName, list);
                                } else {
                                    mListener.onResponse(false, 2, mCatId, mName, null);
                                }
                            } else {
                                // This branch runs for a null body as well as for a disabled
                                // request or a destroyed listener; the inner check stays silent
                                // for the last two, so only a null body is reported.
                                if (mListener != null && !mDisable) {
                                    mListener.onResponse(false, 2, mCatId, mName, null);
                                }
                            }
                        }
                    });
        }
    }
}
