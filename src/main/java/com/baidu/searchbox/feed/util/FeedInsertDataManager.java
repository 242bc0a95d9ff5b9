/*
 * Schedules a delayed network request for content to insert after a clicked feed item, then keeps
 * the parsed result for the feed UI. delayFetchDataFromNet resets state, records the feed id and
 * posts a task on the feed handler after the item's click threshold in seconds. When the task
 * runs, it builds GET and POST parameters and calls the requester. The callback parses the body,
 * drops replies whose clickNid does not match the current feed id, and replaces the stored
 * FeedInsertData. Listeners then receive the result, or null on failure, and the UI reads the
 * list, threshold and recommendation through the getters after setting the insert position.
 */
package com.baidu.searchbox.feed.util;

import android.text.TextUtils;

import com.baidu.android.util.media.WebpUtils;
import com.baidu.android.util.sp.PreferenceUtils;
import com.baidu.searchbox.config.AppConfig;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.abtest.FeedAbtestManager;
import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.model.FeedInsertData;
import com.baidu.searchbox.feed.model.FeedRecommendData;
import com.baidu.searchbox.feed.model.utils.FeedModelFactory;
import com.baidu.searchbox.feed.net.FeedRequester;
import com.baidu.searchbox.http.callback.ResponseCallback;
import com.baidu.searchbox.util.BaiduIdentityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击推荐流插入数据管理类
 */
public class FeedInsertDataManager {
    private static final boolean DEBUG = AppConfig.isDebug();
    private static final String TAG = "FeedInsertDataManager";

    /**
     * Latest accepted response. parseResponse replaces it as a whole, and only when parsing
     * returns data, so a rejected or failed reply leaves the previous (possibly cleared) data in
     * place.
     */
    private FeedInsertData mFeedInsertData;

    /** 当前插入内容位置 */
    private int mInsertPosition = -1;
    /** 当前正在获取数据的 feed 的 feed_id */
    private String mFeedId;
    /** tabId */
    private String mTabId;
    /** tabName */
    private String mTabName;
    /** 是否正在获取插入数据 */
    private boolean mIsFetchingData;
    /**
     * Delayed task that is pending or last posted. cancelFetchData removes it from the feed
     * handler, and parseResponse nulls it only when no newer task has replaced it.
     */
    private Runnable mFetchDataRunnable;

    /**
     * Listeners are notified in the order they were added. Duplicates are not filtered, so adding
     * the same listener twice calls it twice.
     */
    private ArrayList<OnFetchInsertListener> mFetchInsertListeners;

    public FeedInsertDataManager(String tabId, String tabName) {
        mTabId = tabId;
        mTabName = tabName;
        mFeedInsertData = new FeedInsertData();
        mFetchInsertListeners = new ArrayList<>(2);
    }

    public void addFetchInsertListener(OnFetchInsertListener listener) {
        if (mFetchInsertListeners != null && listener != null) {
            mFetchInsertListeners.add(listener);
        }
    }

    /**
     * Only removes a task that has not yet run; a request already sent still completes and
     * notifies listeners.
     */
    public void cancelFetchData() {
        if (mFetchDataRunnable != null) {
            FeedRuntime.getFeedHandler().removeCallbacks(mFetchDataRunnable);
        }
    }

    /**
     * Position -1 is the "not inserted" marker, so after this getRealInsertFeedCount returns 0
     * until a new position is set.
     */
    public void clear() {
        mFeedId = null;
        mInsertPosition = -1;
        if (mFeedInsertData != null) {
            mFeedInsertData.clear();
        }
    }

    /**
     * clickThreshold is the delay in seconds, so "3" posts the fetch 3000 ms later. A non-numeric,
     * zero or negative value returns early and leaves the current id, data and pending task
     * untouched.
     */
    public void delayFetchDataFromNet(FeedBaseModel feedModel) {
        if (feedModel != null && !TextUtils.isEmpty(feedModel.clickThreshold)) {
            int delayTime = -1;
            try {
                delayTime = Integer.valueOf(feedModel.clickThreshold);
            } catch (Exception e) {
                return;
            }
            if (delayTime <= 0) {
                return;
            }
            final String feedId = feedModel.id;
            final String sesstionRefreshCount = feedModel.runtimeStatus != null ? feedModel.runtimeStatus.sesstionRefreshCount : "0";
            if (mIsFetchingData && TextUtils.equals(feedId, mFeedId)) {
                // 如果上一个 feed 的网络请求还没正常返回，就不请求这个相同 feed 的数据
                return;
            }
            // Clearing before storing the new id drops data that belonged to the previous feed,
            // and a later reply is only kept if its clickNid equals this id.
            clear();
            mFeedId = feedId;

            // Removes any earlier pending task so only the latest click sends a request. Clicking
            // the same feed again before the delay ends restarts the timer, because
            // mIsFetchingData is only set once the task runs.
            cancelFetchData();
            mFetchDataRunnable = new Runnable() {
                @Override
                public void run() {
                    LogEx.d(TAG, "refresh_index = " + sesstionRefreshCount);
                    // Reads mFeedId when the task runs rather than the captured feedId, so the
                    // request carries whatever id is current at that moment.
                    fetchInsertDataFromNet(mFeedId, sesstionRefreshCount);
                }
            };
            FeedRuntime.getFeedHandler().postDelayed(mFetchDataRunnable, delayTime * 1000);
        }
    }

    public String getFeedId() {
        return mFeedId;
    }

    /**
     * 获取插入内容的个数
     */
    public int getInsertFeedCount() {
        // Counts fetched items whether or not they have been placed; getRealInsertFeedCount counts
        // them only once a position is set.
        if (mFeedInsertData != null && mFeedInsertData.mInsertFeedList != null) {
            return mFeedInsertData.mInsertFeedList.size();
        }
        return 0;
    }

    public ArrayList<FeedBaseModel> getInsertFeedList() {
        // Returns the stored list itself, so callers that change it change the manager's data.
        return mFeedInsertData != null ? mFeedInsertData.mInsertFeedList : null;
    }

    public int getInsertPosition() {
        return mInsertPosition;
    }

    public FeedRecommendData getInsertRecommendData() {
        return mFeedInsertData != null ? mFeedInsertData.mInsertFeedRecoData : null;
    }

    /**
     * 如果插入结束，获取插入内容占的真实个数 即内容插入的 pos >=0 时内容个数否则为 0
     */
    public int getRealInsertFeedCount() {
        if (mInsertPosition >= 0 && mFeedInsertData != null
                && mFeedInsertData.mInsertFeedList != null) {
            return mFeedInsertData.mInsertFeedList.size();
        }
        return 0;
    }

    public FeedInsertData.Threshold getThresHold() {
        // Threshold from the last accepted response; FeedInsertUtils.canInsert reads it to decide
        // whether to insert.
        return mFeedInsertData != null ? mFeedInsertData.mInsertThreshold : null;
    }

    public void setInsertPosition(int insertPosition) {
        // Any negative input is normalised to -1, the "not inserted" marker.
        mInsertPosition = insertPosition >= 0 ? insertPosition : -1;
    }

    private Map<String, String> obtainGetParams() {
        Map<String, String> map = new HashMap<>();
        // The image type is only requested when the WebP utility reports support; otherwise the
        // GET map is empty.
        if (WebpUtils.isNAUseWebp()) {
            map.put("imgtype", "webp");
        }

        return map;
    }

    /**
     * Builds the POST body. data carries the clicked item id, refresh index, tab id and name,
     * session id, refresh_state "14" and is_close_individual, which is "0" while the personalised
     * display setting is on (its default is true) and "1" when it is off. With the restful
     * protocol, info and data go as two separate fields; otherwise both are nested in one root
     * sent under "data". A JSONException returns the map with whatever was already put, possibly
     * empty.
     */
    private Map<String, String> obtainPostParams(String originNid, String refreshIndex) {
        Map<String, String> netParams = new HashMap<>();

        JSONObject root = new JSONObject();
        JSONObject dataObj = new JSONObject();
        JSONObject infoObj = new JSONObject();

        try {
            infoObj.put("apinfo",
                    BaiduIdentityManager.getInstance().getApInfo(true));
            dataObj.put("origin_nid", originNid);
            dataObj.put("refresh_index", refreshIndex);
            dataObj.put("tab_id", mTabId);
            dataObj.put("tab_name", mTabName);
            dataObj.put("session_id", FeedSessionManager.getInstance().getSessionId());
            dataObj.put("refresh_state", "14");

            boolean isPersonalOpen = PreferenceUtils.getBoolean("key_setting_personal_display", true);
            LogEx.d("Tobin", "个性化推荐：" + (isPersonalOpen ? "0" : "1"));
            dataObj.put("is_close_individual", isPersonalOpen ? "0" : "1");

            root.put("data", dataObj);
            root.put("info", infoObj);
            if (FeedAbtestManager.isRestfulProtocol()) {
                netParams.put("info", infoObj.toString());
                netParams.put("data", dataObj.toString());
            } else {
                root.put("data", dataObj);
                root.put("info", infoObj);
                netParams.put("data", root.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return netParams;
    }

    private void fetchInsertDataFromNet(final String originNid, final String refreshIndex) {
        Map<String, String> netGetParams = obtainGetParams();

        Map<String, String> netPostParams = obtainPostParams(originNid, refreshIndex);
        
        // Set when the request is sent and cleared only in onFail or onSuccess. While it is set,
        // delayFetchDataFromNet ignores new clicks on the same feed.
        mIsFetchingData = true;
        // Captures the task that started this request so the callback clears mFetchDataRunnable
        // only if no newer task was scheduled in the meantime.
        final Runnable fetchRunnable = mFetchDataRunnable;
        FeedRequester.getInsertFeedList(netGetParams, netPostParams, new ResponseCallback<FeedInsertData>() {
            @Override
            public FeedInsertData parseResponse(Response response, int id) throws Exception {
                if (mFetchDataRunnable == fetchRunnable) {
                    mFetchDataRunnable = null;
                }
                if (response.isSuccessful()) {
                    // A missing body becomes an empty string, and new JSONObject("") throws
                    // JSONException out of parseResponse.
                    String jsonStr = response.body() == null ? "" : response.body().string();
                    JSONObject json = new JSONObject(jsonStr);
                    FeedInsertData data = parseFromJson(json);
                    // A null parse result (missing field or mismatched feed id) keeps the previous
                    // data but is still returned as null.
                    if (data != null) {
                        mFeedInsertData = data;
                    }
                    return data;
                }

                return null;
            }

            @Override
            public void onFail(Exception e) {
                mIsFetchingData = false;
                doFetchFromNetCallback(null);
            }

            @Override
            public void onSuccess(FeedInsertData response, int id) {
                mIsFetchingData = false;
                doFetchFromNetCallback(response);
            }
        });
    }

    /**
     * Passes the same object, or null on failure, to every registered listener in order.
     */
    private void doFetchFromNetCallback(FeedInsertData response) {
        if (mFetchInsertListeners != null) {
            for (int index = 0, size = mFetchInsertListeners.size(); index < size; index++) {
                OnFetchInsertListener l = mFetchInsertListeners.get(index);
                if (l != null) {
                    l.onFetchFeeds(response);
                }
            }
        }
    }

    /**
     * Each item is tagged with dataFrom "read_insert" and the tab id as channel before validation,
     * and items that fail checkValidate are dropped. A JSONException skips only that item. A
     * missing or empty "items" array yields null rather than an empty list.
     */
    private ArrayList<FeedBaseModel> parseFeedModelList(JSONObject dataObj) {
        if (dataObj == null) {
            return null;
        }
        JSONArray itemsArr = dataObj.optJSONArray("items");
        FeedBaseModel model = null;
        if (itemsArr != null && itemsArr.length() > 0) {
            final int length = itemsArr.length();
            ArrayList<FeedBaseModel> list = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                try {
                    JSONObject obj = (JSONObject) itemsArr.get(i);
                    model = FeedModelFactory.normalBaseModelFrom(obj);
                    model.runtimeStatus.dataFrom = "read_insert";
                    model.runtimeStatus.channelId = mTabId;
                    if (FeedBaseModel.checkValidate(model).isOk()) {
                        list.add(model);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return list;
        }
        return null;
    }

    private FeedRecommendData parseFeedRecommendData(JSONObject dataObj) {
        if (dataObj != null) {
            // The optional "query" object becomes the recommendation shown with the inserted
            // content; if it is absent the result is null.
            JSONObject querryObj = dataObj.optJSONObject("query");
            if (querryObj != null) {
                return FeedRecommendData.fromJson(querryObj);
            }
        }

        return null;
    }

    /**
     * Path through the reply: data, then itemlist directly under the restful protocol, or data,
     * then "167", then itemlist otherwise. requestParam.clickNid must equal mFeedId, and a
     * threshold object is required. A missing piece returns null, and any exception is swallowed
     * and also returns null. Items and query are optional.
     */
    private FeedInsertData parseFromJson(JSONObject jsonObj) {
        try {
            FeedInsertData data = new FeedInsertData();

            JSONObject netDataObj = jsonObj.optJSONObject("data");
            if (netDataObj == null) {
                return null;
            }
            JSONObject dataObj = null;
            if (FeedAbtestManager.isRestfulProtocol()) {
                 dataObj = netDataObj.optJSONObject("itemlist");
            } else {
                JSONObject searchBoxObj = netDataObj.optJSONObject("167");
                if (searchBoxObj != null) {
                    dataObj = searchBoxObj.optJSONObject("itemlist");
                }
            }
            if (dataObj == null) {
                return null;
            }

            JSONObject requestParamObj = dataObj.optJSONObject("requestParam");
            if (requestParamObj == null) {
                return null;
            }
            String feedIdStr = requestParamObj.optString("clickNid");
            // Drops replies to an earlier click: if another feed was clicked meanwhile, mFeedId
            // has changed and this reply is discarded.
            if (!TextUtils.equals(mFeedId, feedIdStr)) {
                return null;
            }

            data.mFeedId = mFeedId;

            JSONObject thresholdObj = dataObj.optJSONObject("threshold");
            if (thresholdObj == null) {
                return null;
            }

            data.mInsertThreshold = FeedInsertData.Threshold.parseFromJson(thresholdObj);

            data.mInsertFeedList = parseFeedModelList(dataObj);

            FeedRecommendData recommendData = parseFeedRecommendData(dataObj);
            data.mInsertFeedRecoData = recommendData;
            if (data.mInsertFeedRecoData != null) {
                // Marks the recommendation as coming after an insertion.
                data.mInsertFeedRecoData.isAfterInsert = "1";
            }

            return data;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Receives parsed data on success and null on failure or when the reply was rejected.
     */
    public interface OnFetchInsertListener {
        void onFetchFeeds(FeedInsertData result);
    }
}
