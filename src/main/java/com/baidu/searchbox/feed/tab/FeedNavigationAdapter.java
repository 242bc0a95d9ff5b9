/*
 * Feeds the tab ViewPager from a list of MultiTabItemInfo, builds each tab's fragment through an
 * injected IFragmentMaker, and keys fragment tags by tab id instead of index. setTabInfos replaces
 * the list, stores the default tab position in TabController for the parent's
 * hide-instead-of-remove rule, and refreshes the pager. A back-press listener, pull state and TTS
 * state are held here. They are pushed to each new fragment when it is created, and to every
 * FeedBaseFragment in the manager when they change. onPause and onResume are relayed the same way,
 * and getItemPosition lets pages whose tab still exists keep their place after a refresh.
 */
package com.baidu.searchbox.feed.tab;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.baidu.searchbox.abtest.AbTestManager;
import com.baidu.searchbox.aop.annotation.DebugTrace;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.fragment.FeedBaseFragment;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;

import java.util.List;

import org.json.JSONArray;

public class FeedNavigationAdapter extends CacheFragmentStatePagerAdapter {

    /**
     * Stays null until setTabInfos; most lookups treat null as empty, but getItemPositionById and
     * getTabCount read it directly.
     */
    private List<MultiTabItemInfo> mTabItemInfos;

    private Object mOnDefaultBackPressedListener;
    /**
     * Pull state handed to each fragment, starting at 1.
     */
    private int mCurrentFeedState = 1;
    /**
     * Passed to fragments together with mTTSState.
     */
    private String[] mTTSParams;
    private int mTTSState;
    private IFragmentMaker mFragmentMaker;

    public interface IFragmentMaker {
        Fragment makeFragment(@NonNull MultiTabItemInfo itemInfo, @Nullable Bundle bundle);
    }

    public FeedNavigationAdapter(FragmentManager fragmentManager, ViewPager viewPager, IFragmentMaker maker) {
        super(fragmentManager, viewPager);
        mFragmentMaker = maker;
    }

    /**
     * Builds a JSON array string of the non-empty tab ids in list order, skipping null entries.
     * Example: ids "1", "abc" and "" give ["1","abc"].
     */
    private String getPreloadTabs() {
        JSONArray result = new JSONArray();
        if (mTabItemInfos != null) {
            for (int i = 0; i < mTabItemInfos.size(); i++) {
                MultiTabItemInfo info = mTabItemInfos.get(i);
                if (info == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(info.mId)) {
                    result.put(info.mId);
                }
            }
        }
        return result.toString();
    }

    /**
     * True when any entry has TabController.DEFAULT_TAB_ID as its id.
     */
    private boolean isFeed() {
        if (mTabItemInfos != null) {
            int tabSize = mTabItemInfos.size();
            for (int i = 0; i < tabSize; i++) {
                MultiTabItemInfo info = mTabItemInfos.get(i);
                if (info != null && TextUtils.equals(TabController.DEFAULT_TAB_ID, info.mId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reapplies the current shared settings to every FeedBaseFragment the fragment manager holds.
     */
    private void notifyCallbackChanged() {
        List<Fragment> fragments = getFragments();
        if (fragments == null) {
            return;
        }

        for (Fragment f : fragments) {
            if (f == null || !(f instanceof FeedBaseFragment)) {
                continue;
            }

            addCallbackToFragment((FeedBaseFragment) f);
        }
    }

    private void recordDefaultTabInfo() {
        // When the default tab is absent, the position stored earlier is left unchanged.
        if (isFeed()) {
            int position = getItemPositionById(TabController.DEFAULT_TAB_ID);
            TabController.INSTANCE.setDefaultTabPos(position);
        }
    }

    /**
     * Pushes all three shared settings, so a new fragment matches the ones that already exist.
     */
    public void addCallbackToFragment(FeedBaseFragment fragment) {
        if (fragment == null) {
            return;
        }
        fragment.setOnBackPressedListener(mOnDefaultBackPressedListener);
        fragment.setCurrentPullState(mCurrentFeedState);
        fragment.setFeedState(mTTSState, mTTSParams);
    }

    @DebugTrace
    @NonNull
    @Override
    public Fragment createItem(int position) {
        MultiTabItemInfo itemInfo = null;
        // Returns null when the list is null, the entry is null, no maker is set, or the maker
        // returns null.
        if (mTabItemInfos == null) {
            return null;
        }
        itemInfo = mTabItemInfos.get(position);
        Fragment result = null;

        if (itemInfo != null) {
            if (mFragmentMaker != null) {
                Bundle param = null;
                // Only tabs other than id "1" get a bundle, and only while the AB switch is on;
                // that bundle lists every tab id under PRELOAD_TABS, and otherwise the maker gets
                // null.
                if (!TextUtils.equals(itemInfo.mId, "1")
                        && AbTestManager.getInstance().getSwitch("hn_preload_switch", false)) {
                    param = new Bundle();
                    param.putString("PRELOAD_TABS", getPreloadTabs());
                }
                result = mFragmentMaker.makeFragment(itemInfo, param);
            }

            if (result != null) {
                // The cast requires the maker to return a FeedBaseFragment.
                addCallbackToFragment((FeedBaseFragment) result);
                return result;
            }
        }
        return null;
    }

    public String getClickedTabId(int position) {
        // Falls back to "1" for a null or empty list, a position at or past the end, or an entry
        // with no id.
        if (mTabItemInfos == null || mTabItemInfos.isEmpty() || position >= getCount()) {
            return "1";
        }
        MultiTabItemInfo itemInfo = mTabItemInfos.get(position);
        if (itemInfo != null && !TextUtils.isEmpty(itemInfo.mId)) {
            return itemInfo.mId;
        }
        return "1";
    }

    @Override
    public int getCount() {
        return null != mTabItemInfos ? mTabItemInfos.size() : 0;
    }

    public Fragment getFragmentByTabId(@NonNull String tabId) {
        if (TextUtils.isEmpty(tabId) || mTabItemInfos == null) {
            return null;
        }
        int position = -1;
        // Uses the first entry with a matching id, then looks up its fragment by position tag.
        for (int i = 0; i < mTabItemInfos.size(); i++) {
            MultiTabItemInfo info = mTabItemInfos.get(i);
            if (info != null && TextUtils.equals(info.mId, tabId)) {
                position = i;
                break;
            }
        }
        if (position >= 0) {
            return getFragmentByPosition(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        if (mTabItemInfos == null || position < 0 || position >= mTabItemInfos.size()) {
            return -1L;
        }
        MultiTabItemInfo info = mTabItemInfos.get(position);
        if (info != null && !TextUtils.isEmpty(info.mId)) {
            if (TextUtils.isDigitsOnly(info.mId)) {
                return Long.parseLong(info.mId);
            }
            return info.mId.hashCode();
        }
        return -1L;
    }

    @Override
    public int getItemPosition(Object object) {
        if ((object instanceof FeedBaseFragment) && mTabItemInfos != null) {
            FeedBaseFragment fragment = (FeedBaseFragment) object;
            for (int i = 0; i < mTabItemInfos.size(); i++) {
                MultiTabItemInfo info = mTabItemInfos.get(i);
                if (info != null && !TextUtils.isEmpty(info.mId) && TextUtils.equals(fragment.getChannelId(), info.mId)) {
                    return i;
                }
            }
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    public int getItemPositionById(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return -1;
        }

        int tabSize = mTabItemInfos.size();
        for (int i = 0; i < tabSize; i++) {
            final MultiTabItemInfo info = mTabItemInfos.get(i);

            if (info != null && !TextUtils.isEmpty(info.mId) && TextUtils.equals(tabId, info.mId)) {
                return i;
            }
        }

        return -1;
    }

    public int getTabCount() {
        return mTabItemInfos.size();
    }

    public MultiTabItemInfo getTabItemInfo(int position) {
        // Returns null for an empty list or a position at or past the end.
        if (mTabItemInfos != null && mTabItemInfos.size() > 0 && position < mTabItemInfos.size()) {
            return mTabItemInfos.get(position);
        }
        return null;
    }

    public void notifyTabClickPullRefresh(int position, String type) {
        // Works only when the page's fragment is a FeedBaseFragment.
        if (getFragmentByPosition(position) != null) {
            FeedBaseFragment fragment = ((FeedBaseFragment) getFragmentByPosition(position));
            fragment.onExternalRefresh(fragment.getChannelId(), type);
        }
    }

    public void onPause() {
        List<Fragment> fragments = getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof FeedBaseFragment) {
                    ((FeedBaseFragment) fragment).onPause();
                }
            }
        }
    }

    public void onResume() {
        List<Fragment> fragments = getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof FeedBaseFragment) {
                    ((FeedBaseFragment) fragment).onResume();
                }
            }
        }
    }

    public void setCurrentFeedState(int feedState) {
        // Fragments are updated only when the state actually changes.
        if (mCurrentFeedState != feedState) {
            mCurrentFeedState = feedState;

            notifyCallbackChanged();
        }
    }

    public void setFragmentInvisible(int position) {
        // Clears the page's menu visibility and user hint directly, without changing the parent's
        // record of the primary page.
        Fragment fragment = getFragmentByPosition(position);
        if (fragment != null) {
            FeedBaseFragment baseFragment = (FeedBaseFragment) fragment;
            baseFragment.setMenuVisibility(false);
            baseFragment.setUserVisibleHint(false);
        }
    }

    public void setOnBackPressedListener(Object listener) {
        // Compared by identity, so passing the same listener again does nothing.
        if (mOnDefaultBackPressedListener != listener) {
            mOnDefaultBackPressedListener = listener;
            notifyCallbackChanged();
        }
    }

    public void setTTSState(int state, String... params) {
        // Unlike the other setters, this pushes to fragments even if the values are unchanged.
        mTTSState = state;
        mTTSParams = params;
        notifyCallbackChanged();
    }

    public void setTabInfos(List<MultiTabItemInfo> infos) {
        // The default position is stored before notifyDataSetChanged, so any destroyItem calls the
        // refresh triggers compare against the new list.
        mTabItemInfos = infos;

        recordDefaultTabInfo();
        notifyDataSetChanged();

        // An empty list is reported as a FeedException; a null list is not.
        if (null != mTabItemInfos && mTabItemInfos.size() == 0) {
            FeedException e = new FeedException();
            e.type = 15;
            e.description = "tab info size is zero.";
            ReliabilityStats.getTempStatsImpl("feedflow")
                    .onException(e)
                    .submitLastException("333")
                    .end();
        }

    }
}
