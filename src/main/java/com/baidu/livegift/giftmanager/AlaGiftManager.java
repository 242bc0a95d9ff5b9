/*
 * Keeps the room's catalogue of dynamic (animated) gift resources and turns incoming IM gift,
 * entry-effect and noble-upgrade notices into AlaShowGiftData records dispatched to a LiveState
 * store. The catalogue is filled by AlaDynamicGiftListModel: initDynamicGiftList loads it, and
 * onGetDynamicListCallBack replaces the list's contents. Lookups by gift id or zip name scan that
 * list; getDynamicGiftByGiftId also requires the entry's landscape flag to match the screen
 * orientation. A received dynamic gift whose resource is not yet downloaded is parked in
 * mIMNeedShowDynamicGiftList and a download is started; the status listener registered in
 * initManager dispatches it once the download finishes. No record is dispatched until setStore
 * supplies a store, and onDestroy unregisters the listener and empties the lists.
 */
package com.baidu.livegift.giftmanager;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.baidu.live.arch.frame.Store;
import com.baidu.live.component.gift.service.R;
import com.baidu.live.giftdata.AlaDynamicGift;
import com.baidu.live.giftdata.AlaDynamicGiftAndNativeData;
import com.baidu.live.giftdata.AlaDynamicGiftZip;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGraffitiData;
import com.baidu.live.giftdata.IAlaGiftManager;
import com.baidu.live.giftmanager.GiftDownloadManager;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.CustomMessageListener;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.runtime.BdPageContext;
import com.baidu.live.runtime.TbadkCoreApplication;
import com.baidu.live.utils.BdUtilHelper;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.utils.StringUtils;
import com.baidu.live.utils.UtilHelper;
import com.baidu.live.utils.download.AlaDownloadStatusData;
import com.baidu.live.utils.download.DownloadData;
import com.baidu.live.utils.sp.AlaSharedPrefHelper;
import com.baidu.live.utils.sp.SharedPrefHelper;
import com.baidu.livegift.GiftInteralAction;
import com.baidu.livegift.GiftListManager;
import com.baidu.livegift.data.AlaShowGiftData;
import com.baidu.livegift.giftlist.AlaDynamicGiftListModel;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.gift.IDynamicGift;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlaGiftManager extends IAlaGiftManager {
    private static final int CHECK_SEND_QUEUE_MESSAGE = 100;
    /**
     * Milliseconds, so 300000 is five minutes; it is the window after which the per-account
     * timestamp under KEY_LAST_SEND_GET_GIFT_LIST_TIME is rewritten when a received gift is
     * missing from the local gift list.
     */
    private static final int LAST_SEND_GIFT_DUR = 300000;
    public static final String KEY_LAST_SEND_GET_GIFT_LIST_TIME = "last_send_get_gift_list_time";
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile AlaGiftManager mInstance;

    /**
     * Set when downloadAllGiftResZipImpl runs before the catalogue has loaded, so the list
     * callback can start the downloads later; it stays true until onDestroy, so every later list
     * callback also starts downloads.
     */
    private boolean needDownloadResZip = false;
    private AlaDynamicGiftListModel mDynamicModel;
    /**
     * Contents are replaced on each list callback (clear, then addAll), so references to entries
     * held elsewhere can outlive the list.
     */
    private List<AlaDynamicGiftAndNativeData> mDynamicGiftList;
    /**
     * Filled only through addTrackMp4InList and emptied in onDestroy; lookups here match the id
     * only, with no orientation check.
     */
    private List<AlaDynamicGiftAndNativeData> mSmallMp4GiftList;
    /**
     * Created lazily by dealDynamicAndBroadGift; each record waits here with no gift item until
     * its resource download completes.
     */
    private ArrayList<AlaShowGiftData> mIMNeedShowDynamicGiftList;
    /**
     * Target of every RecieveGiftForIm dispatch; while it is null, received gifts are built but
     * dropped.
     */
    private Store<LiveState> store;

    private AlaGiftManager() {
        // The first getInstance call also registers this object as the IAlaGiftManager instance,
        // and the two synchronized lists are created before any lookup can run.
        IAlaGiftManager.setInstance(this);
        mDynamicGiftList = Collections.synchronizedList(new ArrayList<AlaDynamicGiftAndNativeData>());
        mSmallMp4GiftList = Collections.synchronizedList(new ArrayList<AlaDynamicGiftAndNativeData>());
    }

    public static AlaGiftManager getInstance() {
        // Double-checked locking: the unlocked check avoids taking the class lock once the
        // instance exists, and the locked check stops two racing threads from each building one.
        if (mInstance == null) {
            synchronized (AlaGiftManager.class) {
                if (mInstance == null) {
                    mInstance = new AlaGiftManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void initManager(BdPageContext bdPageContext, boolean isForHost) {
        // The listener is removed before it is added, so a repeated initManager call leaves one
        // registration rather than a second copy.
        MessageManager.getInstance().unRegisterListener(mDynamicGiftDownloadedListener);
        MessageManager.getInstance().registerListener(mDynamicGiftDownloadedListener);

        // The send-list manager and the gift-list manager are initialised with the same page
        // context; getGift reads from the latter.
        LiveGiftSendListManager.Companion.getInstance().initManager(bdPageContext);

        GiftListManager.getInst().initManager(bdPageContext, isForHost);
    }

    /**
     * 检查是否是动态礼物
     */
    @Override
    public boolean isDynamicGift(String giftId) {
        // Matches on the id alone, unlike getDynamicGiftByGiftId. An id that has only a portrait
        // entry therefore counts as dynamic on a landscape device even though that lookup then
        // returns null.
        if (StringUtils.isNull(giftId)) {
            return false;
        }

        if (ListUtils.isEmpty(mDynamicGiftList)) {
            return false;
        }

        for (int i = 0; i < this.mDynamicGiftList.size(); i++) {
            if (giftId.equals(this.mDynamicGiftList.get(i).getDynamicGiftId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * 添加小Mp4的动态礼物资源
     */
    public void addTrackMp4InList(AlaDynamicGiftAndNativeData smallMp4GiftAndNative) {
        // No duplicate check; if an id is added twice, getTrackMp4DownloadedData returns the first
        // one added.
        mSmallMp4GiftList.add(smallMp4GiftAndNative);
    }

    /**
     * 添加本地单个动态礼物
     */
    public void addLocalDynamicAndBroadGift(String giftId, long giftNum, String senderId, String senderPortrait, String senderName, long charmValue) {
        // Takes the same path as an IM gift: it may park a placeholder record and start a resource
        // download, but it dispatches nothing itself.
        dealDynamicAndBroadGift(giftId, giftNum, senderId, senderPortrait, senderName, charmValue);
    }

    /**
     * 根据dynamicGiftId获取下载好的小Mp4资源
     */
    public AlaDynamicGiftAndNativeData getTrackMp4DownloadedData(String giftId) {
        if (StringUtils.isNull(giftId)) {
            return null;
        }

        // Returns the first entry whose id is equal; null or empty ids return null before the
        // scan.
        for (int i = 0; i < mSmallMp4GiftList.size(); i++) {
            if (giftId.equals(mSmallMp4GiftList.get(i).getDynamicGiftId())) {
                return mSmallMp4GiftList.get(i);
            }
        }

        return null;
    }

    /**
     * 获取群聊动态礼物的dynamicGift对象
     **/
    public AlaDynamicGiftAndNativeData getDynamicGiftByGiftId(String giftId) {
        if (StringUtils.isNull(giftId)) {
            return null;
        }

        // An empty catalogue triggers a network reload as a side effect, but only once
        // initDynamicGiftList has created the model. This call still returns null; the result
        // arrives later through onGetDynamicListCallBack.
        if (ListUtils.isEmpty(mDynamicGiftList)) {
            if (mDynamicModel != null) {
                mDynamicModel.loadData(null, null, IAlaGiftManager.getDefaultSceneFrom());
            }
            return null;
        }

        // Both id and orientation must match. For example, on a landscape device, gift "A" with
        // only a portrait zip yields null, while a landscape zip for "A" is returned.
        boolean isLandScapeDevice = UtilHelper.getRealScreenOrientation(TbadkCoreApplication.getInst()) == Configuration.ORIENTATION_LANDSCAPE;
        for (int i = 0; i < mDynamicGiftList.size(); i++) {
            AlaDynamicGiftAndNativeData dynamicGiftAndNative = mDynamicGiftList.get(i);
            if (giftId.equals(dynamicGiftAndNative.getDynamicGiftId()) && isLandScapeDevice == dynamicGiftAndNative.isLandScapeZip()) {
                return dynamicGiftAndNative;
            }
        }
        return null;
    }

    /**
     * The first call creates the model and sets its callback and host flag, so pageConext and
     * needWebp take effect only then. Every call reloads from cache, and the result lands in
     * onGetDynamicListCallBack.
     */
    public void initDynamicGiftList(BdPageContext pageConext, String originFrom, String fromH5, boolean needWebp, boolean isCached) {
        if (mDynamicModel == null) {
            mDynamicModel = new AlaDynamicGiftListModel(pageConext);
            mDynamicModel.setMix(isCached);
            // 设置回调
            mDynamicModel.setAlaDynamicLoadDataCallBack(onGetDynamicListCallBack);
            mDynamicModel.setHost(needWebp);
        }
        // Repeated outside the creation block so each call's isCached applies to an existing model
        // too; onDetach reads this flag back through isMix.
        mDynamicModel.setMix(isCached);
        mDynamicModel.loadFromCache(originFrom, fromH5, true);
    }

    public void reloadDynamicGiftList() {
        // Does nothing until initDynamicGiftList has created the model.
        if (mDynamicModel != null) {
            mDynamicModel.loadData(null, null, IAlaGiftManager.getDefaultSceneFrom());
        }
    }

    /*检查消耗hao拿到的礼物是否在本地已存在*/
    public void addGiftFromImPlugin(String giftId, long giftNum, String giftName, String giftUrl,
                                    String senderId, String senderName, String senderPortrait,
                                    String huawei_price, String extra, String graffitiJson,
                                    String chatMCastId, String ensureMCastId,
                                    long charmValue,
                                    boolean hasTrackMp4,
                                    String trackMp4Json) {
        // A missing sender drops the notice completely: no download is started and nothing is
        // dispatched.
        if (StringUtils.isNull(senderId)) {
            return;
        }

        //新增动态礼物和广播
        dealDynamicAndBroadGift(giftId, giftNum, senderId, senderPortrait, senderName, charmValue);

        //从GiftListManager中获取礼物
        AlaGiftItem theGift = getGift(giftId);

        // Falls back to a gift built from the message fields when GiftListManager has no item for
        // this id.
        if (theGift == null) {
            //本地礼物列表中没有该礼物时自行构造
            String key = SharedPrefHelper.getSharedPrefKeyWithAccount(KEY_LAST_SEND_GET_GIFT_LIST_TIME);
            long lastSendTime = AlaSharedPrefHelper.getInstance().getLong(key, 0);
            // Example: with 1,000,000 stored and the time now 1,400,000, the gap of 400,000
            // exceeds 300,000 and the stored value becomes 1,400,000; at 1,200,000 the gap is
            // 200,000 and the value stays.
            if ((System.currentTimeMillis() - lastSendTime) > LAST_SEND_GIFT_DUR) {
                AlaSharedPrefHelper.getInstance().putLong(key, System.currentTimeMillis());
            }

            theGift = new AlaGiftItem();
            theGift.setGiftId(giftId);
            theGift.setGiftName(giftName);
            // The count is stored as its decimal string, so 3 becomes "3".
            theGift.setLimitCount(giftNum + "");
            theGift.setThumbnailUrl(giftUrl);
            // The track MP4 is read only from the "shu_ping" key and is flagged only when
            // parseJsonObj succeeds. A JSON error is logged, and the gift is kept without a track.
            if (hasTrackMp4 && !TextUtils.isEmpty(trackMp4Json)) {
                try {
                    JSONObject jsonObject = new JSONObject(trackMp4Json);
                    AlaGiftItem.TrackMp4Data trackMp4Data = new AlaGiftItem.TrackMp4Data();
                    if (trackMp4Data.parseJsonObj(jsonObject.getString("shu_ping"))) {
                        theGift.setTrackMp4(trackMp4Data);
                        theGift.setTrackMp4(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // isBigGift is fixed to false here, and huawei_price is passed through unchanged.
        AlaShowGiftData giftData = new AlaShowGiftData(giftId, giftNum, theGift, senderId, senderName, senderPortrait, huawei_price, false, extra, charmValue);
        giftData.setSendTime(System.currentTimeMillis());
        // Always false for this path, unlike addEnterEffect, which compares the sender with the
        // current account.
        giftData.isUserSend = false;
        giftData.setShowSmallGiftSenderView(true);
        giftData.chatMCastId = chatMCastId;
        giftData.ensureMCastId = ensureMCastId;

        AlaGraffitiData graffitiData = new AlaGraffitiData();
        // The graffiti data is attached to the record's gift item only when parsing succeeds;
        // otherwise the item keeps whatever graffiti data it had.
        if (graffitiData.parseJson(graffitiJson)) {
            giftData.giftItem.mGraffitiData = graffitiData;
        }

        if (store != null) {
            store.dispatch(new GiftInteralAction.RecieveGiftForIm(giftData));
        }
    }

    @Override
    public void addNewGraffitGift(final String giftListJson, String senderId, String senderName, String senderPortrait, String huWei,
                                  String jsonExtra, boolean isBigGift, String extra, String bigGiftAnimDdsPlist,
                                  String decodedJson,
                                  String chatMCastId, String ensureMCastId, long charmValue) {
        if (StringUtils.isNull(senderId)) {
            return;
        }

        // Gifts sent by the logged-in account are skipped entirely.
        if (senderId.equals(TbadkCoreApplication.getCurrentAccount())) {//跳过自己送的礼物
            return;
        }

        List<AlaGiftItem> giftItemList = new ArrayList<AlaGiftItem>();
        long totalNumber = 0;
        try {
            // Counts from all array elements are summed. If a later element breaks the JSON, the
            // items and total gathered so far are kept.
            JSONArray giftList = new JSONArray(giftListJson);
            if (giftList.length() > 0) {
                for (int i = 0; i < giftList.length(); i++) {
                    JSONObject giftAjson = giftList.getJSONObject(i);
                    String giftId = giftAjson.optString("gift_id");
                    String giftName = giftAjson.optString("gift_name");
                    long giftCount = giftAjson.optLong("gift_count");
                    String giftUrl = giftAjson.optString("gift_url");
                    giftAjson.optLong("charm_value");

                    totalNumber = totalNumber + giftCount;

                    // Each element is resolved against the local gift list first and is built from
                    // the element's own fields only when it is missing.
                    AlaGiftItem theGift = getGift(giftId);
                    if (theGift == null) {
                        //本地礼物列表中没有该礼物时自行构造

                        String key = SharedPrefHelper.getSharedPrefKeyWithAccount(KEY_LAST_SEND_GET_GIFT_LIST_TIME);
                        long lastSendTime = AlaSharedPrefHelper.getInstance().getLong(key, 0);
                        long currentTime = System.currentTimeMillis();
                        if ((currentTime - lastSendTime) > LAST_SEND_GIFT_DUR) {
                            AlaSharedPrefHelper.getInstance().putLong(key, currentTime);
                        }

                        theGift = new AlaGiftItem();
                        theGift.setGiftId(giftId);
                        theGift.setGiftName(giftName);
                        theGift.setThumbnailUrl(giftUrl);
                    }
                    giftItemList.add(theGift);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (ListUtils.isEmpty(giftItemList)) {
            return;
        }
        // Only the first element becomes the shown gift; the rest contribute only their counts.
        // For [A×2, B×3], gift A is shown with count 5.
        AlaGiftItem giftItem = giftItemList.get(0);

        // Unlike addGiftFromImPlugin, this path does not call dealDynamicAndBroadGift, so no
        // resource download is started here.
        AlaShowGiftData giftData = new AlaShowGiftData(giftItem.getGift_id(), totalNumber, giftItem, senderId, senderName, senderPortrait, huWei, isBigGift, extra, charmValue);
        giftData.setSendTime(System.currentTimeMillis());
        giftData.isUserSend = false;
        giftData.setShowSmallGiftSenderView(true);
        giftData.chatMCastId = chatMCastId;
        giftData.ensureMCastId = ensureMCastId;
        // Graffiti is parsed only when decodedJson is non-empty.
        if (!TextUtils.isEmpty(decodedJson)) {
            AlaGraffitiData graffitiData = new AlaGraffitiData();
            if (graffitiData.parseJson(decodedJson)) {
                giftData.giftItem.mGraffitiData = graffitiData;
            }
        }

        if (store != null) {

            store.dispatch(new GiftInteralAction.RecieveGiftForIm(giftData));
        }
    }

    @Override
    public void addEnterEffect(String giftId, long giftNum, String giftName, String iconUrl, String senderId, String senderName,
                               String senderPortrait, String huWei, String jsonExtra, boolean isBigGift,
                               String extra, String bigGiftAnimDdsPlist, String decodedJson, boolean isCurrentRoom, boolean isShowSmallGiftSenderView, boolean isHighPriority, long charmValue) {
        // The item is built straight from the arguments without consulting GiftListManager, and no
        // download is queued; the record is marked as an entry effect.
        AlaGiftItem theGift = new AlaGiftItem();
        theGift.setGiftId(giftId);
        theGift.setGiftName(giftName);
        theGift.setLimitCount(giftNum + "");
        theGift.setThumbnailUrl(iconUrl);

        AlaShowGiftData giftData = new AlaShowGiftData(giftId, giftNum, theGift, senderId, senderName, senderPortrait, huWei, isBigGift, extra, charmValue);
        giftData.setSendTime(System.currentTimeMillis());
        // True only when a current account exists and equals senderId.
        giftData.isUserSend = TbadkCoreApplication.getCurrentAccount() != null && TbadkCoreApplication.getCurrentAccount().equals(senderId);
        giftData.setShowSmallGiftSenderView(isShowSmallGiftSenderView);
        giftData.isEnterEffect = true;
        // Priority is raised to 11 only when isHighPriority is set; otherwise the record keeps the
        // value from its constructor.
        if (isHighPriority) {
            giftData.priority = 11;
        }
        if (store != null) {
            store.dispatch(new GiftInteralAction.RecieveGiftForIm(giftData));
        }
    }

    @Override
    public void addNobleUpdateEffect(String giftId, long giftNum, String giftName, String iconUrl, String senderId, String senderName,
                                     String senderPortrait, String huWei, String jsonExtra, boolean isBigGift,
                                     String extra, String bigGiftAnimDdsPlist, String decodedJson, boolean isCurrentRoom, boolean isShowSmallGiftSenderView, boolean isHighPriority, long charmValue) {
        AlaGiftItem theGift = new AlaGiftItem();
        theGift.setGiftId(giftId);
        theGift.setGiftName(giftName);
        theGift.setLimitCount(giftNum + "");
        theGift.setThumbnailUrl(iconUrl);

        // Unlike addEnterEffect, this may park a placeholder and start a resource download,
        // besides dispatching the record below.
        dealDynamicAndBroadGift(giftId, giftNum, senderId, senderPortrait, senderName, charmValue);

        AlaShowGiftData giftData = new AlaShowGiftData(giftId, giftNum, theGift, senderId, senderName, senderPortrait, huWei, isBigGift, extra, charmValue);
        giftData.setSendTime(System.currentTimeMillis());
        giftData.isUserSend = TbadkCoreApplication.getCurrentAccount() != null && TbadkCoreApplication.getCurrentAccount().equals(senderId);
        giftData.setShowSmallGiftSenderView(isShowSmallGiftSenderView);
        giftData.isEnterEffect = false;
        giftData.isNobleUpdateEffect = true;
        if (isHighPriority) {
            giftData.priority = 11;
        }
        if (store != null) {
            store.dispatch(new GiftInteralAction.RecieveGiftForIm(giftData));
        }
    }

    /**
     * 清除已下载的动态礼物的datasource
     *
     * @param zipName 礼物zip
     */
    @Override
    public void cleanDynamicRes(String zipName) {
        // Only the first entry whose zip name matches has its video path and unzipped file list
        // cleared; the method returns right after it.
        if (TextUtils.isEmpty(zipName) || mDynamicGiftList == null || mDynamicGiftList.isEmpty()) {
            return;
        }

        for (AlaDynamicGiftAndNativeData dynamicGiftAndNative : mDynamicGiftList) {
            if (dynamicGiftAndNative != null && dynamicGiftAndNative.mAlaDynamicGift != null && dynamicGiftAndNative.mAlaDynamicGift.giftZip != null) {
                if (TextUtils.equals(zipName, dynamicGiftAndNative.mAlaDynamicGift.giftZip.zipName)) {
                    dynamicGiftAndNative.videoPath = null;
                    dynamicGiftAndNative.unZipFilesPathList = null;
                    return;
                }
            }
        }
    }

    /**
     * Handles download-status messages carrying AlaDownloadStatusData. It is registered in
     * initManager and unregistered in onDestroy.
     */
    private CustomMessageListener mDynamicGiftDownloadedListener = new CustomMessageListener(2913078) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage == null) {
                return;
            }

            if (!(customResponsedMessage.getData() instanceof AlaDownloadStatusData)) {
                return;
            }

            AlaDownloadStatusData downloadStatusData = ((AlaDownloadStatusData) customResponsedMessage.getData());
            if (downloadStatusData == null) {
                return;
            }

            DownloadData data = downloadStatusData.mDownloadData;
            if (data == null) {
                return;
            }

            // 5: 下载完成；2、6: 下载失败
            if (downloadStatusData.mCurrentStatus == 5) {
                // A success with nothing parked returns here, so updateAccess is skipped for that
                // download.
                if (ListUtils.isEmpty(mIMNeedShowDynamicGiftList)) {
                    return;
                }

                String giftId = downloadStatusData.mDownloadData.getId();
                ArrayList<AlaShowGiftData> showGiftList = new ArrayList<AlaShowGiftData>();
                // Parked records whose id equals the downloaded id get their gift item from
                // IAlaGiftManager.getGiftImpl and are dispatched. Records whose item cannot be
                // found stay parked for a later completion message.
                for (AlaShowGiftData giftData : mIMNeedShowDynamicGiftList) {
                    if (!TextUtils.isEmpty(giftData.giftId) && giftData.giftId.equals(giftId)) {
                        AlaGiftItem theGift = IAlaGiftManager.getGiftImpl(giftData.giftId);
                        if (theGift != null) {
                            showGiftList.add(giftData);
                            giftData.giftItem = theGift;
                            if (store != null) {
                                store.dispatch(new GiftInteralAction.RecieveGiftForIm(giftData));
                            }
                        }
                    }
                }
                // Dispatched records are collected and removed after the loop, because removing
                // inside the for-each would throw ConcurrentModificationException.
                mIMNeedShowDynamicGiftList.removeAll(showGiftList);

                // The access update uses the entry that matches the current orientation, passing
                // its zip name and branch.
                AlaDynamicGiftAndNativeData dynamicGiftAndNative = getDynamicGiftByGiftId(giftId);
                if (dynamicGiftAndNative != null && dynamicGiftAndNative.mAlaDynamicGift != null && dynamicGiftAndNative.mAlaDynamicGift.giftZip != null) {
                    AlaDynamicGiftZip giftZip = dynamicGiftAndNative.mAlaDynamicGift.giftZip;
                    IDynamicGift.Impl.get().updateAccess(giftZip.zipName, dynamicGiftAndNative.mAlaDynamicGift.branch);
                }
            } else if ((downloadStatusData.mCurrentStatus == 2 || downloadStatusData.mCurrentStatus == 6)) {
                // A toast appears only for forced downloads that can no longer retry; other
                // failures pass silently.
                if (data != null && data.isForceDownload()) {
                    if (!data.canRetry()) {
                        BdUtilHelper.showToast(TbadkCoreApplication.getInst(), R.string.ala_gift_download_fail_toast);
                    }
                }
            }
        }
    };

    @Override
    public boolean isGiftInDownloadingQueue(String giftId) {
        if (StringUtils.isNull(giftId)) {
            return false;
        }
        // The queue is checked with both the id and the resolved URL; that URL is null when no
        // entry for the current orientation exists.
        return GiftDownloadManager.getInstance().isDynamicGiftDownloading(giftId, getDynamicDownloadUrlImpl(giftId));
    }

    @Override
    public String getDynamicDownloadUrlImpl(String giftId) {
        AlaDynamicGiftAndNativeData aldg = getInstance().getDynamicGiftByGiftId(giftId);
        if (aldg != null && aldg.mAlaDynamicGift != null && aldg.mAlaDynamicGift.giftZip != null) {
            // Video-type gifts download from videoUrl and all others from zipDownloadUrl.
            return aldg.mAlaDynamicGift.isVideoType() ? aldg.mAlaDynamicGift.giftZip.videoUrl : aldg.mAlaDynamicGift.giftZip.zipDownloadUrl;
        }
        return null;
    }

    @Override
    public AlaDynamicGift getDynamicGift(String zipName) {
        // Matches by zip name only, without an orientation check, and returns the first match.
        if (TextUtils.isEmpty(zipName)
                || mDynamicGiftList == null
                || mDynamicGiftList.isEmpty()) {
            return null;
        }

        for (AlaDynamicGiftAndNativeData dynamicGiftAndNative : mDynamicGiftList) {
            if (dynamicGiftAndNative != null
                    && dynamicGiftAndNative.mAlaDynamicGift != null
                    && dynamicGiftAndNative.mAlaDynamicGift.giftZip != null
                    && zipName.equals(dynamicGiftAndNative.mAlaDynamicGift.giftZip.zipName)) {
                return dynamicGiftAndNative.mAlaDynamicGift;
            }
        }
        return null;
    }

    @Override
    public AlaDynamicGiftAndNativeData getDynamicGiftByZipNameImpl(String zipName) {
        // Same matching rule as getDynamicGift, but it returns the wrapper with its local paths
        // instead of the inner gift.
        if (TextUtils.isEmpty(zipName)) {
            return null;
        }

        if (ListUtils.isEmpty(mDynamicGiftList)) {
            return null;
        }

        for (AlaDynamicGiftAndNativeData dynamicGiftAndNative : mDynamicGiftList) {
            if (dynamicGiftAndNative != null
                    && dynamicGiftAndNative.mAlaDynamicGift != null
                    && dynamicGiftAndNative.mAlaDynamicGift.giftZip != null
                    && zipName.equals(dynamicGiftAndNative.mAlaDynamicGift.giftZip.zipName)) {
                return dynamicGiftAndNative;
            }
        }
        return null;
    }

    @Override
    public String getDefaultSceneFromImpl() {
        return "bdlive_subapp_shoubai_android_consume";
    }

    @Override
    public void onDestroy() {
        // Resets the deferred-download flag and drops the model, so the next initDynamicGiftList
        // builds a new one; the store reference is left as it is.
        needDownloadResZip = false;
        MessageManager.getInstance().unRegisterListener(mDynamicGiftDownloadedListener);
        if (mDynamicModel != null) {
            mDynamicModel.onDestroy();
            mDynamicModel = null;
        }
        if (mIMNeedShowDynamicGiftList != null) {
            mIMNeedShowDynamicGiftList.clear();
        }
        GiftDownloadManager.getInstance().stopDownloadDynamicGiftZip();
        mDynamicGiftList.clear();
        this.mSmallMp4GiftList.clear();
    }

    public void onDetach() {
        // Downloads are stopped on detach only when the model is in mix (cached) mode.
        if (mDynamicModel != null && mDynamicModel.isMix()) {
            GiftDownloadManager.getInstance().stopDownloadDynamicGiftZip();
        }
    }

    private AlaDynamicGiftListModel.AlaDynamicLoadDataCallBack onGetDynamicListCallBack = new AlaDynamicGiftListModel.AlaDynamicLoadDataCallBack() {
        @Override
        public void callback(ArrayList<AlaDynamicGiftAndNativeData> list) {
            // The list is cleared before the empty check, so a null or empty result leaves the
            // catalogue empty instead of keeping the old entries.
            mDynamicGiftList.clear();
            if (ListUtils.isEmpty(list)) {
                return;
            }
            mDynamicGiftList.addAll(list);
            //如果以及要求执行下载则自动下载
            if (needDownloadResZip) {
                downloadAllGiftResZipImpl();
            }
        }
    };

    /**
     * 下载当前直播间所有礼物的动态资源
     */
    @Override
    public void downloadAllGiftResZipImpl() {
        // With no catalogue yet, the request is only remembered; the list callback repeats it.
        if (ListUtils.isEmpty(mDynamicGiftList)) {
            needDownloadResZip = true;
            return;
        }

        // Only entries that report needDownload and are not yet downloaded for the current
        // orientation are fetched, and only when they have zip data.
        for (AlaDynamicGiftAndNativeData dynamicGiftAndNative : mDynamicGiftList) {
            if (dynamicGiftAndNative != null
                    && dynamicGiftAndNative.mAlaDynamicGift != null
                    && dynamicGiftAndNative.needDownload()
                    && !getInstance().isDynamicGiftDownloaded(dynamicGiftAndNative.getDynamicGiftId())) {
                if (dynamicGiftAndNative.mAlaDynamicGift.giftZip != null) {
                    GiftDownloadManager.getInstance().startCheckAndDownDynamicZip(dynamicGiftAndNative.mAlaDynamicGift, false);
                }
            }
        }
    }

    @Override
    public AlaGiftItem getGift(String giftId) {
        GiftListManager giftListManager = GiftListManager.getInst();
        // Delegates to GiftListManager and returns null if that manager is unavailable.
        return giftListManager != null ? giftListManager.getGift(giftId) : null;
    }

    @Override
    public boolean isDynamicGiftDownloaded(String giftId) {
        if (StringUtils.isNull(giftId)) {
            return false;
        }

        AlaDynamicGiftAndNativeData aldg = getInstance().getDynamicGiftByGiftId(giftId);
        if (aldg != null && aldg.mAlaDynamicGift != null) {
            // A video gift counts as downloaded when its video path is set; otherwise the picture
            // path list decides, which also covers a video gift whose path is empty.
            if (aldg.mAlaDynamicGift.isVideoType() && !TextUtils.isEmpty(aldg.getDynamicVideoPath())) {
                return true;
            } else {
                return !ListUtils.isEmpty(aldg.getDynamicGiftPicPathList());
            }
        } else {
            return false;
        }
    }

    @Override
    public void requestPackageList(String itemList) {

    }

    @Override
    public void requestPackageConsume(String roomId, String alaId, String skinId, String skinName, int skinExperience, int skinNum, String senderId) {

    }

    private void dealDynamicAndBroadGift(String giftId, long giftNum, String senderId, String senderPortrait, String senderName, long charmValue) {
        // Parks a record only when the id is in the catalogue and hasDynamicGiftDownloaded reports
        // false; any other gift passes through untouched.
        if (isDynamicGift(giftId) && !hasDynamicGiftDownloaded(giftId)) {
            if (mIMNeedShowDynamicGiftList == null) {
                mIMNeedShowDynamicGiftList = new ArrayList<AlaShowGiftData>();
            }

            // Placeholder with a null gift item and empty price and extra; the download listener
            // fills in the item when the resource arrives.
            AlaShowGiftData dynamicGiftData = new AlaShowGiftData(giftId, giftNum, null, senderId, senderName, senderPortrait, "", false, "", charmValue);
            mIMNeedShowDynamicGiftList.add(dynamicGiftData);

            AlaDynamicGiftAndNativeData dynamicGiftAndNative = getInstance().getDynamicGiftByGiftId(giftId);
            // A download starts only when an orientation-matched entry exists and needs one; the
            // record stays parked either way.
            if (dynamicGiftAndNative != null && dynamicGiftAndNative.needDownload()) {
                GiftDownloadManager.getInstance().startCheckAndDownDynamicZip(dynamicGiftAndNative.mAlaDynamicGift, false);
            }
        }
    }

    /**
     * Must be called before received gifts can reach the UI, because every dispatch in this class
     * checks for a null store.
     */
    public void setStore(Store<LiveState> store) {
        this.store = store;
    }
}
