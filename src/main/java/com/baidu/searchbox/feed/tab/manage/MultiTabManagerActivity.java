/*
 * Lets the user rearrange feed tabs in a four-column grid and writes the changes back when the
 * screen closes. onCreate reads the caller's tab id and old tab list, loads the added, recommended
 * and city tab lists from TabNavDataManager, then builds a MultiTabItemAdapter over those same
 * list objects, with drag support from ItemTouchHelper. The adapter edits these lists while the
 * screen is open. saveData runs on back, close or jump to a tab: it stores all lists, destroys
 * data managers of removed tabs, reports the id diff to UBC and posts a MultiTabUpdateEvent. The
 * activity is registered as a city-tab listener from initViews until onDestroy.
 */
package com.baidu.searchbox.feed.tab.manage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.concurrent.UiThreadUtil;
import com.baidu.pyramid.runtime.service.ServiceManager;
import com.baidu.searchbox.appframework.ActionBarBaseActivity;
import com.baidu.searchbox.appframework.BaseActivity;
import com.baidu.searchbox.feed.FeedPreferenceUtils;
import com.baidu.searchbox.feed.controller.TabDataManagerFactory;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.event.MultiTabUpdateEvent;
import com.baidu.searchbox.feed.tab.model.TabController;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.ubc.UBCManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MultiTabManagerActivity extends ActionBarBaseActivity implements MultiTabCityTabChangeListener {
    /**
     * Move duration in milliseconds for the item animator set in initViews.
     */
    private static final long ANIM_TIME = 350;
    private static final String KEY_CITY_LIST = "citylist";
    private static final String KEY_LOCATION = "location";
    private static final int SPAN_COUNT = 4;
    private MultiTabItemAdapter mAdapter;
    private List<MultiTabItemInfo> mAddedTabs;
    /**
     * Tab id the screen was opened from; it is "1" when there is no intent or no extras, and stays
     * null if the extras lack "currentTabId".
     */
    private String mAnchorTabId;

    //城市列表
    private List<MultiTabItemInfo> mCityTabs;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mMultiTabManagerView;
    /**
     * Tab ids passed in by the caller; reportTabDiffUbc compares the saved list against these and
     * reports nothing when they are absent.
     */
    private ArrayList<String> mOldTabIdList;
    /**
     * Copy of mAddedTabs taken in initData, before any edit, so later changes to mAddedTabs do not
     * reach it.
     */
    private List<MultiTabItemInfo> mOriginalAddedTabs;
    private List<MultiTabItemInfo> mRecommendTabs;
    /**
     * Read from preferences once in initViews; it decides both the adapter's sort mode and whether
     * onResume may show the sort toast.
     */
    private boolean mRecommendTabSort = false;

    /**
     * Each tab that was added at open time but is missing now has its data manager destroyed, so
     * removed tabs keep no cached data.
     */
    private void clearNotUsedTabDataManager() {
        List<MultiTabItemInfo> notUsedTabs = getNotUsedTabs();
        for (MultiTabItemInfo tab : notUsedTabs) {
            TabDataManagerFactory.destroyDataManager(tab.mId, false);
        }
    }

    /**
     * Null or empty input gives "", which reportTabDiffUbc reads as no change; otherwise ids are
     * joined with "|", e.g. [a, b] gives "a|b".
     */
    private String formatDiffData(ArrayList<String> data) {
        if (data == null || data.size() <= 0) {
            return "";
        }
        return TextUtils.join("|", data);
    }

    /**
     * Prefers the tab the user most recently added in the adapter and falls back to the anchor
     * tab, which may be null.
     */
    private String getLastOperateTabId() {
        String id = this.mAdapter.getLastAddedTabId();
        if (TextUtils.isEmpty(id)) {
            return this.mAnchorTabId;
        }
        return id;
    }

    /**
     * Returns null, not an empty list, for null or empty input, and skips null tabs and tabs with
     * empty ids.
     */
    private ArrayList<String> getNewTabIdList(List<MultiTabItemInfo> tabs) {
        if (tabs == null || tabs.size() <= 0) {
            return null;
        }
        ArrayList<String> tabsIdList = new ArrayList();
        for (MultiTabItemInfo tab : tabs) {
            if (!(tab == null || TextUtils.isEmpty(tab.mId))) {
                tabsIdList.add(tab.mId);
            }
        }
        return tabsIdList;
    }

    /**
     * Nested loop matches tabs by id, so the cost grows with the product of both list sizes; tabs
     * are kept in their original order.
     */
    private List<MultiTabItemInfo> getNotUsedTabs() {
        List<MultiTabItemInfo> notUsedTabs = new ArrayList();
        for (MultiTabItemInfo itemOrigin : this.mOriginalAddedTabs) {
            boolean used = false;
            for (MultiTabItemInfo itemSaved : this.mAddedTabs) {
                if (TextUtils.equals(itemOrigin.mId, itemSaved.mId)) {
                    used = true;
                    break;
                }
            }
            if (!used) {
                notUsedTabs.add(itemOrigin);
            }
        }
        return notUsedTabs;
    }

    private void readParams() {
        Intent intent = getIntent();
        if (intent == null) {
            this.mAnchorTabId = "1";
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            this.mAnchorTabId = "1";
            return;
        }
        String id = bundle.getString("currentTabId");
        if (!TextUtils.isEmpty(id)) {
            this.mAnchorTabId = id;
        }
        this.mOldTabIdList = bundle.getStringArrayList("currentTabIdList");
    }

    /**
     * Index of the tab in the current mAddedTabs; an empty id or an id not in the list falls back
     * to TabController's default position.
     */
    private int getTabPositionById(String id) {
        if (TextUtils.isEmpty(id)) {
            return TabController.INSTANCE.getDefaultTabPos();
        }
        int position = 0;
        for (MultiTabItemInfo tab : this.mAddedTabs) {
            if (TextUtils.equals(tab.mId, id)) {
                return position;
            }
            position++;
        }
        return TabController.INSTANCE.getDefaultTabPos();
    }

    /**
     * The lists loaded here are the ones handed to the adapter, so this must run before initViews.
     */
    private void initData() {
        this.mAddedTabs = TabNavDataManager.getInstance().getAddedMultiTabItemList(this);
        this.mOriginalAddedTabs = new ArrayList(this.mAddedTabs);
        this.mRecommendTabs = TabNavDataManager.getInstance().getRecommendMultiTabItemList(this);
        //处理城市列表
        this.mCityTabs = TabNavDataManager.getInstance().getCityMultiTabItemList(this);
    }

    private void initViews() {
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftFirstViewVisibility(false);
            getBdActionBar().setRightMenuVisibility(View.VISIBLE);
            getBdActionBar().findViewById(R.id.titlebar_right_menu).setBackgroundResource(0);
            getBdActionBar().setRightMenuImageSrc(R.drawable.multi_tab_manager_close_selector);
            setActionBarTitle(getResources().getString(R.string.multi_tab_manager_title));
            getBdActionBar().setTitleBarTitleSize(getResources().getDimensionPixelOffset(R.dimen.dimens_16dp));
            ((TextView) getBdActionBar().findViewById(R.id.title_text_center)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            View closeBtn = getBdActionBar().findViewById(R.id.titlebar_right_menu);
            closeBtn.setContentDescription(getResources().getString(R.string.bdactionbar_close));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MultiTabManagerActivity.this.onActionBarBackPressed();
                }
            });
        }
        this.mMultiTabManagerView = (RecyclerView) findViewById(R.id.feed_multi_tab_manager_view);
        // The literal 4 matches SPAN_COUNT; the full-width span below has to equal this span
        // count.
        this.mLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        this.mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            public int getSpanSize(int position) {
                if (MultiTabManagerActivity.this.mAdapter == null) {
                    return 1;
                }
                // View types 0, 5 and 7 take all four spans, so they fill a whole row; every other
                // type takes one cell, giving four per row.
                switch (MultiTabManagerActivity.this.mAdapter.getItemViewType(position)) {
                    case 0:
                    case 5:
                    case 7:
                        return 4;
                    default:
                        return 1;
                }
            }
        });
        //当你的布局大小是固定的,可以设置RecyclerView的mHasFixedSize为true
        //这样RecyclerView内部可以做一些优化, 不会每次改变adapter的时候重新去计算大小.
        this.mMultiTabManagerView.setHasFixedSize(true);
        // Turning off split touches keeps a second finger from starting a touch on another item
        // while one is being handled.
        this.mMultiTabManagerView.setMotionEventSplittingEnabled(false);

        this.mMultiTabManagerView.setLayoutManager(this.mLayoutManager);
        this.mMultiTabManagerView.setBackgroundColor(getResources().getColor(R.color.feed_multi_tab_manager_bg_color));
        //输入已经添加、未添加、城市列表以及从哪个tab跳转而来几个参数
        //ItemTouchHelper itemTouchHelper对recyclerView和item进行视图交互
        MultiTabItemDragHelperCallback dragHelperCallback = new MultiTabItemDragHelperCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragHelperCallback);
        // Read before the adapter is built, because the adapter takes this flag in its
        // constructor.
        this.mRecommendTabSort = isRecommendTabSort();
        this.mAdapter = new MultiTabItemAdapter(this, this.mAddedTabs, this.mRecommendTabs, this.mCityTabs, itemTouchHelper, this.mRecommendTabSort);

        //anchorTabId指的是当前点击跳转的tabId，在“我的”这个tab列表里的tabId
        this.mAdapter.setAnchorTabId(this.mAnchorTabId);
        //点击某个item项跳转到tab时，先保存数据
        this.mAdapter.setJumpToFeedTabListener(new MultiTabItemAdapter.OnClickToFeedTabListener() {
            public void onClickJumpToFeedTab() {
                // Save before leaving for a tab, because that path does not go through the back
                // handlers that also save.
                MultiTabManagerActivity.this.saveData();
            }
        });
        this.mMultiTabManagerView.setAdapter(this.mAdapter);
        this.mMultiTabManagerView.addItemDecoration(new MultiTabItemDecoration(this));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setMoveDuration(ANIM_TIME);
        this.mMultiTabManagerView.setItemAnimator(itemAnimator);
        // Attached after the adapter is set; the adapter is then made the drag listener, so drag
        // events reach it.
        itemTouchHelper.attachToRecyclerView(this.mMultiTabManagerView);
        dragHelperCallback.setDragItemListener(this.mAdapter);
        // Matched by the unregister in onDestroy; until then the adapter callbacks below may be
        // called.
        MultiTabCityTabSchemeProcessor.getInstance().registerCityTabChangeListener(this);
        //设置侧滑关闭在这里
        setEnableSliding(false);
    }

    /**
     * Saving depends only on the adapter's own record of edits; without edits saveData does
     * nothing.
     */
    private boolean isNeedSaveData() {
        return this.mAdapter.isOperated();
    }

    private boolean isRecommendTabSort() {
        return FeedPreferenceUtils.getBoolean("feed_un_added_tab_sort", false);
    }

    /**
     * Both diffs are computed on copies, so neither list passed in is changed. For example, old
     * [a, b, c] and new [a, c, d] give add "d" and remove "b". Nothing is sent when both are
     * empty.
     */
    private void reportTabDiffUbc(List<MultiTabItemInfo> tabs) {
        ArrayList<String> newTabIdList = getNewTabIdList(tabs);
        if (newTabIdList == null || this.mOldTabIdList == null) {
            return;
        }
        ArrayList<String> addedIds = new ArrayList<>(newTabIdList);
        ArrayList<String> oldIds = new ArrayList<>(this.mOldTabIdList);
        ArrayList<String> newIds = new ArrayList<>(newTabIdList);
        ArrayList<String> removedIds = new ArrayList<>(this.mOldTabIdList);
        addedIds.removeAll(oldIds);
        String added = formatDiffData(addedIds);
        removedIds.removeAll(newIds);
        String removed = formatDiffData(removedIds);
        if (TextUtils.isEmpty(added) && TextUtils.isEmpty(removed)) {
            return;
        }
        String data;
        try {
            // ext is built as a JSON string and then put in the outer object as a string value,
            // not as a nested object.
            String ext = new JSONObject().put("add", added).put("remove", removed).toString();
            if (TextUtils.isEmpty(ext)) {
                return;
            }
            data = new JSONObject().put("from", "feed").put("type", "close").put("page", "tab_manage").put("ext", ext)
                    .toString();
        } catch (JSONException e) {
            // On a JSON error data becomes empty, and the empty check below then skips the event.
            e.printStackTrace();
            data = "";
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        ServiceManager.getService(UBCManager.SERVICE_REFERENCE).onEvent("520", data);
    }

    private void saveData() {
        if (isNeedSaveData()) {
            // The added, recommended and city lists are stored, and null is stored for type 2.
            TabNavDataManager.getInstance().saveTabs(this.mAddedTabs, 0);
            TabNavDataManager.getInstance().saveTabs(this.mRecommendTabs, 1);
            TabNavDataManager.getInstance().saveTabs(this.mCityTabs, 3);
            TabNavDataManager.getInstance().saveTabs(null, 2);
            TabNavDataManager.getInstance().isNeedRefresh();
            TabNavDataManager.getInstance().isNeedOffLineTip();
            clearNotUsedTabDataManager();
            MultiTabUpdateEvent updateEvent = new MultiTabUpdateEvent(1);
            // The position comes from the in-memory mAddedTabs and is then used as an index into
            // the list reloaded below. The size check keeps it in range: for example, position 5
            // against a reloaded list of 4 leaves obj unset, and the event carries only arg0.
            int selectedPosition = getTabPositionById(getLastOperateTabId());
            updateEvent.arg0 = selectedPosition;
            List<MultiTabItemInfo> tabItemInfos = TabNavDataManager.getInstance().getAddedMultiTabItemList(this);
            if (tabItemInfos == null) {
                // A null reload returns early, so neither the UBC diff nor the tab change event is
                // sent.
                return;
            }
            reportTabDiffUbc(tabItemInfos);
            if (selectedPosition < tabItemInfos.size()) {
                String selectedId = tabItemInfos.get(selectedPosition).mId;
                updateEvent.obj = selectedId;
            }
            TabNavDataManager.getInstance().notifyTabChange(updateEvent);
        }
    }

    private void setAnimation() {
        // Called in onCreate before super.onCreate, so the bottom slide-in and slide-out
        // transitions are set before the activity starts.
        BaseActivity.setNextPendingTransition(R.anim.slide_in_from_bottom, R.anim.hold, R.anim.hold, R.anim.slide_out_to_bottom);
    }

    private void showRecommendTabSortToast() {
        long lastToastTime = FeedPreferenceUtils.getLong("feed_un_added_tab_sort_toast_time", 0);
        long currentTime = System.currentTimeMillis();
        // 2592000000 ms is 30 days, so the toast shows at most once in that window. The time is
        // stored before the toast shows; a stored 0 means the first visit always shows it.
        if (2592000000L < currentTime - lastToastTime) {
            FeedPreferenceUtils.putLong("feed_un_added_tab_sort_toast_time", currentTime);
            UniversalToast.makeText(this, R.string.multi_tab_manager_un_added_tab_sort_toast).showToast();
        }
    }

    /**
     * Does nothing before the adapter exists; otherwise the adapter call is posted through
     * UiThreadUtil, whatever thread calls this listener method.
     */
    public void addCityTab(final List<MultiTabItemInfo> list) {
        if (this.mAdapter != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    MultiTabManagerActivity.this.mAdapter.addMultiCityTab(list);
                }
            });
        }
    }

    public void deleteCityTab(final List<String> list) {
        if (this.mAdapter != null) {
            UiThreadUtil.runOnUiThread(new Runnable() {
                public void run() {
                    MultiTabManagerActivity.this.mAdapter.deleteMultiCityTab(list);
                }
            });
        }
    }

    /**
     * Returns {"citylist": ..., "location": ...}, leaving out location when it is empty; returns
     * null when there is no adapter yet or the JSON put fails.
     */
    public JSONObject getAddedCityTab() {
        if (this.mAdapter != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(KEY_CITY_LIST, this.mAdapter.getAddedCityTabId());
                String location = this.mAdapter.getLocationCityTabId();
                if (!TextUtils.isEmpty(location)) {
                    jsonObject.put("location", location);
                }
                return jsonObject;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Both exit paths save before finishing, so edits are kept however the screen is closed.
     */
    public void onActionBarBackPressed() {
        saveData();
        finish();
    }

    public void onBackPressed() {
        saveData();
        finish();
    }

    /**
     * The order matters: readParams sets the anchor id and setContentView creates the RecyclerView
     * before initViews uses them. initData loads the lists before the adapter is built.
     */
    public void onCreate(Bundle savedInstanceState) {
        setAnimation();
        super.onCreate(savedInstanceState);
        readParams();
        setContentView(R.layout.multi_tab_manager_layout);
        initData();
        initViews();
    }

    public void onDestroy() {
        super.onDestroy();
        MultiTabCityTabSchemeProcessor.getInstance().unRegisterCityTabChangeListener(this);
    }

    /**
     * Resources are read again for the new mode, and every item is rebound so the visible cells
     * redraw in the new colors.
     */
    public void onNightModeChanged(boolean enable) {
        super.onNightModeChanged(enable);
        getBdActionBar().setRightMenuImageSrc(R.drawable.multi_tab_manager_close_selector);
        this.mMultiTabManagerView.setBackgroundColor(getResources().getColor(R.color.feed_multi_tab_manager_bg_color));
        this.mAdapter.notifyItemRangeChanged(0, this.mAdapter.getItemCount());
    }

    public void onResume() {
        super.onResume();
        // The toast only shows when the recommended-tab sort preference was on at creation, and no
        // more than once in 30 days.
        if (this.mRecommendTabSort) {
            showRecommendTabSortToast();
        }
    }
}
