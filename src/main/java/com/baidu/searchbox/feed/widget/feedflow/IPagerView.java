package com.baidu.searchbox.feed.widget.feedflow;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;

/**
 * One page of the feed's tab pager, driven by its tab fragment: made with init and onCreateView,
 * told of the fragment's life, of the tab and home states, of refresh requests and of the
 * read-aloud (TTS) state.
 */
public interface IPagerView {
    boolean init(Activity context, String channelName, String tabId, Bundle extData);

    View onCreateView(Activity context, Bundle savedInstanceState);

    void onViewCreate();

    void onViewStart();

    void onViewResume();

    void onViewPause();

    void onViewStop();

    void onViewDestroy();

    void onUserVisibleHint(boolean isVisibleToUser);

    boolean onBackPressed();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    void onHomeState();

    void onTabState();

    void onPageSelected(String tabId);

    void onPageScrollStateChanged(int state);

    void pullToRefresh(int state, String refreshSource);

    void onExternalRefresh(String scheme, String refreshSource);

    void refreshFeedIfNeed();

    void handleAutoRefresh(String refreshSource, boolean external);

    void notifyListRefresh(String... args);

    void setCurrentPullState(int newState);

    void onPreFetchData(int state);

    boolean hasFeedData();

    FeedBaseModel getFirstVisibleFeed();

    void setCallback(String key, Object obj);

    Object getCallback(String key);

    void onFontSizeChanged(int fontSizeSp);

    void onFeedNightModeChange(boolean isNightMode);

    boolean isSupportTTS();

    void setFeedTTSState(int newState, String... values);

    void onTTSActionCallback(String... params);
}
