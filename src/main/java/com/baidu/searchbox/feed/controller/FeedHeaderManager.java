/*
 * Decides when a header, shown only to users who are not logged in, may appear in the feed, and
 * counts how often it has appeared. Every counter and flag lives in a field and is mirrored to
 * preferences on each write, so the state survives restarts; the constructor reloads all of it.
 * Callers ask headerCanBeShow and, when the header is shown, call showHeaderLogin with the same
 * time and trigger. Public setters change the switch, title and day limit. Daily state is reset
 * lazily, when headerCanBeShow receives a time on a different day from the last display.
 */
package com.baidu.searchbox.feed.controller;

import com.baidu.android.util.time.DateTimeUtil;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.util.FeedLoginUtils;

public class FeedHeaderManager {
    private static volatile FeedHeaderManager sInstance;
    /**
     * Master switch; when it is off, headerCanBeShow always returns false.
     */
    private boolean mIsSwitchOpen;
    /**
     * Limit on the number of separate display days, default 3; see headerCanBeShow for how the
     * limit is applied.
     */
    private int mDisplayTimes;
    /**
     * Refreshes that may show the header on the day it first appeared; once the count reaches
     * this, display stops until the next day.
     */
    public static final int FEED_HEADER_LOGIN_REFRESH_MAX = 3;
    /**
     * Active refreshes that showed the header since it first appeared today; reset to 0 on a new
     * day.
     */
    private int mRefreshTimesAfterDisplay;
    private String mDisplayTitle;
    private static final String KEY_FEED_HEADER_LOGIN_SWITCH = "feed_header_login_switch";
    private static final String KEY_FEED_HEADER_LOGIN_TITLE = "feed_header_login_title";
    private static final String KEY_FEED_HEADER_LOGIN_DISPLAY_TIMES = "feed_header_login_display_times";
    private static final String KEY_FEED_HEADER_LOGIN_DISPLAY_TIMES_ALREADY = "feed_header_login_display_times_already";
    private static final String KEY_FEED_HEADER_LOGIN_LAST_DISPLAY_TIME = "feed_header_login_last_display_time";
    private static final String KEY_FEED_HEADER_LOGIN_REFRESH_TIMES = "feed_header_login_refresh_times";
    private static final String KEY_FEED_HEADER_LOGIN_HAS_DISPLAY = "feed_header_login_has_display";
    private static final int FEED_HEADER_LOGIN_DISPLAY_TIMES_DEFAULT = 3;
    /**
     * Number of distinct days the header has been shown on.
     */
    private int mAlreadyDisplayTimes;
    /**
     * Time passed to the last showHeaderLogin, used only for same-day checks.
     */
    private long mLastDisplayTime;
    /**
     * Whether the header has been shown on the day of mLastDisplayTime.
     */
    private boolean mHasDisplayToday;

    public static FeedHeaderManager getsInstance(){
        if(sInstance == null){
            synchronized (FeedHeaderManager.class){
                if(sInstance == null){
                    sInstance = new FeedHeaderManager();
                }
            }
        }
        return sInstance;
    }

    private FeedHeaderManager(){
        mIsSwitchOpen = getHeaderStateFromSP();
        mDisplayTimes = getDisplayTimesFromSP();
        mDisplayTitle = getHeaderTitleFromSP();
        mAlreadyDisplayTimes = getAlreadyDisplayTimesFromSP();
        mLastDisplayTime = getLastDisplayTimeFromSP();
        mRefreshTimesAfterDisplay = getRefreshTimesAfterDisplayFromSP();
        mHasDisplayToday = getHasDisplayTodayFromSP();
    }

    private int getAlreadyDisplayTimesFromSP() {
        return FeedPreferenceUtils.getInt(KEY_FEED_HEADER_LOGIN_DISPLAY_TIMES_ALREADY, 0);
    }

    private long getLastDisplayTimeFromSP() {
        return FeedPreferenceUtils.getLong(KEY_FEED_HEADER_LOGIN_LAST_DISPLAY_TIME, 0);
    }

    private int getRefreshTimesAfterDisplayFromSP() {
        return FeedPreferenceUtils.getInt(KEY_FEED_HEADER_LOGIN_REFRESH_TIMES, 0);
    }

    public String getDisplayTitle() {
        return mDisplayTitle;
    }

    private void setHasDisplayToday(boolean hasDisplayToday) {
        mHasDisplayToday = hasDisplayToday;
        setHasDisplayTodayToSP(hasDisplayToday);
    }

    private boolean getHasDisplayTodayFromSP() {
        return FeedPreferenceUtils.getBoolean(KEY_FEED_HEADER_LOGIN_HAS_DISPLAY, false);
    }

    /**
     * Runs the day rollover first so stale daily counters do not block a new day. The day limit
     * uses <=, so with the default 3 the header can start on four separate days: the count goes 0
     * to 1, 1 to 2, 2 to 3 and 3 to 4, and only then does the check fail. On a day it has not yet
     * shown, only an active refresh qualifies; once shown, any trigger keeps it until three
     * refreshes have been counted.
     */
    public boolean headerCanBeShow(long lastTime,String trigger){
        checkHasDisplayToday(lastTime);

        boolean result = false;
        if(mIsSwitchOpen && !FeedLoginUtils.isLogin() && mAlreadyDisplayTimes <= mDisplayTimes){
            if(mHasDisplayToday) {
                if (mRefreshTimesAfterDisplay < FEED_HEADER_LOGIN_REFRESH_MAX) {
                    result = true;
                }
            }else {
                result = isActiveRefresh(trigger);
            }
        }else if(mHasDisplayToday && mRefreshTimesAfterDisplay < FEED_HEADER_LOGIN_REFRESH_MAX){
            setRefreshTimesAfterDisplay(FEED_HEADER_LOGIN_REFRESH_MAX);
        }

        return result;
    }

    /**
     * Caps the count when the header was already shown today, so it is not shown again until the
     * day changes; no effect otherwise.
     */
    public void adjustWhenColdBoost() {
        if(mHasDisplayToday){
            setRefreshTimesAfterDisplay(FEED_HEADER_LOGIN_REFRESH_MAX);
        }
    }

    /**
     * Compares against the last display time, so the reset happens only once the passed time falls
     * on a different day; it clears the flag and the refresh count but leaves the display-day
     * count.
     */
    private void checkHasDisplayToday(long lastTime) {
        if(mHasDisplayToday && notSameDay(lastTime)){
            mHasDisplayToday = false;
            setHasDisplayTodayToSP(false);
            setRefreshTimesAfterDisplay(0);
        }
    }

    private boolean isActiveRefresh(String trigger){
        // Any trigger except the strings "4" and "7", including null, counts as active.
        return !("4".equals(trigger) || "7".equals(trigger));
    }

    /**
     * Order matters: addAlreadyDisplayTimes must read mHasDisplayToday and the previous display
     * time before setHasDisplayToday and setLastDisplayTime overwrite them. Returns whether the
     * display-day count is now above the limit.
     */
    public boolean showHeaderLogin(long lastTime, String trigger) {
        boolean result = addAlreadyDisplayTimes(lastTime);
        setLastDisplayTime(lastTime);
        addRefreshTimesAfterDisplay(trigger);
        setHasDisplayToday(true);
        return result;
    }

    /**
     * True right after the first counted refresh of a day; a non-active trigger on that first show
     * leaves the count unchanged, so this stays false.
     */
    public boolean isFirstShowToday(){
        return mRefreshTimesAfterDisplay == 1;
    }

    /**
     * Counts a new display day only on the first show of a day that differs from the last display
     * day; repeated shows on the same day do not add to it.
     */
    private boolean addAlreadyDisplayTimes(long currentTime){
        if(!mHasDisplayToday) {
            if (notSameDay(currentTime)) {
                setAlreadyDisplayTimesToSP(++mAlreadyDisplayTimes);
            }
        }

        return mAlreadyDisplayTimes > mDisplayTimes;
    }

    private void addRefreshTimesAfterDisplay(String trigger){
        if(isActiveRefresh(trigger)){
            setRefreshTimesAfterDisplayToSP(++mRefreshTimesAfterDisplay);
        }
    }

    private boolean notSameDay(long currentTime){
        return !DateTimeUtil.isSameDay(mLastDisplayTime, currentTime);
    }

    public void setIsSwitchOpen(boolean isSwitchOpen) {
        mIsSwitchOpen = isSwitchOpen;
        setHeaderStateToSP(isSwitchOpen);
    }

    /**
     * Also used internally to cap the count at the maximum or to reset it to 0.
     */
    public void setRefreshTimesAfterDisplay(int refreshTimesAfterDisplay) {
        mRefreshTimesAfterDisplay = refreshTimesAfterDisplay;
        setRefreshTimesAfterDisplayToSP(refreshTimesAfterDisplay);
    }

    public void setDisplayTitle(String displayTitle) {
        mDisplayTitle = displayTitle;
        setHeaderTitleToSP(displayTitle);
    }

    public void setDisplayTimes(int displayTimes) {
        mDisplayTimes = displayTimes;
        setDisplayTimesToSP(displayTimes);
    }

    private boolean getHeaderStateFromSP() {
        return FeedPreferenceUtils.getBoolean(KEY_FEED_HEADER_LOGIN_SWITCH, false);
    }

    private void setHeaderStateToSP(boolean state) {
        FeedPreferenceUtils.putBoolean(KEY_FEED_HEADER_LOGIN_SWITCH, state);
    }

    private String getHeaderTitleFromSP() {
        // Falls back to the bundled string resource when no title has been stored.
        return FeedPreferenceUtils.getString(KEY_FEED_HEADER_LOGIN_TITLE,
                FeedRuntime.getAppContext().getResources().getString(R.string.feed_header_login_text));
    }

    private void setHeaderTitleToSP(String title) {
        FeedPreferenceUtils.putString(KEY_FEED_HEADER_LOGIN_TITLE, title);
    }

    private int getDisplayTimesFromSP() {
        return FeedPreferenceUtils.getInt(KEY_FEED_HEADER_LOGIN_DISPLAY_TIMES, FEED_HEADER_LOGIN_DISPLAY_TIMES_DEFAULT);
    }

    private void setDisplayTimesToSP(int times) {
        FeedPreferenceUtils.putInt(KEY_FEED_HEADER_LOGIN_DISPLAY_TIMES, times);
    }

    private void setAlreadyDisplayTimesToSP(int times) {
        FeedPreferenceUtils.putInt(KEY_FEED_HEADER_LOGIN_DISPLAY_TIMES_ALREADY, times);
    }

    private void setRefreshTimesAfterDisplayToSP(int times) {
        FeedPreferenceUtils.putInt(KEY_FEED_HEADER_LOGIN_REFRESH_TIMES, times);
    }

    private void setLastDisplayTimeToSP(long time) {
       FeedPreferenceUtils.putLong(KEY_FEED_HEADER_LOGIN_LAST_DISPLAY_TIME, time);
    }

    private void setHasDisplayTodayToSP(boolean hasDisplay){
        FeedPreferenceUtils.putBoolean(KEY_FEED_HEADER_LOGIN_HAS_DISPLAY, hasDisplay);
    }

    private void setLastDisplayTime(long lastDisplayTime) {
        mLastDisplayTime = lastDisplayTime;
        setLastDisplayTimeToSP(lastDisplayTime);
    }
}
