/*
 * Hosts one feed tab whose content comes from a pluggable IPagerView chosen from the tab's
 * description. newInstance copies the tab id, title, TTS flag, URL and native-view URI into the
 * arguments and also keeps the tab info on the instance. obtainIPagerViewImpl picks a native,
 * plugin, web or channel-default implementation from that data, and makePageView asks the page
 * view to build its View. The native-view URI is written to and read back from saved state, so the
 * choice can still be made after recreation, when mItemInfo is null. Refresh and TTS queries go to
 * the page view whenever one exists.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.export.IFeedPageViewFactory;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.tab.view.NAPageViewImplFactory;
import com.baidu.searchbox.feed.util.FeedUtil;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;
import com.baidu.searchbox.ui.animview.praise.ComboPraiseManager;

import java.util.Map;

public class CommonFeedFragment extends FeedBaseFragment {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private static final String TAG = "PluginNAFeedFragment";
    public static final String SAVE_KEY_NA_VIEW = "na_view";

    private MultiTabItemInfo mItemInfo;
    private String mNaViewUri;

    /**
     * Reuses the caller's bundle if one is given, so its extra keys survive, but the keys written
     * here replace any of the same name. TTS always starts off, and praise-animation support is
     * read only once, at creation time.
     */
    public static CommonFeedFragment newInstance(MultiTabItemInfo itemInfo, @Nullable Bundle bundleExtra) {
        CommonFeedFragment pluginNAFeedFragment = new CommonFeedFragment();
        if (bundleExtra == null) {
            bundleExtra = new Bundle();
        }
        bundleExtra.putString("channelId", itemInfo.mId);
        bundleExtra.putString("CHANNEL_TITLE", itemInfo.mTitle);
        bundleExtra.putBoolean("is_tts_support", itemInfo.canTTS);
        bundleExtra.putBoolean("is_tts_on", false);
        bundleExtra.putBoolean("is_praise_anim_support", ComboPraiseManager.isPraiseEnabled(null));
        bundleExtra.putString("BUNDLE_URL", itemInfo.mUrl);
        bundleExtra.putString("na_view_uri", itemInfo.mNativeView);
        pluginNAFeedFragment.setArguments(bundleExtra);

        // The setters copy the same values into fields. A fragment the framework recreates gets
        // its arguments back but not these fields, which is why mNaViewUri is restored separately.
        pluginNAFeedFragment.setChannelId(itemInfo.mId);
        pluginNAFeedFragment.setChannelTitle(itemInfo.mTitle);
        pluginNAFeedFragment.setMultiTabItemInfo(itemInfo);
        pluginNAFeedFragment.setNaView(itemInfo.mNativeView);
        return pluginNAFeedFragment;
    }

    private void setMultiTabItemInfo(MultiTabItemInfo info) {
        mItemInfo = info;
    }

    @Override
    public void handleAutoRefresh(String source, boolean isActive) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.handleAutoRefresh(source, isActive);
        }
    }

    @Override
    public boolean isSupportTTS() {
        if (mIPageViewImpl != null) {
            return mIPageViewImpl.isSupportTTS();
        }
        // Without a page view, TTS is on only if the creation-time flag is true and the map has
        // true for the current channel from TabController, which is not necessarily this
        // fragment's channel. A missing entry counts as off: flag true, map {"a": true}, current
        // channel "b" gives false.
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

    @Override
    public View makePageView(boolean coverCachedView) {
        // Precondition: a page view implementation must exist before a View is requested.
        if (mIPageViewImpl == null) {
            throw new IllegalArgumentException("mIPageViewImpl is Null when onCreateView");
        }
        Bundle bundle = new Bundle();
        // The bundle is always new, so it carries only "load" = 1 when a cached view should be
        // covered, and is empty otherwise.
        if (coverCachedView) {
            bundle.putInt("load", 1);
        }
        View view = mIPageViewImpl.onCreateView(mContext, bundle);
        if (view == null) {
            // The message uses the tab info id, falling back to mChannelId when the info is gone.
            throw new IllegalArgumentException("tab PageView cannot be null. tab id: "
                    + (mItemInfo != null ? mItemInfo.mId : mChannelId));
        } else {
            return view;
        }
    }

    @Override
    public IPagerView obtainIPagerViewImpl(@NonNull Bundle bundle) {
        IPagerView instance = null;

        // && binds tighter than ||, so the native-view route is taken when FeedUtil accepts the
        // tab info, or when there is no tab info but a restored URI exists. Inside it, the tab
        // info's URI is preferred over the restored one.
        if (FeedUtil.isViewAvailable(mItemInfo) || mItemInfo == null && mNaViewUri != null) {
            String naView;
            if (mItemInfo != null) {
                naView = mItemInfo.mNativeView;
            } else {
                naView = mNaViewUri;
            }
            // The URI scheme picks the source: "native" goes to the page-view factory with the
            // full URI, "megapp" goes to the plugin page view. Any other scheme leaves the
            // instance null.
            String protocol = Uri.parse(naView).getScheme();
            if (TextUtils.equals("native", protocol)) {
                instance = IFeedPageViewFactory.Impl.get().obtainPagerViewImp(naView);
            } else if (TextUtils.equals("megapp", protocol)) {
                instance = FeedRuntime.getFeedContext().getFeedPluginPageView(mItemInfo);
            }
        } else if (mItemInfo != null && !TextUtils.isEmpty(mItemInfo.mUrl)) {
            instance = FeedRuntime.getFeedContext().getFeedWebPageView();
        } else {
            instance = NAPageViewImplFactory.obtainPageViewImpl(mChannelId, bundle);
        }

        // init runs only on a real instance. A null result is returned unchanged.
        if (instance != null) {
            instance.init(getActivity(), null, null, bundle);
        }
        return instance;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // restore NA view
        if (savedInstanceState != null) {
            String naView = savedInstanceState.getString(SAVE_KEY_NA_VIEW);
            setNaView(naView);
        }
    }

    @Override
    public void onExternalRefresh(String act, String ext) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onExternalRefresh(act, ext);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The live tab info's URI wins over the stored one, so the value saved is the one
        // obtainIPagerViewImpl would use now.
        if (outState != null) {
            String naView = null;
            if (mItemInfo != null) {
                naView = mItemInfo.mNativeView;
            } else {
                naView = mNaViewUri;
            }
            outState.putString(SAVE_KEY_NA_VIEW, naView);
        }
    }

    public void setNaView(String naView) {
        mNaViewUri = naView;
    }

}
