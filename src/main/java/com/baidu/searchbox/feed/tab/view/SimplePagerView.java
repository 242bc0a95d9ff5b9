/*
 * A base IPagerView that does nothing for each lifecycle, refresh, key, theme and TTS call, so a
 * subclass only overrides what its page needs and must supply onCreateView. Its only state is a
 * map of callbacks, filled by setCallback and read by getCallback.
 */
package com.baidu.searchbox.feed.tab.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.searchbox.feed.model.FeedBaseModel;
import com.baidu.searchbox.feed.widget.feedflow.IPagerView;

import java.util.HashMap;
import java.util.Map;

/**
 * A feed page that answers every IPagerView call with no effect, keeps the callbacks handed to it,
 * and leaves to its subclass the view (onCreateView) and whatever else the page does.
 */
public abstract class SimplePagerView implements IPagerView {
    /**
     * Plain HashMap with no locking. A repeated key replaces the earlier callback, and an unknown
     * key reads as null.
     */
    private final Map<String, Object> mCallbacks = new HashMap<>();

    @Override
    public boolean init(Activity context, String channelName, String tabId, Bundle extData) {
        // Init always reports success, whatever the arguments.
        return true;
    }

    /**
     * Declared abstract again so each subclass must build its own view.
     */
    @Override
    public abstract View onCreateView(Activity context, Bundle savedInstanceState);

    @Override
    public void onViewCreate() {
    }

    @Override
    public void onViewStart() {
    }

    @Override
    public void onViewResume() {
    }

    @Override
    public void onViewPause() {
    }

    @Override
    public void onViewStop() {
    }

    @Override
    public void onViewDestroy() {
    }

    @Override
    public void onUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press for the caller to handle.
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // False marks the key event as not consumed, as onKeyUp does too.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onHomeState() {
    }

    @Override
    public void onTabState() {
    }

    @Override
    public void onPageSelected(String tabId) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void pullToRefresh(int state, String refreshSource) {
    }

    @Override
    public void onExternalRefresh(String scheme, String refreshSource) {
    }

    @Override
    public void refreshFeedIfNeed() {
    }

    @Override
    public void handleAutoRefresh(String refreshSource, boolean external) {
    }

    @Override
    public void notifyListRefresh(String... args) {
    }

    @Override
    public void setCurrentPullState(int newState) {
    }

    @Override
    public void onPreFetchData(int state) {
    }

    @Override
    public boolean hasFeedData() {
        // Reports no data and, below, no first visible item, so callers treat the page as empty.
        return false;
    }

    @Override
    public FeedBaseModel getFirstVisibleFeed() {
        return null;
    }

    @Override
    public void setCallback(String key, Object obj) {
        mCallbacks.put(key, obj);
    }

    @Override
    public Object getCallback(String key) {
        return mCallbacks.get(key);
    }

    @Override
    public void onFontSizeChanged(int fontSizeSp) {
    }

    @Override
    public void onFeedNightModeChange(boolean isNightMode) {
    }

    @Override
    public boolean isSupportTTS() {
        // No read-aloud support unless a subclass returns true.
        return false;
    }

    @Override
    public void setFeedTTSState(int newState, String... values) {
    }

    @Override
    public void onTTSActionCallback(String... params) {
    }
}
