/*
 * Feed tab that tries a React Native page view first and falls back to the native factory if that
 * fails. A static flag shared by every instance decides preloading on attach: until the first
 * RNEnvReadyEvent arrives, each attaching instance subscribes and inflates its page on that event.
 * After that, attaching creates the implementation directly when TabController asks for preload.
 * The subscription is dropped on detach, and isRN reports whether the React Native view
 * initialized.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.android.app.event.EventBusWrapper;
import com.baidu.android.util.rnstatstic.RNStatisticUtil;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.event.RNEnvReadyEvent;
import com.baidu.searchbox.feed.ioc.IFeedTalos;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.tab.view.NAPageViewImplFactory;
import com.baidu.searchbox.feed.util.FeedSchemeUtil;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;
import com.baidu.searchbox.ui.animview.praise.ComboPraiseManager;

import java.util.Map;

import org.json.JSONObject;

import rx.functions.Action1;

public class RNFeedFragment extends FeedBaseFragment {

    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    private static final String TAG = "MT-RNFeedFragment";
    private static final long FIRST_CREAT_DELAY = 1000;
    private static final String PRAISE_SOURCE = "dynamic_list";

    /**
     * Static, so once any instance receives the ready event it stays false for every later
     * instance in the process.
     */
    private static boolean sIsFirstCreateInstance = true;

    private void initRNPageView() {
        if (sIsFirstCreateInstance) {
            // The handler runs on the main thread. The isPageViewInflated check stops a second
            // inflation when the page was already built before the event came.
            EventBusWrapper.registerOnMainThread(this, RNEnvReadyEvent.class, new Action1<RNEnvReadyEvent>() {
                @Override
                public void call(RNEnvReadyEvent rnEnvReadyEvent) {
                    sIsFirstCreateInstance = false;
                    if (TabController.INSTANCE.isNeedPreload(mChannelId) && !isPageViewInflated()) {
                        inflatePageView(false);
                    }
                }
            });
        } else if (TabController.INSTANCE.isNeedPreload(mChannelId)) {
            createPageViewImplIfNeed();
        }
    }

    public static RNFeedFragment newInstance(MultiTabItemInfo info, @Nullable Bundle bundleExtra) {
        RNFeedFragment instance = new RNFeedFragment();
        if (bundleExtra == null) {
            bundleExtra = new Bundle();
        }
        bundleExtra.putString("channelId", info.mId);
        bundleExtra.putString("CHANNEL_TITLE", info.mTitle);
        bundleExtra.putString("BUND_ID", info.mBundleId);
        bundleExtra.putString("COMP_NAME", info.mModuleName);
        bundleExtra.putString("BUNDLE_VERSION", info.mBundleVersion);
        // canDegrade is stored as the string "1" or "0", not as a boolean.
        bundleExtra.putString("CAN_DEGRADE", info.canDegrade ? "1" : "0");
        bundleExtra.putBoolean("is_tts_support", info.canTTS);
        bundleExtra.putBoolean("is_tts_on", false);
        bundleExtra.putBoolean("is_praise_anim_support", ComboPraiseManager.isPraiseEnabled(null));
        // Extended tab info goes in as a JSON string, and only when both the params and their JSON
        // object exist.
        FeedSchemeUtil.Params paramsTab = TabController.INSTANCE.getTabExtendInfo(info.mId);
        if (paramsTab != null) {
            JSONObject jsonObject = paramsTab.tabExtendInfo;
            if (jsonObject != null) {
                bundleExtra.putString("tab_extend_info", jsonObject.toString());
            }
        }

        instance.setArguments(bundleExtra);
        instance.setChannelId(info.mId);
        instance.setChannelTitle(info.mTitle);

        return instance;
    }

    @Override
    public boolean isRN() {
        return isRNViewInitSuccess;
    }

    @Override
    public void handleAutoRefresh(String source, boolean isActive) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.handleAutoRefresh(source, isActive);
        }
    }


    @Override
    public IPagerView obtainIPagerViewImpl(@NonNull Bundle bundle) {
        String bundId = null;
        String compName = null;
        String channelId = null;
        if (bundle != null) {
            bundId = bundle.getString("BUND_ID");
            compName = bundle.getString("COMP_NAME");
            channelId = bundle.getString("channelId");
        }
        // Timing marks surround creation and init. channelId may be null here if the bundle is
        // null.
        RNStatisticUtil.getInstance().createRNPageViewStart(channelId);
        IPagerView instance = IFeedTalos.Impl.get().newRNPagerViewImpl(getActivity(), bundId, compName, bundle);
        RNStatisticUtil.getInstance().createRNPageViewEnd(channelId);
        if (instance != null) {
            RNStatisticUtil.getInstance().initRNPageViewStart(channelId);
            // The boolean from init decides success. If creation returned null, init is skipped
            // and the flag keeps whatever value it already had.
            isRNViewInitSuccess = instance.init(getActivity(), bundId, compName, bundle);
            RNStatisticUtil.getInstance().initRNPageViewEnd(channelId);
        }
        // On failure the React Native instance, possibly null, is kept in mCacheIPageViewImpl, and
        // a native page for the same channel is built in its place. A null bundle forces channel
        // "1", with a debug crash or a type-12 report as in the native tab.
        if (!isRNViewInitSuccess) {
            mCacheIPageViewImpl = instance;
            if (bundle == null) {
                if (DEBUG) throw new RuntimeException("bundle is null when obtainIPagerViewImpl calling");

                FeedException e = new FeedException();
                e.type = 12;
                e.description = "NullBundle when obtainPVImpl";
                ReliabilityStats.getTempStatsImpl("feedflow").onException(e).submitLastException("333").end();
                channelId = "1"; // default
            } else {
                channelId = bundle.getString("channelId");
            }
            instance = NAPageViewImplFactory.obtainPageViewImpl(channelId, bundle);
            if (instance != null) {
                instance.init(getActivity(), bundId, compName, bundle);
            }
        }

        return instance;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initRNPageView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Ends the event subscription made in initRNPageView when the fragment attached.
        EventBusWrapper.unregister(this);
    }

    @Override
    public void onExternalRefresh(String act, String ext) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onExternalRefresh(act, ext);
        }
    }


    @Override
    public void onNightModeChanged(boolean isNight) {
        super.onNightModeChanged(isNight);
    }

    @Override
    public boolean isSupportTTS() {
        // Channel "25" always reports no TTS, before the page view or the arguments are asked.
        if (TextUtils.equals(mChannelId, "25")) {
            return false;
        }
        if (mIPageViewImpl != null) {
            return mIPageViewImpl.isSupportTTS();
        }
        // Same fallback as the common tab: the creation-time flag and the current channel's map
        // entry must both be true, and a missing entry means off.
        Bundle bundleExtra = getArguments();
        boolean isTTSFeature = false;
        if (bundleExtra != null) {
            isTTSFeature = bundleExtra.getBoolean("is_tts_support");
        }
        Map<String, Boolean> ttsSableMap = TabNavDataManager.getInstance().getTTSableMapFromAddedTabs(mContext);
        String channelId = TabController.INSTANCE.getCurrentChannelId();

        boolean isTTSOn = ttsSableMap.containsKey(channelId) ? ttsSableMap.get(channelId) : false;
        return isTTSFeature && isTTSOn;
    }
}
