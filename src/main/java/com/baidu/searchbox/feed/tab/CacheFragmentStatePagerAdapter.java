/*
 * Manages ViewPager pages as fragments kept in a FragmentManager, each tagged from the container
 * id and the item id so it can be found and reused later. instantiateItem and destroyItem queue
 * attach, show, add, hide and remove steps on one shared pending transaction, and finishUpdate
 * commits it and runs it at once. If the container or manager is missing or the manager is
 * destroyed, finishUpdate reports a dump of fragment state as a FeedException instead of
 * committing. The page at TabController's default position is hidden rather than removed, so it
 * survives scrolling away. setPrimaryItem moves menu visibility and the user-visible hint to the
 * current page.
 */
package com.baidu.searchbox.feed.tab;

import android.annotation.SuppressLint;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.util.io.Closeables;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.feed.statistic.FeedException;
import com.baidu.searchbox.feed.statistic.ReliabilityStats;
import com.baidu.searchbox.feed.tab.fragment.FeedBaseFragment;
import com.baidu.searchbox.feed.tab.model.TabController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

/**
 * Implementation of {@link androidx.viewpager.widget.PagerAdapter} that
 * caches the fragments by tag in the fragment manager.
 */

public abstract class CacheFragmentStatePagerAdapter extends PagerAdapter {

    private static final String TAG = "CFSPagerAdapter";
    /**
     * Gates the debug logs, which read the channel title by casting the fragment to
     * FeedBaseFragment.
     */
    private static final boolean DEBUG = FeedRuntime.GLOBAL_DEBUG;
    private final FragmentManager mFragmentManager;
    private ViewPager mViewPager;
    /**
     * Opened on demand by instantiateItem or destroyItem and shared by every call until
     * finishUpdate commits it and sets it back to null.
     */
    private FragmentTransaction mCurTransaction = null;
    /**
     * Page that holds menu visibility and the user-visible hint, compared by identity.
     */
    private Fragment mCurrentPrimaryItem = null;

    /**
     * The view pager is used only by getFragmentByPosition, which builds tags from its id, so
     * lookups match only when it is the container passed to instantiateItem.
     */
    public CacheFragmentStatePagerAdapter(FragmentManager fm, ViewPager viewPager) {
        mFragmentManager = fm;
        mViewPager = viewPager;
    }

    /**
     * Called through getItem only when no fragment exists under the page's tag, or when a broken
     * one must be replaced.
     */
    @NonNull
    public abstract Fragment createItem(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Deprecated
    public Fragment getItem(int position) {
        // instantiateItem still goes through this method, so a subclass override of getItem takes
        // effect.
        return createItem(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }

        boolean needsAdd = false;
        long itemId = getItemId(position);

        // Do we already have this fragment?
        String name = makeFragmentName(container.getId(), itemId);
        // Example: container id 100 and item id 3 give the tag "android:switcher:100:3".
        Fragment fragment = mFragmentManager.findFragmentByTag(name);

        if (fragment != null) {
            if (DEBUG) {
                Log.d(TAG, "Attaching item #" + itemId + ": f=" + ((FeedBaseFragment) fragment).mChannelTitle);
            }
            // A detached fragment is only attached; a hidden one, such as the default tab hidden
            // by destroyItem, is shown again.
            if (fragment.isDetached()) {
                mCurTransaction.attach(fragment);
            } else if (fragment.isHidden()) {
                mCurTransaction.show(fragment);
            }
            // 加一道保险, 系统回收异常
            if (fragment.isAdded() && !fragment.isDetached() && fragment.getView() == null) {
                // 系统回收异常, 先remove, 再add, 这样就不会崩了
                needsAdd = true;
                // The removed instance is replaced below by a fresh fragment from getItem under
                // the same tag, in the same transaction.
                mCurTransaction.remove(fragment);
            }
        } else {
            needsAdd = true;
        }
        if (needsAdd) {
            fragment = getItem(position);
            if (DEBUG) {
                Log.d(TAG, "Adding item #" + itemId + ": f=" + fragment);
            }
            mCurTransaction.add(container.getId(), fragment, makeFragmentName(container.getId(), itemId));
        }
        // New and reused pages start with no menu and no user hint unless they are already
        // primary; setPrimaryItem turns these on later.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The ViewPager path always passes true, so the default-tab page is cached by hiding it.
        destroyItem(position, object, true);
    }

    @SuppressLint("CommitTransaction")
    private void destroyItem(int position, Object object, boolean isNeedCache) {
        if (DEBUG) {
            Log.d(TAG, "destroyItem " + ((FeedBaseFragment) object).mChannelTitle);
        }
        if (null == mFragmentManager) {
            return;
        }
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        if (isNeedCache && position == TabController.INSTANCE.getDefaultTabPos()) {
            mCurTransaction.hide((Fragment) object);
        } else {
            mCurTransaction.remove((Fragment) object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Running pending transactions right after the commit means added fragments have their
        // views before finishUpdate returns, which isViewFromObject depends on.
        if (null != container && null != mFragmentManager && !mFragmentManager.isDestroyed()) {
            if (mCurTransaction != null) {
                mCurTransaction.commitAllowingStateLoss();
                mCurTransaction = null;
                mFragmentManager.executePendingTransactions();
            }
        } else {
            // The pending transaction is not committed or cleared in this branch.
            dumpMessage(container);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page is matched by the root view of its fragment.
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved; pages live on in the fragment manager under their tags.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
                if (DEBUG) {
                    Log.d(TAG, "setPrimaryItem position = " + position + " " + ((FeedBaseFragment) object).mChannelTitle);
                }
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    public long getItemId(int position) {
        // Tags follow the index by default; a subclass that returns a stable per-page id keeps
        // each tag tied to its page instead.
        return position;
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    @Nullable
    public Fragment getFirstItem() {
        return getFragmentByPosition(0);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is destroyed and rebuilt on notifyDataSetChanged; cached fragments are found
        // again by tag.
        return POSITION_NONE;
    }

    @Nullable
    public Fragment getFragmentByPosition(int position) {
        // Returns null without a pager, or when the page was never created or has been removed.
        if (null == mFragmentManager || mViewPager == null) {
            return null;
        }
        long itemId = getItemId(position);
        String name = makeFragmentName(mViewPager.getId(), itemId);
        return mFragmentManager.findFragmentByTag(name);
    }

    @Nullable
    public List<Fragment> getFragments() {
        if (mFragmentManager != null) {
            // Returns every fragment the manager holds, including any that are not pages of this
            // adapter.
            return mFragmentManager.getFragments();
        }
        return null;
    }

    private void dumpMessage(ViewGroup container) {
        // Records which condition failed, appends dumps from the activity's support fragment
        // manager and from this adapter's manager, and submits the text as a FeedException.
        StringBuilder stringBuilder = new StringBuilder("finishUpdate:");
        if (container == null) {
            stringBuilder.append("container is null");
            stringBuilder.append("\n");
        }
        if (mFragmentManager == null) {
            stringBuilder.append("FragmentManager is null");
            stringBuilder.append("\n");
        } else if (mFragmentManager.isDestroyed()) {
            stringBuilder.append("FragmentManager is Destroyed.");
            stringBuilder.append("\n");
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        if (container != null) {
            // Assumes the container's context is a FragmentActivity.
            FragmentManager manager = ((FragmentActivity) container.getContext()).getSupportFragmentManager();
            if (manager == null) {
                stringBuilder.append("container.getContext()).getSupportFragmentManager()==null");
                stringBuilder.append("\n");
            } else {
                manager.dump("  ", null, pw, new String[0]);
            }
        }
        if (mFragmentManager != null) {
            mFragmentManager.dump("  ", null, pw, new String[0]);
        }
        stringBuilder.append(sw.toString());
        // The text has already been read from the StringWriter, so closing the writer loses
        // nothing.
        Closeables.closeSafely(pw);
        FeedException e = new FeedException();
        e.type = 13;
        e.description = stringBuilder.toString();
        ReliabilityStats.getTempStatsImpl("feedflow")
                .onException(e)
                .submitLastException("333")
                .end();
    }
}
