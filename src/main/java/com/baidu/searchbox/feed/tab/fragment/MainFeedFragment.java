/*
 * Hosts the main feed tab. newInstance puts the channel id, title and bundle, module and version
 * identifiers into the arguments. obtainIPagerViewImpl builds one MainFeedPageView lazily and
 * returns that same object afterwards. Data checks, auto refresh, external refresh and
 * pull-to-refresh go to the page view implementation when one exists, and the tab never reports
 * itself as React Native.
 */
package com.baidu.searchbox.feed.tab.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.tab.view.MainFeedPageView;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;

/**
 * Feed接入首页
 */
public class MainFeedFragment extends FeedBaseFragment {
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG & true;
    private static final String TAG = "MT-MainFeedFragment";

    private long mAppStartTime;

    private MainFeedPageView mPageView;

    /**
     * Unlike the other tabs, no TTS or praise flags are written. A bundle passed in keeps its
     * other keys.
     */
    public static MainFeedFragment newInstance(MultiTabItemInfo info, @Nullable Bundle bundleExtra) {
        MainFeedFragment instance = new MainFeedFragment();
        if (bundleExtra == null) {
            bundleExtra = new Bundle();
        }
        bundleExtra.putString("channelId", info.mId);
        bundleExtra.putString("CHANNEL_TITLE", info.mTitle);
        bundleExtra.putString("BUND_ID", info.mBundleId);
        bundleExtra.putString("COMP_NAME", info.mModuleName);
        bundleExtra.putString("BUNDLE_VERSION", info.mBundleVersion);

        instance.setArguments(bundleExtra);
        instance.setChannelId(info.mId);
        instance.setChannelTitle(info.mTitle);

        return instance;
    }


    @Override
    public boolean hasFeedData() {
        // With no page view yet, the tab reports no data rather than failing.
        if (mIPageViewImpl != null) {
            return mIPageViewImpl.hasFeedData();
        }
        return false;
    }

    @Override
    public boolean isRN() {
        return false;
    }

    @Override
    public void handleAutoRefresh(String source, boolean isActive) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.handleAutoRefresh(source, isActive);
        }
    }

    @Override
    public IPagerView obtainIPagerViewImpl(@NonNull Bundle bundle) {
        // Only the first call creates and initializes the view, using that call's bundle. Later
        // calls ignore their bundle and return the existing view without calling init again.
        if (mPageView == null) {
            mPageView = new MainFeedPageView();
            mPageView.init(getActivity(), null, null, bundle);
        }

        return mPageView;
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onExternalRefresh(String act, String ext) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.onExternalRefresh(act, ext);
        }
    }

    @Override
    public void pullToRefresh(int type, String refreshData) {
        if (mIPageViewImpl != null) {
            mIPageViewImpl.pullToRefresh(type, refreshData);
        }
    }

    public void setAppStartTime(long time) {
        mAppStartTime = time;
    }

}
