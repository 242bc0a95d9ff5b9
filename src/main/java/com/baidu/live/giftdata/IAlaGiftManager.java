/*
 * Routes gift, entry-effect, package and dynamic-resource calls from static entry points to one
 * registered implementation of the abstract methods declared here. Each static wrapper reads the
 * shared mInstance field and passes its arguments on unchanged. While that field is null, the call
 * is dropped, and getters return null, false or an empty string instead. setInstance must run
 * before any wrapper has an effect. onDestroyImpl tears the implementation down and clears the
 * field, so later calls fall back to the defaults again.
 */
package com.baidu.live.giftdata;

import com.baidu.live.runtime.BdPageContext;

public abstract class IAlaGiftManager {
    public static final int TAB_SELECT_GIFT = 1;
    public static final int TAB_SELECT_PACKAGE = 2;
    /**
     * Single implementation shared by every static wrapper. It is null until setInstance is called
     * and goes back to null after onDestroyImpl.
     */
    private static IAlaGiftManager mInstance = null;

    /**
     * Forwards all thirteen arguments in the same order. With no registered instance the gift is
     * silently discarded rather than queued.
     */
    public static final void addGiftImpl(String groupId, String uid, String bayMusGiftId, String paintingZipName, String paintingMd5, String mEffectResUrl, boolean isMsReady, String useId, String icon, String name, String num, String endless, long giveTime) {
        if (mInstance != null) {
            mInstance.addNewGraffitGift(groupId, uid, bayMusGiftId, paintingZipName, paintingMd5, mEffectResUrl, isMsReady, useId, icon, name, num, endless, giveTime);
        }
    }

    public abstract void addNewGraffitGift(String groupId, String uid, String bayMusGiftId, String paintingZipName, String paintingMd5, String mEffectResUrl, boolean isMsReady, String useId, String icon, String name, String num, String endless, long giveTime);

    /**
     * Same parameter list as addNobleUpdateEffectImpl below. The two differ only in which abstract
     * method receives the arguments.
     */
    public static void addEnterEffectImpl(String mAttachedGroupId, long receiveTime, String mAttachedForumId, String mAttachedForumName, String mAttachedForumHead, String mAttachedTbs, String mAttachedPostId, String mAttachedFname, String zipName, boolean isDynamicGiftVideoType, String mAttachedTiebabang, String userName, String portrait, boolean isSmallCar, boolean isFirstDownZip, boolean isBranchMedia, long userPortrait) {
        if (mInstance != null) {
            mInstance.addEnterEffect(mAttachedGroupId, receiveTime, mAttachedForumId, mAttachedForumName, mAttachedForumHead, mAttachedTbs, mAttachedPostId, mAttachedFname, zipName, isDynamicGiftVideoType, mAttachedTiebabang, userName, portrait, isSmallCar, isFirstDownZip, isBranchMedia, userPortrait);
        }
    }

    public abstract void addEnterEffect(String mAttachedGroupId, long receiveTime, String mAttachedForumId, String mAttachedForumName, String mAttachedForumHead, String mAttachedTbs, String mAttachedPostId, String mAttachedFname, String zipName, boolean isDynamicGiftVideoType, String mAttachedTiebabang, String userName, String portrait, boolean isSmallCar, boolean isFirstDownZip, boolean isBranchMedia, long userPortrait);

    public static void addNobleUpdateEffectImpl(String mAttachedGroupId, long receiveTime, String mAttachedForumId, String mAttachedForumName, String mAttachedForumHead, String mAttachedTbs, String mAttachedPostId, String mAttachedFname, String zipName, boolean isDynamicGiftVideoType, String mAttachedTiebabang, String userName, String portrait, boolean isSmallCar, boolean isFirstDownZip, boolean isBranchMedia, long userPortrait) {
        if (mInstance != null) {
            mInstance.addNobleUpdateEffect(mAttachedGroupId, receiveTime, mAttachedForumId, mAttachedForumName, mAttachedForumHead, mAttachedTbs, mAttachedPostId, mAttachedFname, zipName, isDynamicGiftVideoType, mAttachedTiebabang, userName, portrait, isSmallCar, isFirstDownZip, isBranchMedia, userPortrait);
        }
    }

    public abstract void addNobleUpdateEffect(String mAttachedGroupId, long receiveTime, String mAttachedForumId, String mAttachedForumName, String mAttachedForumHead, String mAttachedTbs, String mAttachedPostId, String mAttachedFname, String zipName, boolean isDynamicGiftVideoType, String mAttachedTiebabang, String userName, String portrait, boolean isSmallCar, boolean isFirstDownZip, boolean isBranchMedia, long userPortrait);

    /**
     * Initialization is forwarded only if setInstance has already run, so registering later does
     * not replay this call.
     */
    public static final void initManagerImpl(BdPageContext bdPageContext, boolean isUIOld) {
        if (mInstance != null) {
            mInstance.initManager(bdPageContext, isUIOld);
        }
    }

    public abstract void initManager(BdPageContext bdPageContext, boolean isUIOld);

    /**
     * Returns null both when no instance is registered and when the implementation finds nothing,
     * so callers must null-check either way.
     */
    public static final AlaGiftItem getGiftImpl(String mAttachedPostId) {
        if (mInstance != null) {
            return mInstance.getGift(mAttachedPostId);
        }
        return null;
    }

    public static void downloadAllGiftResZip() {
        if (mInstance != null) {
            mInstance.downloadAllGiftResZipImpl();
        }
    }

    public abstract void downloadAllGiftResZipImpl();

    public abstract AlaGiftItem getGift(String str);

    public static AlaDynamicGift getDynamicGiftImpl(String mGiftId) {
        if (mInstance != null) {
            return mInstance.getDynamicGift(mGiftId);
        }
        return null;
    }

    public abstract AlaDynamicGift getDynamicGift(String str);

    /**
     * Forwards to isDynamicGift despite the broader name. It answers false whenever no
     * implementation is registered.
     */
    public static boolean isDynamicOrBroadGift(String mGiftId) {
        if (mInstance != null) {
            return mInstance.isDynamicGift(mGiftId);
        }
        return false;
    }

    public abstract boolean isDynamicGift(String str);

    public static boolean isInDownloadingQueue(String mEventPost) {
        if (mInstance != null) {
            return mInstance.isGiftInDownloadingQueue(mEventPost);
        }
        return false;
    }

    public abstract boolean isGiftInDownloadingQueue(String str);

    public static boolean hasDynamicGiftDownloaded(String mPostId) {
        if (mInstance != null) {
            return mInstance.isDynamicGiftDownloaded(mPostId);
        }
        return false;
    }

    public abstract boolean isDynamicGiftDownloaded(String str);

    /**
     * Falls back to an empty string rather than null. GiftDownloadManager passes this value
     * straight into its download-queue URL comparison.
     */
    public static String getDynamicDownloadUrl(String bayMusGiftId) {
        if (mInstance != null) {
            return mInstance.getDynamicDownloadUrlImpl(bayMusGiftId);
        }
        return "";
    }

    public abstract String getDynamicDownloadUrlImpl(String str);

    /**
     * Returns null when no instance is registered.
     */
    public static AlaDynamicGiftAndNativeData getDynamicGiftByZipName(String zipName) {
        if (mInstance != null) {
            return mInstance.getDynamicGiftByZipNameImpl(zipName);
        }
        return null;
    }

    public abstract AlaDynamicGiftAndNativeData getDynamicGiftByZipNameImpl(String zipName);

    public static void cleanDynamicResImpl(String zipName) {
        if (mInstance != null) {
            mInstance.cleanDynamicRes(zipName);
        }
    }

    public abstract void cleanDynamicRes(String str);

    /**
     * Empty string is the default when nothing is registered.
     */
    public static String getDefaultSceneFrom() {
        if (mInstance != null) {
            return mInstance.getDefaultSceneFromImpl();
        }
        return "";
    }

    public static void requestPackageListImpl(String roomId) {
        if (mInstance != null) {
            mInstance.requestPackageList(roomId);
        }
    }

    public abstract void requestPackageList(String roomId);

    /**
     * Forwards all seven arguments, including category and giftCount, without checking them.
     */
    public static void requestPackageConsumeImpl(String roomId, String callback, String errorCode, String errorMsg, int category, int giftCount, String senario) {
        if (mInstance != null) {
            mInstance.requestPackageConsume(roomId, callback, errorCode, errorMsg, category, giftCount, senario);
        }
    }

    public abstract void requestPackageConsume(String roomId, String callback, String errorCode, String errorMsg, int category, int giftCount, String senario);

    public abstract String getDefaultSceneFromImpl();

    /**
     * Replaces any earlier instance without calling its onDestroy. Passing null turns every
     * wrapper back into a no-op.
     */
    public static final void setInstance(IAlaGiftManager instance) {
        mInstance = instance;
    }

    /**
     * onDestroy runs while the instance is still registered, and only then is the field cleared. A
     * second call finds null and does nothing.
     */
    public static final void onDestroyImpl() {
        if (mInstance != null) {
            mInstance.onDestroy();
            mInstance = null;
        }
    }

    public abstract void onDestroy();
}
