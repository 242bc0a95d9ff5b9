/*
 * Backs a three-section tab manager list: the user's added tabs, a recommend section, and a city
 * section that shows only part of its list. Each row position is worked out from the sizes of the
 * added and recommend lists plus a counter of visible city rows. Clicks move tab objects between
 * the lists, and each move is matched by a RecyclerView notify call. One adapter-wide edit status
 * is shared by all holders and switched by a long press or the header buttons. A map of listeners
 * pushes each switch to the bound rows and to the added-tabs header.
 */
package com.baidu.searchbox.feed.tab.manage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.ext.widget.toast.UniversalToast;
import com.baidu.android.util.android.ActivityUtils;
import com.baidu.android.util.devices.NetWorkUtils;
import com.baidu.searchbox.feed.core.R;
import com.baidu.searchbox.feed.tab.navigation.manager.TabNavDataManager;
import com.baidu.searchbox.feed.tab.update.MultiTabItemInfo;
import com.baidu.searchbox.feed.util.FeedRouter;
import com.baidu.searchbox.feed.util.FeedUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;

/**
 * Implements DragItemListener so drag moves from the ItemTouchHelper land in onItemsMove. The
 * three lists passed in are kept by reference and changed in place, so the caller's lists show
 * every add, delete and reorder made here.
 */
public class MultiTabItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DragItemListener {
    /**
     * Intent extra keys that startCityPickerPage puts on the city picker intent, each with a
     * string value.
     */
    public static final String EXTRA_SHOW_TITLE_BAR_KEY = "showtitlebar";
    public static final String START_BROWSER_URL_KEY = "bdsb_light_start_url";
    private static final String EXTRA_SHOW_TOOL_BAR_KEY = "showtoolbar";
    private static final String CITY_PICKER_PAGE_URL = "https://city.example/newspage/data/citylist";
    /**
     * Row view types. TYPE_CAN_NOT_DELETE is the added-tab row whose canDelete flag is false;
     * every position below the recommend list falls to TYPE_CITY_ITEM.
     */
    public static final int TYPE_ADDED_HEADER = 0;
    public static final int TYPE_ADDED_ITEM = 1;
    public static final int TYPE_CAN_NOT_DELETE = 2;
    public static final int TYPE_RECOMMEND_HEADER = 5;
    public static final int TYPE_RECOMMEND_ITEM = 6;
    public static final int TYPE_CITY_HEADER = 7;
    public static final int TYPE_CITY_ITEM = 8;
    /**
     * Map key for the added-tabs header listener; it shares mEditStatusChangeListenerMap with
     * entries keyed by tab id.
     */
    private static final String EDIT_STATUS_CHANGE_ADDED_HEADER_KEY = "addedHeader";
    /**
     * The added, recommend and city headers are always counted in getItemCount, even when every
     * list is null.
     */
    private static final int HEAD_TITLE_COUNT = 3;
    private static final int STATUS_DONE = 0;
    private static final int STATUS_EDIT = 1;
    /**
     * Limit handed to FeedUtil.getTruncationString for a location-city title.
     */
    private static final int LOCATION_CITY_MAX_LENGTH = 3;
    private static final String CITY_PICKER_PAGE_CLASS = "com.baidu.searchbox.home.feed.multitab.ui" +
            ".MultiTabCitySelectActivity";
    /**
     * Cap on the city rows shown at first; the counter can later go above it after city tabs are
     * deleted back into the city list.
     */
    private static final int CITY_TAB_DEFAULT_COUNT = 4;
    /**
     * Action codes read by updateCityTabCount.
     */
    private static final int ACTION_INTI_CITY_COUNT = 0;
    private static final int ACTION_ADD_CITY_TAB = 1;
    private static final int ACTION_DELETE_CITY_TAB = 2;
    /**
     * Titles whose FeedUtil.getMixLength value is above this get the small text dimension.
     */
    private static final int SHRINK_TEXT_SIZE_LENGTH = 4;
    private Context mContext;
    private List<MultiTabItemInfo> mAddedTabs;
    private List<MultiTabItemInfo> mRecommendTabs;
    private List<MultiTabItemInfo> mCityTabs;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Set by any add, delete, reorder or click on an added item, and read back through isOperated.
     */
    private boolean mIsOperated;
    /**
     * Touch coordinates at the adapter level, shared by every item holder; the drag branch
     * compares the current move point with them.
     */
    private int mLastX;
    private int mLastY;
    /**
     * Picks which recommend group name string the recommend header shows.
     */
    private boolean mUnAddedTabSort;
    /**
     * Number of city rows currently shown, which can be below mCityTabs.size(). The city row
     * positions, getItemCount and isShowInCityTabGroup all depend on it.
     */
    private int mCityTabCount = 0;
    /**
     * STATUS_DONE or STATUS_EDIT. It controls delete icons, the drag start and what a click on an
     * added row does.
     */
    private int mCurrentEditStatus = STATUS_DONE;
    /**
     * Id of the tab drawn in the current color and bold by initTitleView.
     */
    private String mAnchorTabId;
    /**
     * Screen density, used to turn the 5 dp drag threshold into pixels.
     */
    private float mDensity;
    /**
     * One listener per key. Rebinding a row with the same tab id replaces the earlier listener, so
     * only the last bound holder for each id is refreshed.
     */
    private Map<String, OnEditableStatusChangeListener> mEditStatusChangeListenerMap = new HashMap<>();
    private OnClickToFeedTabListener mJumpToFeedTabListener;
    /**
     * Ids added during this session, newest on top. Deleting a tab takes its id out, and
     * getLastAddedTabId reads the top and then clears the stack.
     */
    private Stack<String> mNewAddedTabIds;

    /**
     * The lists are stored, not copied. The city counter is set up last because updateCityTabCount
     * reads mCityTabs.
     */
    public MultiTabItemAdapter(Context context,
                               List<MultiTabItemInfo> addedTabInfos,
                               List<MultiTabItemInfo> recommendTabs,
                               List<MultiTabItemInfo> cityTabs,
                               ItemTouchHelper itemTouchHelper,
                               boolean unAddedTabSort) {
        mContext = context;
        mAddedTabs = addedTabInfos;
        mRecommendTabs = recommendTabs;
        mCityTabs = cityTabs;
        mItemTouchHelper = itemTouchHelper;
        mUnAddedTabSort = unAddedTabSort;
        mNewAddedTabIds = new Stack<String>();
        mDensity = mContext.getResources().getDisplayMetrics().density;
        updateCityTabCount(ACTION_INTI_CITY_COUNT);
    }

    /**
     * The added header is always the first row.
     */
    private int getAddedTabHeaderPos() {
        return 0;
    }

    /**
     * One past the last added row. For example, with 5 added tabs the added rows are 1 to 5 and
     * this returns 6. A null list counts as empty.
     */
    private int getRecommendTabHeaderPos() {
        int recommendTabsSize = mAddedTabs != null ? mAddedTabs.size() : 0;
        return recommendTabsSize + getAddedTabHeaderPos() + 1;
    }

    /**
     * One past the last recommend row. With 5 added and 3 recommend tabs the recommend header is
     * at 6, its rows are 7 to 9, and this returns 10.
     */
    private int getCityTabHeaderPos() {
        int cityTabsSize = mRecommendTabs != null ? mRecommendTabs.size() : 0;
        return cityTabsSize + getRecommendTabHeaderPos() + 1;
    }

    /**
     * Linear search that returns the first tab whose mId equals channelId, or null for a null or
     * empty list or no match. TextUtils.equals treats two null ids as equal.
     */
    private MultiTabItemInfo getTabById(List<MultiTabItemInfo> tabInfos, String channelId) {
        MultiTabItemInfo multiTabItemInfo = null;
        if (tabInfos != null && tabInfos.size() > 0) {
            for (MultiTabItemInfo item : tabInfos) {
                if (TextUtils.equals(item.mId, channelId)) {
                    multiTabItemInfo = item;
                    break;
                }
            }
        }
        return multiTabItemInfo;
    }

    /**
     * The anchor check runs first, so the current tab stays highlighted and bold even if it cannot
     * be deleted. Other rows get the no-op color only for TYPE_CAN_NOT_DELETE, and the normal
     * color otherwise.
     */
    private void initTitleView(TextView title, int viewType, String tabId) {
        if (TextUtils.equals(tabId, mAnchorTabId)) {
            title.setTextColor(mContext.getResources().getColor(R.color
                    .feed_multi_tab_manager_item_text_current_color));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else if (viewType == TYPE_CAN_NOT_DELETE) {
            title.setTextColor(mContext.getResources().getColor(R.color
                    .feed_multi_tab_manager_item_text_no_op_color));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        } else {
            title.setTextColor(mContext.getResources().getColor(R.color
                    .feed_multi_tab_manager_item_text_normal_color));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    /**
     * Adds each city tab that is not already in the added list. A location-city tab is taken out
     * of the recommend list and any other city tab out of the city list. The tab is appended only
     * if it was found and removed there, or if isValidate() passes. Non-city entries are skipped.
     * A null or empty argument skips the refresh entirely.
     */
    public void addMultiCityTab(List<MultiTabItemInfo> tabItemInfos) {
        if (tabItemInfos != null && tabItemInfos.size() != 0) {
            for (MultiTabItemInfo tabItemInfo : tabItemInfos) {
                if (getTabById(mAddedTabs, tabItemInfo.mId) == null) {
                    if (tabItemInfo.isCityTab()) {
                        // Checked before the removal, because once the tab is removed from
                        // mCityTabs it can no longer be found among the shown city rows.
                        boolean isInCityTabGroup = isShowInCityTabGroup(tabItemInfo.mId);
                        MultiTabItemInfo removedTab = null;
                        if (tabItemInfo.isLocationCityTab()) {
                            removedTab = removeTab(mRecommendTabs, tabItemInfo.mId);
                        } else {
                            removedTab = removeTab(mCityTabs, tabItemInfo.mId);
                        }
                        if (removedTab != null || tabItemInfo.isValidate()) {
                            this.mAddedTabs.add(tabItemInfo);
                            mIsOperated = true;
                            mNewAddedTabIds.push(tabItemInfo.mId);
                            // The shown-city counter is adjusted only when the tab occupied a
                            // visible city row. Removing a hidden one leaves the visible rows
                            // unchanged.
                            if (isInCityTabGroup) {
                                updateCityTabCount(ACTION_ADD_CITY_TAB);
                            }
                        }
                    }
                }
            }
            // A full refresh, because several tabs may have moved between sections in one call.
            notifyDataSetChanged();
        }
    }

    /**
     * Scans from the end and removes only the last entry whose id matches, returning it. A null or
     * empty list or an empty id returns null and changes nothing.
     */
    private MultiTabItemInfo removeTab(List<MultiTabItemInfo> tabInfos, String channelId) {
        if (tabInfos != null && tabInfos.size() != 0) {
            if (!TextUtils.isEmpty(channelId)) {
                MultiTabItemInfo removedTab = null;
                for (int i = tabInfos.size() - 1; i >= 0; --i) {
                    if (TextUtils.equals(tabInfos.get(i).mId, channelId)) {
                        removedTab = tabInfos.get(i);
                        tabInfos.remove(i);
                        break;
                    }
                }
                return removedTab;
            }
        }
        return null;
    }

    /**
     * Reverse of addMultiCityTab for the given ids. Only city tabs in the added list are touched.
     * A location-city tab goes back to the front of the recommend list; other city tabs go to the
     * front of the city list, and the shown count grows by one so that row appears.
     */
    public void deleteMultiCityTab(List<String> channelIds) {
        if (channelIds != null && channelIds.size() != 0) {
            for (String tabId : channelIds) {
                MultiTabItemInfo multiTabItemInfo = getTabById(mAddedTabs, tabId);
                if (multiTabItemInfo != null && multiTabItemInfo.isCityTab()) {
                    mAddedTabs.remove(multiTabItemInfo);
                    mIsOperated = true;
                    //delete item from mNewAddedTabIds
                    mNewAddedTabIds.remove(multiTabItemInfo.mId);
                    if (multiTabItemInfo.isLocationCityTab()) {
                        this.mRecommendTabs.add(0, multiTabItemInfo);
                    } else {
                        this.mCityTabs.add(0, multiTabItemInfo);
                        updateCityTabCount(ACTION_DELETE_CITY_TAB);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null when the added list is null or empty. Otherwise it returns an array, possibly
     * empty, of the city tab ids in added-list order.
     */
    public JSONArray getAddedCityTabId() {
        if (mAddedTabs != null && mAddedTabs.size() != 0) {
            JSONArray cityArray = new JSONArray();
            for (MultiTabItemInfo info : mAddedTabs) {
                if (info != null && info.isCityTab()) {
                    cityArray.put(info.mId);
                }
            }
            return cityArray;
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // With 5 added tabs, 3 recommend tabs and 4 shown cities the count is 5 + 3 + 4 + 3 = 15.
        // Hidden entries of mCityTabs are not counted.
        if (mRecommendTabs != null && mAddedTabs != null && mCityTabs != null) {
            return mRecommendTabs.size() + mAddedTabs.size() + mCityTabCount + HEAD_TITLE_COUNT;
        } else {
            return HEAD_TITLE_COUNT;
        }
    }

    /**
     * Maps a position to a section by the header positions. With 5 added and 3 recommend tabs: 0
     * is the added header, 1 to 5 are added rows, 6 is the recommend header, 7 to 9 are recommend
     * rows, 10 is the city header and anything after is a city row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == getAddedTabHeaderPos()) {
            return TYPE_ADDED_HEADER;
        } else if (position == getRecommendTabHeaderPos()) {
            return TYPE_RECOMMEND_HEADER;
        } else if (position == getCityTabHeaderPos()) {
            return TYPE_CITY_HEADER;
        } else if (position > getAddedTabHeaderPos() && position <= getAddedTabHeaderPos() + mAddedTabs.size()) {
            // Position p in the added block maps to list index p - 1, because the header sits at
            // 0.
            if (mAddedTabs.get(position - 1).canDelete) {
                return TYPE_ADDED_ITEM;
            } else {
                return TYPE_CAN_NOT_DELETE;
            }
        } else if (position > getRecommendTabHeaderPos() && position <= getRecommendTabHeaderPos() + mRecommendTabs.size()) {
            return TYPE_RECOMMEND_ITEM;
        } else {
            return TYPE_CITY_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_ADDED_HEADER:
                View addedHeaderView = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_added_item_header, parent,
                        false);
                return new AddedTabHeaderViewHolder(addedHeaderView, mContext.getResources().getString(R.string
                        .multi_tab_manager_added_title), mContext.getResources().getString(R.string
                        .feed_manage_tab_click_to_channel));
            case TYPE_ADDED_ITEM:
            case TYPE_CAN_NOT_DELETE:
            case TYPE_RECOMMEND_ITEM:
            case TYPE_CITY_ITEM:
                View addedItemCardView = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_item, parent, false);
                return new MultiTabItemViewHolder(addedItemCardView, viewType);
            case TYPE_RECOMMEND_HEADER:
                View unAddedHeaderView = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_un_added_item_header,
                        parent, false);
                String subTitle = mContext.getResources().getString(R.string.multi_tab_manager_can_add_sub_title);
                // The sub-title switches to the all-added text only when both the recommend and
                // city lists are empty. onBindViewHolder repeats this check so the header stays
                // correct after moves.
                if ((mRecommendTabs == null || mRecommendTabs.size() == 0) &&
                        (mCityTabs == null || mCityTabs.size() == 0)) {
                    subTitle = mContext.getResources().getString(R.string.multi_tab_manager_sub_all_title);
                }
                String groupName = mUnAddedTabSort ? mContext.getString(R.string
                        .multi_tab_manager_recommend_tab_group_name_sort)
                        : mContext.getString(R.string.multi_tab_manager_recommend_tab_group_name);
                return new RecommendTabHeaderViewHolder(unAddedHeaderView, mContext.getResources().getString(R.string
                        .multi_tab_manager_can_add_title), groupName, subTitle);
            case TYPE_CITY_HEADER:
                View cityHeaderView = LayoutInflater.from(mContext).inflate(R.layout.multi_tab_city_item_header,
                        parent, false);
                return new CityTabHeaderViewHolder(cityHeaderView, mContext.getResources().getString(R.string
                        .multi_tab_manager_city_tab_group_name), mContext.getResources()
                        .getString(R.string.multi_tab_manager_city_header_desc_title));
        }
        // Reached only for a view type not handled above.
        return null;
    }

    /**
     * Looks only at the first min(mCityTabCount, size) city entries, which are the rows on screen.
     * An empty id is never found.
     */
    private boolean isShowInCityTabGroup(String tabId) {
        if (TextUtils.isEmpty(tabId)) {
            return false;
        }
        // For example, with 6 cities and a count of 4 only indices 0 to 3 are searched.
        int diaplayCount = (mCityTabCount > mCityTabs.size()) ? mCityTabs.size() : mCityTabCount;
        for (int i = 0; i < diaplayCount; i++) {
            MultiTabItemInfo channelItemInfo = mCityTabs.get(i);
            if (channelItemInfo != null && !TextUtils.isEmpty(channelItemInfo.mId) &&
                    TextUtils.equals(channelItemInfo.mId, tabId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is worked out again from the position, and the index into each list is the
        // position minus that section's header position minus one.
        int viewType = getItemViewType(position);
        if (viewHolder instanceof MultiTabItemViewHolder) {
            MultiTabItemViewHolder holder = (MultiTabItemViewHolder) viewHolder;
            MultiTabItemInfo multiTabItemInfo = null;
            switch (viewType) {
                case TYPE_ADDED_ITEM:
                case TYPE_CAN_NOT_DELETE:
                    multiTabItemInfo = mAddedTabs.get(position - getAddedTabHeaderPos() - 1);
                    break;
                case TYPE_RECOMMEND_ITEM:
                    multiTabItemInfo = mRecommendTabs.get(position - getRecommendTabHeaderPos() - 1);
                    break;
                case TYPE_CITY_ITEM:
                    multiTabItemInfo = mCityTabs.get(position - getCityTabHeaderPos() - 1);
                    break;
            }
            if (multiTabItemInfo != null) {
                // holder.mViewType is the type the holder was created with. RecyclerView reuses
                // holders only for the same view type, so it matches viewType here.
                initTitleView(holder.mTitle, holder.mViewType, multiTabItemInfo.mId);
                String title = multiTabItemInfo.mTitle;
                if (multiTabItemInfo.isLocationCityTab()) {
                    // Only location-city titles are shortened; this happens before the text size
                    // is chosen, so the shortened text decides it.
                    title = FeedUtil.getTruncationString(title, LOCATION_CITY_MAX_LENGTH);
                }
                // Sets the text and picks the small or normal pixel size.
                adJustTextSize(holder.mTitle, title);
                // Applies the current edit status now. The listener registered below reapplies it
                // whenever the status later changes.
                initDeleteIcon(holder, multiTabItemInfo, viewType);
                if (multiTabItemInfo.isNewTip) {
                    holder.mNewTip.setVisibility(View.VISIBLE);
                } else {
                    holder.mNewTip.setVisibility(View.GONE);
                }
                if (multiTabItemInfo.isMarkValid()) {
                    holder.mMarkIcon.setVisibility(View.VISIBLE);
                    // mark type 2 is "hot", 1 is "new"
                    if (multiTabItemInfo.markType == 2) {
                        holder.mMarkIcon.setBackground(mContext.getResources().getDrawable(R.drawable.feed_multi_tab_manage_hot_icon));
                    } else if (multiTabItemInfo.markType == 1) {
                        holder.mMarkIcon.setBackground(mContext.getResources().getDrawable(R.drawable.feed_multi_tab_manage_new_icon));
                    }
                } else {
                    holder.mMarkIcon.setVisibility(View.GONE);
                }
                if (multiTabItemInfo.isLocationCityTab()) {
                    Drawable location = mContext.getResources().getDrawable(R.drawable.multi_tab_item_location_city);
                    // The location icon is scaled to a square the size of the title's text in
                    // pixels and placed left of the title. Other rows clear it, because recycled
                    // holders may still have it.
                    int size = (int) holder.mTitle.getTextSize();
                    location.setBounds(0, 0, size, size);
                    holder.mTitle.setCompoundDrawables(location, null, null, null);
                } else {
                    holder.mTitle.setCompoundDrawables(null, null, null, null);
                }
                // Captures the tab and holder for the listener stored under this tab id, so a
                // later edit-status switch redraws this row's delete icon without a rebind.
                final MultiTabItemInfo savedItem = multiTabItemInfo;
                addEditableStatusChangeListener(multiTabItemInfo.mId, new OnEditableStatusChangeListener() {
                    @Override
                    public void onEditableStatusChange() {
                        initDeleteIcon(holder, savedItem, viewType);
                    }
                });
            }
        } else if (viewHolder instanceof RecommendTabHeaderViewHolder) {
            // The hint line appears only when the recommend list is empty.
            RecommendTabHeaderViewHolder headerViewHolder = (RecommendTabHeaderViewHolder) viewHolder;
            if (mRecommendTabs != null && mRecommendTabs.size() != 0) {
                headerViewHolder.dismissHintText();
            } else {
                headerViewHolder.showHintText(mContext.getString(R.string.multi_tab_manager_recommend_tab_all_added));
            }
            if ((mRecommendTabs == null || mRecommendTabs.size() == 0) &&
                    (mCityTabs == null || mCityTabs.size() == 0)) {
                String subTitle = mContext.getString(R.string.multi_tab_manager_sub_all_title);
                headerViewHolder.updateDescTitle(subTitle);
            } else {
                String subTitle = mContext.getString(R.string.multi_tab_manager_can_add_sub_title);
                headerViewHolder.updateDescTitle(subTitle);
            }
        } else if (viewHolder instanceof CityTabHeaderViewHolder) {
            CityTabHeaderViewHolder cityTabHeaderViewHolder = (CityTabHeaderViewHolder) viewHolder;
            if (mCityTabs != null && mCityTabs.size() != 0) {
                cityTabHeaderViewHolder.dismissHintText();
            } else {
                cityTabHeaderViewHolder.showHintText(mContext.getString(R.string.multi_tab_manager_city_tab_empty));
            }
        }
    }

    /**
     * Tells the caller whether any add, delete, reorder or added-row click happened since the
     * adapter was created.
     */
    public boolean isOperated() {
        return mIsOperated;
    }

    /**
     * Checks the added list first and then the recommend list, returning the first location-city
     * tab id found. The city list is not searched, and null is returned when none matches.
     */
    public String getLocationCityTabId() {
        for (MultiTabItemInfo item : mAddedTabs) {
            if (item != null && item.isLocationCityTab()) {
                return item.mId;
            }
        }

        for (MultiTabItemInfo item : mRecommendTabs) {
            if (item != null && item.isLocationCityTab()) {
                return item.mId;
            }
        }
        return null;
    }

    /**
     * The icon shows only in edit mode, only on added-section rows, and only when the tab can be
     * deleted. TYPE_CAN_NOT_DELETE rows have canDelete false, so in practice only TYPE_ADDED_ITEM
     * rows show it.
     */
    private void initDeleteIcon(MultiTabItemViewHolder holder, MultiTabItemInfo multiTabItemInfo,
                                int viewType) {
        if (multiTabItemInfo.canDelete && (viewType != TYPE_RECOMMEND_ITEM
                && viewType != TYPE_CITY_ITEM) && mCurrentEditStatus != STATUS_DONE) {
            holder.mDelete.setVisibility(View.VISIBLE);

        } else {
            holder.mDelete.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter position p maps to added-list index p - 1. Outside the added block nothing happens.
     * Otherwise the listener is notified first and then a router command carrying the tab's id as
     * the channel parameter is invoked.
     */
    private void jumpToFeedTab(int adapterPosition) {
        int index = adapterPosition - 1;
        if (index <= mAddedTabs.size() - 1 && index >= 0) {
            if (mJumpToFeedTabListener != null) {
                mJumpToFeedTabListener.onClickJumpToFeedTab();
            }
            String str = "baiduboxapp://v11/appTab/select?item=home&upgrade=0&params={'channel':'%s'}";
            String command = String.format(str, mAddedTabs.get(index).mId);
            FeedRouter.invoke(mContext, command, true);
        }
    }

    /**
     * Returns the newest id still on the stack, or null when it is empty. The stack is cleared on
     * read, so a second call returns null until another tab is added.
     */
    public String getLastAddedTabId() {
        if (mNewAddedTabIds.size() > 0) {
            String lastTabId = mNewAddedTabIds.peek();
            mNewAddedTabIds.clear();
            return lastTabId;
        }
        return null;
    }


    @Override
    public void onItemsMove(int fromPosition, int toPosition) {
        if (fromPosition <= mAddedTabs.size() && toPosition <= mAddedTabs.size()) {
            MultiTabItemInfo multiTabItemInfo = mAddedTabs.remove(fromPosition - 1);
            mAddedTabs.add(toPosition - 1, multiTabItemInfo);
            mIsOperated = true;
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    /**
     * Only read when rows are bound, so a change shows on the next bind or refresh.
     */
    public void setAnchorTabId(String anchorTabId) {
        mAnchorTabId = anchorTabId;
    }

    /**
     * Empty keys and null listeners are ignored. A repeated key overwrites the earlier listener.
     */
    private void addEditableStatusChangeListener(String key, OnEditableStatusChangeListener statusChangeListener) {
        if (!TextUtils.isEmpty(key) && statusChangeListener != null) {
            mEditStatusChangeListenerMap.put(key, statusChangeListener);
        }
    }

    /**
     * Calls every stored listener: one per bound tab id plus the added header's.
     */
    private void notifyEditableStatusChanged() {
        for (OnEditableStatusChangeListener statusChangeListener : mEditStatusChangeListenerMap.values()) {
            statusChangeListener.onEditableStatusChange();
        }
    }

    /**
     * The size is applied in raw pixels, because getDimensionPixelSize already converts the
     * dimension.
     */
    private void adJustTextSize(TextView titleTextView, String title) {
        int textSize = 0;
        if (FeedUtil.getMixLength(title) > SHRINK_TEXT_SIZE_LENGTH) {
            textSize = titleTextView.getContext().getResources().getDimensionPixelSize(R.dimen
                    .feed_multi_tab_manager_small_text_size);
        } else {
            textSize = titleTextView.getContext().getResources().getDimensionPixelSize(R.dimen
                    .feed_multi_tab_manager_normal_text_size);
        }
        titleTextView.setText(title);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Does nothing for an empty url. Without a network connection it shows an error toast instead
     * of opening the page.
     */
    private void startCityPickerPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!NetWorkUtils.isNetworkConnected(mContext)) {
            UniversalToast.makeText(mContext, R.string.multi_tab_manager_net_error_hint).showToast();
            return;
        }
        Intent intent = new Intent();
        // Explicit intent by class name inside this app's own package. Both bar extras are set to
        // the string 0 and the page url goes under START_BROWSER_URL_KEY.
        intent.setClassName(mContext.getPackageName(), CITY_PICKER_PAGE_CLASS);
        intent.putExtra(EXTRA_SHOW_TOOL_BAR_KEY, "0");
        intent.putExtra(EXTRA_SHOW_TITLE_BAR_KEY, "0");
        intent.putExtra(START_BROWSER_URL_KEY, url);
        ActivityUtils.startActivitySafely(mContext, intent);
    }

    public void setJumpToFeedTabListener(OnClickToFeedTabListener jumpToFeedTabListener) {
        this.mJumpToFeedTabListener = jumpToFeedTabListener;
    }

    /**
     * A null city list forces the count to 0. Init caps it at 4: 6 cities give 4, 2 give 2. Add is
     * called after a shown city has left the list. Above 4 it drops by one. At exactly 4 it stays
     * 4 if at least 4 cities remain, so a hidden one slides into view, and otherwise drops to 3.
     * Below 4 it drops by one. Delete always adds one, because the returned city is placed at the
     * front as a new shown row.
     */
    private void updateCityTabCount(int actionType) {
        if (mCityTabs == null) {
            mCityTabCount = 0;
            return;
        }
        if (actionType == ACTION_INTI_CITY_COUNT) {
            mCityTabCount = mCityTabs.size() > CITY_TAB_DEFAULT_COUNT ? CITY_TAB_DEFAULT_COUNT : mCityTabs
                    .size();
        }
        if (actionType == ACTION_ADD_CITY_TAB) {
            if (mCityTabCount > CITY_TAB_DEFAULT_COUNT) {
                mCityTabCount = mCityTabCount - 1;
            } else if (mCityTabCount == CITY_TAB_DEFAULT_COUNT) {
                // For example, 6 cities with 4 shown: clicking one leaves 5 in the list, so the
                // count stays 4 and the fifth city becomes visible.
                if (mCityTabs.size() >= CITY_TAB_DEFAULT_COUNT) {
                    mCityTabCount = CITY_TAB_DEFAULT_COUNT;
                } else {
                    mCityTabCount = mCityTabCount - 1;
                }
            } else {
                mCityTabCount = mCityTabCount - 1;
            }
        }
        if (actionType == ACTION_DELETE_CITY_TAB) {
            mCityTabCount = mCityTabCount + 1;
        }
    }

    /**
     * Called when the edit status switches so each row or header can redraw.
     */
    public interface OnEditableStatusChangeListener {
        void onEditableStatusChange();
    }

    /**
     * Called just before an added tab's jump command is invoked.
     */
    public interface OnClickToFeedTabListener {
        void onClickJumpToFeedTab();
    }

    /**
     * Holder for all four tab row types. Its listeners read and change the adapter's lists and
     * edit status directly.
     */
    public class MultiTabItemViewHolder extends RecyclerView.ViewHolder {
        public TextView mTitle;
        public ImageView mNewTip;
        public ImageView mMarkIcon;
        public GradientDrawable mItemBg;
        public ImageView mDelete;
        public View mContainer;
        /**
         * Fixed at creation. The touch and click handlers switch on it rather than on the current
         * position's type.
         */
        private int mViewType;

        public MultiTabItemViewHolder(View itemView, int viewType) {
            super(itemView);
            mViewType = viewType;
            mTitle = (TextView) itemView.findViewById(R.id.feed_multi_tab_item_title);
            mNewTip = (ImageView) itemView.findViewById(R.id.feed_multi_tab_item_new_tip);
            mMarkIcon = itemView.findViewById(R.id.multi_tab_mark_icon);
            mMarkIcon.setVisibility(View.GONE);
            mNewTip.setVisibility(View.GONE);
            mNewTip.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.navigation_item_new_dot));
            mDelete = (ImageView) itemView.findViewById(R.id.feed_multi_tab_item_delete);
            mDelete.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.navigation_edit_item_delete));

            mContainer = itemView.findViewById(R.id.feed_multi_tab_item_container);

            //set background
            initBgDrawable(mTitle);
            // Returns false in every case, so the click and long-click listeners still get the
            // same gestures.
            mContainer.setOnTouchListener(new View.OnTouchListener() {
                @SuppressLint("ClickableViewAccessibility")
                @Override
                @SuppressWarnings("deprecation")
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // A negative adapter position means the holder is no longer tied to a row, so
                    // the touch is ignored.
                    if (getAdapterPosition() < 0) {
                        return false;
                    }
                    if (mViewType == TYPE_ADDED_ITEM) {
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                // Remembered as the start point for the drag threshold check in
                                // ACTION_MOVE.
                                mLastX = (int) motionEvent.getX();
                                mLastY = (int) motionEvent.getY();
                                mContainer.setAlpha(0.2f);
                                // Keeps the list from taking the gesture as a scroll while the row
                                // is pressed.
                                mContainer.getParent().requestDisallowInterceptTouchEvent(true);
                                break;
                            case MotionEvent.ACTION_MOVE:
                                int downX = (int) motionEvent.getX();
                                int downY = (int) motionEvent.getY();
                                Rect r = new Rect();
                                mContainer.getGlobalVisibleRect(r);
                                // Once the move point falls outside the rectangle from
                                // getGlobalVisibleRect, the parent is allowed to intercept again.
                                if (!r.contains(downX, downY)) {
                                    mContainer.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                // A drag starts only in edit mode and after moving more than 5 dp
                                // on either axis, for example more than 15 px at density 3. The
                                // drag is then handed to ItemTouchHelper and the parent's
                                // intercept is released.
                                if (mCurrentEditStatus == STATUS_EDIT && (Math.abs(mLastX - downX) > mDensity * 5 || Math
                                        .abs(mLastY - downY) > mDensity * 5)) {
                                    mItemTouchHelper.startDrag(MultiTabItemViewHolder.this);
                                    mContainer.getParent().requestDisallowInterceptTouchEvent(false);
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                mContainer.setAlpha(1f);
                                mTitle.setTextColor(mTitle.getContext().getResources().getColor(R.color
                                        .feed_multi_tab_manager_item_text_normal_color));
                                mContainer.getParent().requestDisallowInterceptTouchEvent(false);
                                break;
                        }
                    } else if (mViewType == TYPE_RECOMMEND_ITEM || mViewType == TYPE_CITY_ITEM) {
                        switch (motionEvent.getActionMasked()) {
                            case MotionEvent.ACTION_DOWN:
                                mContainer.setAlpha(0.2f);
                                mTitle.setTextColor(mTitle.getContext().getResources().getColor(R.color
                                        .feed_multi_tab_manager_item_text_pressed_color));
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // Recorded on release for these rows. Only the added-row move
                                // branch compares against these fields.
                                mLastX = (int) motionEvent.getX();
                                mLastY = (int) motionEvent.getY();
                                mContainer.setAlpha(1f);
                                mTitle.setTextColor(mTitle.getContext().getResources().getColor(R.color
                                        .feed_multi_tab_manager_item_text_normal_color));
                                break;
                        }
                    }
                    return false;
                }
            });

            // Routes a tap by the holder's type and the edit status. Recommend and city rows are
            // added on any tap, whatever the status.
            mContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition < 0) {
                        return;
                    }
                    switch (mViewType) {
                        case TYPE_ADDED_ITEM:
                            mIsOperated = true;
                            if (mCurrentEditStatus == STATUS_EDIT) {
                                deleteItems(adapterPosition);
                            } else if (mCurrentEditStatus == STATUS_DONE) {
                                jumpToFeedTab(adapterPosition);
                            }
                            break;
                        case TYPE_RECOMMEND_ITEM:
                            mIsOperated = true;
                            addRecommendItems(adapterPosition);
                            break;
                        case TYPE_CITY_ITEM:
                            mIsOperated = true;
                            addCityItems(adapterPosition);
                            break;
                        // Rows that cannot be deleted only jump in done mode and do not set
                        // mIsOperated.
                        case TYPE_CAN_NOT_DELETE:
                            if (mCurrentEditStatus == STATUS_DONE) {
                                jumpToFeedTab(adapterPosition);
                            }
                            break;
                    }
                }
            });

            // A long press on any tab row turns on edit mode and tells all listeners. Returning
            // true stops a click from also firing.
            mContainer.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mCurrentEditStatus != STATUS_EDIT) {
                        mCurrentEditStatus = STATUS_EDIT;
                        notifyEditableStatusChanged();
                    }
                    return true;
                }
            });
        }

        /**
         * Moves the tapped recommend tab to the end of the added list. If its new tip is set,
         * TabNavDataManager.updateNewTip is called with it first.
         */
        private void addRecommendItems(int adapterPosition) {
            if (adapterPosition > getRecommendTabHeaderPos() && adapterPosition <= getRecommendTabHeaderPos() +
                    mRecommendTabs.size()) {
                // Position minus the recommend header position minus one gives the list index; the
                // check below guards it again.
                int index = adapterPosition - getRecommendTabHeaderPos() - 1;
                if (index <= mRecommendTabs.size() - 1 && index >= 0) {
                    MultiTabItemInfo item = mRecommendTabs.get(index);
                    if (item.isNewTip) {
                        TabNavDataManager.getInstance().updateNewTip(item);
                    }
                    mRecommendTabs.remove(index);
                    mAddedTabs.add(item);
                    mNewAddedTabIds.push(item.mId);
                    // The new last added position equals the new added size. With 5 added and 3
                    // recommend tabs, tapping position 8 moves it to 6, which shifts the recommend
                    // header from 6 to 7 without a separate notify.
                    notifyItemMoved(adapterPosition, mAddedTabs.size());
                    // When the recommend section empties, its header is rebound to show the hint.
                    // When both sections are empty it is rebound for the all-added sub-title.
                    if (mRecommendTabs.size() == 0) {
                        notifyItemChanged(getRecommendTabHeaderPos());
                    }
                    if (allTabAdded()) {
                        notifyItemChanged(getRecommendTabHeaderPos());
                    }
                }
            }
        }

        /**
         * Same as addRecommendItems for the city section, except that the shown-row counter must
         * be updated too.
         */
        private void addCityItems(int adapterPosition) {
            if (adapterPosition > getCityTabHeaderPos() && adapterPosition <= getCityTabHeaderPos() +
                    mCityTabCount) {
                int index = adapterPosition - getCityTabHeaderPos() - 1;
                if (index <= mCityTabs.size() - 1 && index >= 0) {
                    MultiTabItemInfo item = mCityTabs.get(index);
                    if (item.isNewTip) {
                        TabNavDataManager.getInstance().updateNewTip(item);
                    }
                    mCityTabs.remove(index);
                    // Saved before updateCityTabCount runs. For example, 6 cities with 4 shown:
                    // after the tap the count is still 4, while 3 of 3 shown drops to 2 and
                    // inserts no row.
                    int shownCityCount = mCityTabCount;
                    updateCityTabCount(ACTION_ADD_CITY_TAB);
                    mAddedTabs.add(item);
                    mNewAddedTabIds.push(item.mId);
                    notifyItemMoved(adapterPosition, mAddedTabs.size());
                    // When the shown city count stays the same, the next hidden city fills the
                    // freed slot as a new last row.
                    if (mCityTabCount == shownCityCount) {
                        notifyItemInserted(getItemCount() - 1);
                    }
                    // An emptied city list rebinds its header to show the empty hint.
                    if (mCityTabs.size() == 0) {
                        notifyItemChanged(getCityTabHeaderPos());
                    }
                    if (allTabAdded()) {
                        notifyItemChanged(getRecommendTabHeaderPos());
                    }

                }
            }
        }

        /**
         * True only when neither the recommend nor the city list has anything left to offer.
         */
        private boolean allTabAdded() {
            return (mRecommendTabs.size() == 0 && mCityTabs.size() == 0);
        }

        /**
         * Removes a deletable added tab and returns it to a section. The new tip update runs
         * before the canDelete check, so it also happens for tabs that are not removed.
         */
        private void deleteItems(int adapterPosition) {
            int index = adapterPosition - 1;
            if (index <= mAddedTabs.size() - 1 && index >= 0) {
                MultiTabItemInfo item = mAddedTabs.get(index);
                if (item.isNewTip) {
                    TabNavDataManager.getInstance().updateNewTip(item);
                }
                if (!item.canDelete) {
                    return;
                }
                mAddedTabs.remove(index);
                //delete item from new added tab ids
                mNewAddedTabIds.remove(item.mId);
                // Non-city tabs and location-city tabs go to the front of the recommend list;
                // other city tabs go to the front of the city list.
                if (!item.isCityTab() || item.isLocationCityTab()) {
                    mRecommendTabs.add(0, item);
                    // The header position is read after the removal, so it is the row where the
                    // first recommend item now sits. With 5 added tabs, deleting position 2 leaves
                    // 4; the header moves to 5 and the tab moves from 2 to 6.
                    notifyItemMoved(adapterPosition, getRecommendTabHeaderPos() + 1);
                } else {
                    mCityTabs.add(0, item);
                    // Growing the shown count by one accounts for the moved row, so no insert
                    // notify is needed for the city section.
                    updateCityTabCount(ACTION_DELETE_CITY_TAB);
                    notifyItemMoved(adapterPosition, getCityTabHeaderPos() + 1);
                }
                // refresh both group headers while there are tabs left to add
                if (mRecommendTabs.size() != 0 || mCityTabs.size() != 0) {
                    notifyItemChanged(getRecommendTabHeaderPos());
                    notifyItemChanged(getCityTabHeaderPos());
                }
            }
        }

        /**
         * Builds a rounded, solid-color background for the title view; the holder keeps it in
         * mItemBg.
         */
        private void initBgDrawable(TextView titleTextView) {
            mItemBg = new GradientDrawable();
            mItemBg.setCornerRadius(mContext.getResources().getDimensionPixelOffset(R.dimen.multi_tab_manager_item_corner_radius));
            mItemBg.setColor(itemView.getContext().getResources().getColor(R.color.feed_multi_tab_manager_item_bg_color));
            titleTextView.setBackground(mItemBg);
        }
    }

    /**
     * Shared part of the three headers. The group name and hint views may be absent from a layout,
     * so the hint helpers check for null.
     */
    public class BaseTabHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView mTabGroupName;
        public TextView mHintText;

        public BaseTabHeaderViewHolder(View itemView) {
            super(itemView);
            mTabGroupName = itemView.findViewById(R.id.feed_multi_tab_manager_tab_group_name);
            mHintText = itemView.findViewById(R.id.feed_multi_tab_manager_hint_text);

            if (mTabGroupName != null) {
                mTabGroupName.setTextColor(itemView.getContext().getResources().getColor(R.color
                        .feed_multi_tab_manager_group_title_color));
            }
            if (mHintText != null) {
                mHintText.setTextColor(itemView.getContext().getResources().getColor(R.color
                        .feed_multi_tab_manager_hint_text_color));
            }
        }

        /**
         * Hides the hint row so it takes no space.
         */
        public void dismissHintText() {
            if (mHintText != null) {
                mHintText.setVisibility(View.GONE);
            }
        }

        public void showHintText(String hintText) {
            if (mHintText != null) {
                mHintText.setVisibility(View.VISIBLE);
                mHintText.setText(hintText);
            }
        }
    }

    /**
     * Header of the recommend section, with a divider, main title, group name and a description
     * line that onBindViewHolder can change.
     */
    public class RecommendTabHeaderViewHolder extends BaseTabHeaderViewHolder {
        private View mDivider;
        private TextView mTitle;
        private TextView mDescTitle;

        public RecommendTabHeaderViewHolder(View itemView, String title, String tabName,
                                            String descTitle) {
            super(itemView);
            mDivider = itemView.findViewById(R.id.feed_multi_tab_divider);
            mTitle = itemView.findViewById(R.id.feed_multi_tab_manager_title);
            mDescTitle = itemView.findViewById(R.id.feed_multi_tab_manager_desc_title);
            mDivider.setBackgroundColor(mContext.getResources().getColor(R.color.feed_multi_tab_manager_header_divider_color));
            mTitle.setTextColor(itemView.getContext().getResources().getColor(R.color
                    .feed_multi_tab_manager_header_main_title_color));
            mDescTitle.setTextColor(itemView.getContext().getResources().getColor(R.color
                    .feed_multi_tab_manager_header_sub_title_color));
            mTitle.setText(title);
            mTabGroupName.setText(tabName);
            mDescTitle.setText(descTitle);
        }

        /**
         * Lets onBindViewHolder switch between the can-add and all-added sub-titles on a recycled
         * header.
         */
        public void updateDescTitle(String subTitle) {
            if (mDescTitle != null) {
                mDescTitle.setText(subTitle);
            }
        }
    }

    /**
     * Header of the city section. Its description row opens the city picker page.
     */
    public class CityTabHeaderViewHolder extends BaseTabHeaderViewHolder {
        private TextView mDescTitle;
        private View mDescContainer;

        /**
         * The first string is shown as the group name and the second in the description row.
         */
        public CityTabHeaderViewHolder(View itemView, String title, String tabName) {
            super(itemView);
            mDescTitle = itemView.findViewById(R.id.feed_multi_tab_manager_desc_title);
            mDescContainer = itemView.findViewById(R.id.feed_multi_tab_manager_desc_container);
            mDescTitle.setTextColor(itemView.getContext().getResources().getColor(R.color
                    .feed_multi_tab_manager_header_main_title_color));
            mTabGroupName.setText(title);
            mDescTitle.setText(tabName);
            mDescContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startCityPickerPage(CITY_PICKER_PAGE_URL);
                }
            });
        }
    }

    public class AddedTabHeaderViewHolder extends BaseTabHeaderViewHolder implements View.OnClickListener {
        private TextView mMainTitle;
        public TextView mSubTitle;
        private TextView mEditBtn;
        private TextView mDoneBtn;

        public AddedTabHeaderViewHolder(View itemView, String title, String tabName) {
            super(itemView);

            mMainTitle = itemView.findViewById(R.id.feed_multi_tab_manager_main_title);
            mSubTitle = itemView.findViewById(R.id.feed_multi_tab_manager_sub_title);
            mEditBtn = itemView.findViewById(R.id.feed_multi_tab_edit_btn);
            mDoneBtn = itemView.findViewById(R.id.feed_multi_tab_done_btn);

            updateItemUI();
            mMainTitle.setText(title);
            mSubTitle.setText(tabName);
            // The header always starts with only the edit button visible. The registered listener
            // swaps the two buttons when the status changes.
            mDoneBtn.setVisibility(View.GONE);
            itemView.findViewById(R.id.feed_multi_tab_divider).setVisibility(View.INVISIBLE);

            mEditBtn.setOnClickListener(this);
            mDoneBtn.setOnClickListener(this);
            // Registered under a fixed key, so only the most recently created added header is
            // updated.
            setEditableStatusChangeListener();
        }

        /**
         * Both buttons change the adapter-wide status and then notify every listener, which
         * redraws delete icons and this header.
         */
        private void editDone() {
            mCurrentEditStatus = STATUS_DONE;
            notifyEditableStatusChanged();
        }

        private void editTabs() {
            mCurrentEditStatus = STATUS_EDIT;
            notifyEditableStatusChanged();
        }

        /**
         * In edit mode it shows the done button and the drag-to-sort sub-title; in done mode it
         * shows the edit button and the click-to-channel text.
         */
        private void setEditableStatusChangeListener() {
            addEditableStatusChangeListener(EDIT_STATUS_CHANGE_ADDED_HEADER_KEY, new OnEditableStatusChangeListener() {
                @Override
                public void onEditableStatusChange() {
                    if (mCurrentEditStatus == STATUS_EDIT) {
                        mEditBtn.setVisibility(View.GONE);
                        mDoneBtn.setVisibility(View.VISIBLE);
                        mSubTitle.setText(mContext.getResources().getString(R.string.feed_manager_tab_drag_to_sort));
                    } else if (mCurrentEditStatus == STATUS_DONE) {
                        mDoneBtn.setVisibility(View.GONE);
                        mEditBtn.setVisibility(View.VISIBLE);
                        mSubTitle.setText(mContext.getResources().getString(R.string.feed_manage_tab_click_to_channel));
                    }
                }
            });
        }

        /**
         * Applies colors and backgrounds to the title and button views. It runs before the texts
         * are set.
         */
        private void updateItemUI() {
            mMainTitle.setTextColor(itemView.getContext().getResources().getColor(R.color
                    .feed_multi_tab_manager_header_main_title_color));
            mSubTitle.setTextColor(itemView.getContext().getResources().getColor(R.color
                    .feed_multi_tab_manager_header_sub_title_color));
            mEditBtn.setBackground(itemView.getContext().getResources().getDrawable(R.drawable
                    .feed_manage_tab_edit_btn_bg));
            mEditBtn.setTextColor(itemView.getContext().getResources().getColor(R.color.feed_manage_tab_edit_btn_text_color));
            mDoneBtn.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.feed_manage_tab_done_btn_bg));
            mDoneBtn.setTextColor(itemView.getContext().getResources().getColor(R.color.feed_manage_tab_done_btn_text_color));
        }

        /**
         * Tells the two buttons apart by view id, since both use this holder as their click
         * listener.
         */
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.feed_multi_tab_edit_btn) {
                editTabs();
            } else if (id == R.id.feed_multi_tab_done_btn) {
                editDone();
            }
        }
    }
}
