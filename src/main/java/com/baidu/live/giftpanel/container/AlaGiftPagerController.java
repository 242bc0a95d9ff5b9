/*
 * Splits each gift category's list into pages of four-column gift grids and shows them in one
 * ViewPager, where a category with no gifts still takes one page. It keeps a tab indicator and a
 * dot indicator in step with the current page. inflateGiftList builds every page view and its
 * adapter, then works out the starting page from a preset category or gift id and moves the pager
 * there. Page changes, tab clicks and grid clicks update shared state: the current page, the
 * selected page and the selected position. Download-status messages, throne changes and count
 * changes refresh grid items later on the main handler.
 */
package com.baidu.live.giftpanel.container;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.live.component.gift.panel.R;
import com.baidu.live.giftdata.AlaCategoryInfoData;
import com.baidu.live.giftdata.AlaGiftItem;
import com.baidu.live.giftdata.AlaGiftListWithCategoryData;
import com.baidu.live.msgframework.MessageManager;
import com.baidu.live.msgframework.listener.CustomMessageListener;
import com.baidu.live.msgframework.message.CustomResponsedMessage;
import com.baidu.live.runtime.TbPageContext;
import com.baidu.live.ui.emptyview.CommonEmptyView;
import com.baidu.live.ui.gridview.BdGridView;
import com.baidu.live.ui.pager.BaseViewPager;
import com.baidu.live.ui.pager.RoundRectPageIndicator;
import com.baidu.live.utils.BdNetTypeUtil;
import com.baidu.live.utils.ListUtils;
import com.baidu.live.utils.SafeHandler;
import com.baidu.live.utils.UtilHelper;
import com.baidu.live.utils.download.AlaDownloadStatusData;
import com.baidu.searchbox.live.data.pojo.LiveBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlaGiftPagerController implements ViewPager.OnPageChangeListener {

    /**
     * Portrait pages hold ITEM_PER_PAGE gifts, or two rows of this many columns; landscape pages
     * hold ITEM_PER_PAGE_LANDSCAPE gifts in ITEM_ROW_NUM_LANDSCAPE rows.
     */
    private static final int ITEM_COLUMN_NUM = 4;
    private static final int ITEM_PER_PAGE = 8;
    private static final int ITEM_PER_PAGE_LANDSCAPE = 12;
    private static final int ITEM_ROW_NUM_LANDSCAPE = 3;
    /**
     * This flag, mType, mUserLevel, mThroneEnabled and liveBean are copied into each new adapter
     * by getPageView, so set them before inflateGiftList for them to take effect.
     */
    private boolean mIsNewGiftPriceStrategy = false;

    private TbPageContext mContext;
    private AlaGiftModelController modelController;

    private int mType;
    private int mUserLevel = -1;
    private boolean mThroneEnabled = false;

    /**
     * Stores the flag for pages built later and posts an update of the grids that already exist.
     */
    public void setThroneEnabled(boolean throneEnabled) {
        mThroneEnabled = throneEnabled;
        notifySubGridItemByThroneEnabled();
    }

    // 页码
    private int mCurrentPage = 0;

    // 被选中礼物的位置信息
    private int mSelectedPage = 0; // 被选中礼物的页码
    private int mSelectedPosition = 0; // 被选中礼物在该页的位置

    /**
     * A value above zero asks inflateGiftList to open on this category; the default -1 turns the
     * request off.
     */
    private int mCustomCategoryId = -1;

    /**
     * A value above zero marks the gift to open on and highlight, and it takes priority over
     * mCustomCategoryId in calculateCustomCurrentPage; the default -1 turns it off.
     */
    private int mCustomGiftId = -1;

    /**
     * Maps category index (0, 1, 2 …, appended in order) to that category's page count, which is
     * at least 1. Summing these counts converts between tab index and pager page.
     */
    private SparseIntArray mPageInfos = new SparseIntArray();
    /**
     * Root views of the pager pages in pager order, one per page, so an index here is also a pager
     * position.
     */
    private List<View> mViewPagerContent = new ArrayList<>();
    /**
     * Gift lists in page order, one per pager page; empty for categories without gifts.
     */
    private ArrayList<List<AlaGiftItem>> mPageGiftArrayList;

    /**
     * Every adapter created by getPageView since the last inflateGiftList;
     * notifyFreeGiftCountChanged and updateLiveBean loop over it.
     */
    private List<AlaGiftListAdapter> adapters = new ArrayList<>();

    private PagerManagerListener onPagerListener;

    private LiveBean liveBean;

    private BaseViewPager gift_viewpager;
    private RoundRectPageIndicator gift_tab_indicator;
    /**
     * 礼物资源下载状态监听，下载结束后刷新对应的礼物item
     */
    private CustomMessageListener fileDownloadStatusListener = new CustomMessageListener(2913078) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responsedMessage) {
            if (responsedMessage != null && responsedMessage.getData() != null && (responsedMessage.getData() instanceof AlaDownloadStatusData)) {
                AlaDownloadStatusData downloadStatusData = (AlaDownloadStatusData) responsedMessage.getData();
                if (downloadStatusData.mCurrentStatus == 1 || downloadStatusData.mCurrentStatus == 2 || downloadStatusData.mCurrentStatus == 5 || downloadStatusData.mCurrentStatus == 6) {
                    if (downloadStatusData.mDownloadData != null) {
                        notifySubGridItemByDynamicId(downloadStatusData.mDownloadData.getId(), downloadStatusData.mDownloadData.getUrl());
                    }
                }
            }
        }
    };

    public interface PagerManagerListener {
        void onGiftItemSelected(AlaGiftItem alaGiftItem);

        void onSelectFirstGift(AlaGiftItem item);

        void onRefreshTabUi(int curPosition);

        void onGiftClick(AlaGiftListAdapter alaGiftListAdapter, int pos);

        void onPageSelected(int position);

        void onGiftAdapterHandle(AlaGiftListAdapter alaGiftListAdapter);

        void onEmptyViewRetryClick();
    }

    /**
     * Registers the download listener right away; onDestroy must be called to unregister it.
     */
    public AlaGiftPagerController(TbPageContext context, AlaGiftModelController modelController) {
        mContext = context;
        this.modelController = modelController;
        mPageGiftArrayList = new ArrayList<List<AlaGiftItem>>();
        MessageManager.getInstance().registerListener(fileDownloadStatusListener);
    }

    /**
     * Attached to every page grid. A click records the current page as the selected page and, when
     * a listener is set, remembers the clicked gift's id and forwards the click. The in-page
     * position is stored only through onGiftClick.
     */
    public class GiftItemClickListener implements AdapterView.OnItemClickListener {
        private GiftItemClickListener() {
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            AlaGiftListAdapter giftAdapter = (AlaGiftListAdapter) parent.getAdapter();
            AlaGiftItem item = giftAdapter.getItem(position);

            mSelectedPage = mCurrentPage;
            if (onPagerListener != null) {
                if (item != null) {
                    // Gift ids are strings parsed to int here and compared as strings elsewhere.
                    mCustomGiftId = Integer.valueOf(item.getGift_id());
                }
                onPagerListener.onGiftClick((AlaGiftListAdapter) parent.getAdapter(), position);
            }
        }
    }

    public void initView(ViewGroup viewRoot) {
        gift_viewpager = (BaseViewPager) viewRoot.findViewById(R.id.gift_viewpager);
        gift_viewpager.setOnPageChangeListener(this);
        gift_tab_indicator = (RoundRectPageIndicator) viewRoot.findViewById(R.id.gift_tab_indicator);
    }

    /**
     * 计算当前页码
     */
    private void calculateCurrentPage(int indicatorPosition) {
        // Sums the page counts of all categories before the given tab. With counts {2, 1, 3} and
        // tab 2, the result is 2 + 1 = 3, the first page of that tab. A tab past the end is
        // clamped to the category count, which gives the total page count.
        int loop = Math.min(indicatorPosition, mPageInfos.size());
        int currentPage = 0;
        for (int i = 0; i < loop; i++) {
            currentPage += mPageInfos.get(i);
        }
        mCurrentPage = currentPage;
    }

    /**
     * Chooses the start page. With a preset gift id, it scans the per-page lists; the index of the
     * page list holding that gift is the pager page, and the listener is told about the gift.
     * Otherwise, with a preset category, it jumps to the first page of that category. Either way
     * the result also becomes mSelectedPage.
     */
    public void calculateCustomCurrentPage() {
        if (mCustomGiftId > 0 && !ListUtils.isEmpty(mPageGiftArrayList)) {
            boolean isSelectedGift = false;
            for (int i = 0; i < mPageGiftArrayList.size() && !isSelectedGift; i++) {
                List<AlaGiftItem> alaGiftItems = mPageGiftArrayList.get(i);
                for (AlaGiftItem giftItem : alaGiftItems) {
                    if (giftItem != null && giftItem.getGift_id() != null && giftItem.getGift_id().equals(String.valueOf(mCustomGiftId))) {
                        // The inner break leaves only the inner loop; the isSelectedGift flag in
                        // the outer loop condition stops the scan of later pages.
                        mCurrentPage = i;
                        isSelectedGift = true;
                        mCustomGiftId = Integer.valueOf(giftItem.getGift_id());
                        if (onPagerListener != null) {
                            onPagerListener.onGiftItemSelected(giftItem);
                        }
                        break;
                    }
                }
            }
            mSelectedPage = mCurrentPage;
            // The per-page lists are emptied once the gift is found, so a later call without a new
            // inflateGiftList skips this branch.
            mPageGiftArrayList.clear();
        } else if (mCustomCategoryId > 0) {
            // The position in modelController.mCategoryList is used as the tab index into
            // mPageInfos, so both lists are taken to be in the same category order.
            for (int i = 0; i < modelController.mCategoryList.size(); i++) {
                AlaCategoryInfoData categoryInfoData = modelController.mCategoryList.get(i);
                if (categoryInfoData != null && mCustomCategoryId == categoryInfoData.getCategoryId()) {
                    calculateCurrentPage(i);
                    break;
                }
            }
            mSelectedPage = mCurrentPage;
        }
    }

    /**
     * When only a category was preset, its first gift's id becomes mCustomGiftId. The gift-based
     * lookup then opens on that category's first page and highlights that gift.
     */
    private void calculateGiftIdByCategory(List<AlaGiftListWithCategoryData> mCategoryList) {
        if (mCategoryList == null) {
            return;
        }
        if (mCustomCategoryId > 0 && mCustomGiftId <= 0) {
            for (AlaGiftListWithCategoryData categoryData : mCategoryList) {
                if (categoryData.getCategoryId() == mCustomCategoryId) {
                    List<AlaGiftItem> giftItems = categoryData.getGiftList();
                    if (giftItems != null && !giftItems.isEmpty() && giftItems.get(0) != null) {
                        mCustomGiftId = Integer.valueOf(giftItems.get(0).getGift_id());
                    }
                    break;
                }
            }
        }
    }

    /**
     * 设置tab的视图，无礼物视图
     */
    private View getNodataView(boolean isNoData) {
        // The retry button only calls the listener. The image depends on whether the network is
        // available when the page is built, not when it is shown.
        FrameLayout noGiftOutLayout = new FrameLayout(mContext.getPageActivity());
        CommonEmptyView view = new CommonEmptyView(mContext.getPageActivity());
        view.setTitle(R.string.sdk_net_fail_tip_rank);
        if (BdNetTypeUtil.isNetWorkAvailable()) {
            view.setup(CommonEmptyView.ImgType.NO_DATA, CommonEmptyView.StyleType.DARK);
        } else {
            view.setup(CommonEmptyView.ImgType.NO_NET, CommonEmptyView.StyleType.DARK);
        }
        view.setRefreshButton(R.string.sdk_click_refresh_net_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPagerListener != null) {
                    onPagerListener.onEmptyViewRetryClick();
                }
            }
        });
        view.addToParent(noGiftOutLayout);
        return noGiftOutLayout;
    }

    /**
     * Builds an empty grid page and attaches an empty-state view to its first GridView, so the
     * grid shows that view while its adapter has no items.
     */
    private FrameLayout getPagePackageEmptyView(int index) {
        FrameLayout layout = getPageView(null, -1, index);
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (!(layout.getChildAt(i) instanceof GridView)) {
                continue;
            }
            CommonEmptyView view = new CommonEmptyView(mContext.getPageActivity());
            view.setTitle(R.string.ala_package_empty);
            view.setup(CommonEmptyView.ImgType.NO_DATA, CommonEmptyView.StyleType.DARK);
            GridView giftListView = (GridView) layout.getChildAt(i);
            giftListView.setEmptyView(view);
            view.addToParent(layout);
            break;
        }
        return layout;
    }

    /**
     * viewpage的每一页的view
     */
    private FrameLayout getPageView(List<AlaGiftItem> pageGiftList, int selectedPos, int index) {
        // Each call creates a new adapter and adds it to adapters. A selectedPos of -1 means no
        // item is highlighted on this page.
        FrameLayout layout = new FrameLayout(mContext.getPageActivity());

        final AlaGiftListAdapter giftsAdapter = new AlaGiftListAdapter(mContext, mType);
        giftsAdapter.setNewGiftPriceStrategy(mIsNewGiftPriceStrategy);
        giftsAdapter.setGiftItems(pageGiftList);
        giftsAdapter.setmUserLevel(mUserLevel);
        giftsAdapter.setThroneEnabled(mThroneEnabled);
        giftsAdapter.updateLiveBean(liveBean);
        giftsAdapter.setSelectedPosition(selectedPos);
        adapters.add(giftsAdapter);

        boolean isLandscape = UtilHelper.getRealScreenOrientation(mContext.getPageActivity()) == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            // In landscape, each item is one third of the pager's height; a 600px pager gives
            // 200px items. If the pager has not been measured yet (height 0), the size is taken
            // after the next layout and the adapter is refreshed.
            if (gift_viewpager.getHeight() > 0) {
                int itemHeight = gift_viewpager.getHeight() / ITEM_ROW_NUM_LANDSCAPE;
                giftsAdapter.setItemHeight(itemHeight);
            } else {
                gift_viewpager.post(new Runnable() {
                    @Override
                    public void run() {
                        int itemHeight = gift_viewpager.getHeight() / ITEM_ROW_NUM_LANDSCAPE;
                        giftsAdapter.setItemHeight(itemHeight);
                        giftsAdapter.notifyDataSetChanged();
                    }
                });
            }
        }

        GridView gridView = new BdGridView(mContext.getPageActivity());
        gridView.setNumColumns(ITEM_COLUMN_NUM);
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setSelector(R.color.sdk_transparent);
        gridView.setAdapter(giftsAdapter);
        gridView.setOnItemClickListener(new GiftItemClickListener());

        // Lets each view holder release its resources when the grid moves its row view to the
        // scrap heap.
        gridView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
                Object tag = view.getTag();
                if (tag instanceof AlaGiftListAdapter.ViewHolder) {
                    AlaGiftListAdapter.ViewHolder holder = (AlaGiftListAdapter.ViewHolder) tag;
                    holder.recycle();
                }
            }
        });
        layout.addView(gridView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    /**
     * 设置所有礼物列表
     */
    public void inflateGiftList(ArrayList<AlaGiftListWithCategoryData> mCategoryList, boolean force) {
        adapters.clear();

        if (mCategoryList == null) {
            return;
        }

        mPageInfos.clear();
        mViewPagerContent.clear();
        // The pager adapter is detached before the lists it was built on are refilled.
        gift_viewpager.setAdapter(null);
        // 每页的礼物数据列表
        mPageGiftArrayList.clear();
        // Must run before the page loop so that a category-only preset already has a gift id to
        // highlight.
        calculateGiftIdByCategory(mCategoryList);
        for (int i = 0; i < mCategoryList.size(); i++) {
            AlaGiftListWithCategoryData categoryGiftList = mCategoryList.get(i);

            categoryGiftList.getCategoryId();

            List<AlaGiftItem> giftItems = categoryGiftList.getGiftList();
            int size = giftItems != null ? giftItems.size() : 0;

            int page = 1;
            if (size <= 0) {
                ArrayList<AlaGiftItem> arrayList = new ArrayList<>();
                mPageGiftArrayList.add(arrayList);
                // An empty category shows the no-data/retry view when its mTabInfos flag is set,
                // and a blank grid page otherwise.
                if (modelController.mTabInfos.get(i)) {
                    mViewPagerContent.add(getNodataView(true));
                } else {
                    mViewPagerContent.add(getPageView(arrayList, -1, i));
                }
            } else {
                boolean isLandscape = UtilHelper.getRealScreenOrientation(mContext.getPageActivity()) == Configuration.ORIENTATION_LANDSCAPE;
                int ITEM_PER_PAGE_LOCAL = isLandscape ? ITEM_PER_PAGE_LANDSCAPE : ITEM_PER_PAGE;
                // Example: 20 gifts in portrait gives ceil(20 / 8.0) = 3 pages, holding items 0–7,
                // 8–15 and 16–19. In landscape the same 20 give 2 pages, with 12 and 8 items.
                page = (int) Math.ceil(size / (double) ITEM_PER_PAGE_LOCAL);
                for (int n = 0; n < page; n++) {
                    List<AlaGiftItem> subList;
                    // 最后一页
                    if (n == (page - 1)) {
                        // A last page holding a single item gets a one-element list. With 17
                        // portrait gifts, page 2 starts at 16 = size - 1. Every page list is a
                        // fresh copy rather than a view into giftItems.
                        if (n * ITEM_PER_PAGE_LOCAL == (size - 1)) {
                            List<AlaGiftItem> lastGiftItem = new ArrayList<>();
                            lastGiftItem.add(giftItems.get(size - 1));
                            subList = lastGiftItem;
                        } else {
                            subList = new ArrayList<>(giftItems.subList(n * ITEM_PER_PAGE_LOCAL, size));
                        }
                    } else {
                        subList = new ArrayList<>(giftItems.subList(n * ITEM_PER_PAGE_LOCAL, (n + 1) * ITEM_PER_PAGE_LOCAL));
                    }
                    mPageGiftArrayList.add(subList);
                    int selectedPos = -1;

                    // The search loop leaves the last item it inspected in selectedGiftItem. If no
                    // match is found, that is reset and the first item is both highlighted
                    // (position 0) and reported.
                    if (i == 0 && n == 0 && force) { // 第一种分类的第一页
                        AlaGiftItem selectedGiftItem = null;
                        // 获取所选择礼物在该页中的位置
                        for (int m = 0; m < subList.size(); m++) {
                            selectedGiftItem = subList.get(m);
                            if (selectedGiftItem != null && selectedGiftItem.getGift_id() != null && selectedGiftItem.getGift_id().equals(String.valueOf(mCustomGiftId))) {
                                mSelectedPosition = m;
                                selectedPos = m;
                                break;
                            }
                        }

                        if (selectedPos < 0) {
                            selectedPos = 0;
                            selectedGiftItem = null;
                        }

                        if (selectedGiftItem == null && subList.size() > 0) {
                            selectedGiftItem = subList.get(0);
                        }
                        mViewPagerContent.add(getPageView(subList, selectedPos, i));

                        if (onPagerListener != null) {
                            onPagerListener.onSelectFirstGift(selectedGiftItem);
                        }
                    } else {
                        if (!ListUtils.isEmpty(subList)) {
                            for (int m = 0; m < subList.size(); m++) {
                                AlaGiftItem giftItemM = subList.get(m);
                                // Any later page holding the preset gift also gets highlighted,
                                // and mSelectedPosition ends up as that gift's position on the
                                // last matching page.
                                if (giftItemM != null && giftItemM.getGift_id().equals(String.valueOf(mCustomGiftId))) {
                                    mSelectedPosition = m;
                                    selectedPos = m;
                                    break;
                                }
                            }
                        }
                        mViewPagerContent.add(getPageView(subList, selectedPos, i));
                    }
                }
            }

            // Runs once per category, including empty ones, so the keys in mPageInfos are exactly
            // 0 to categoryCount - 1.
            mPageInfos.append(i, page);
        }

        AlaGiftPagerAdapter giftPagerAdapter = new AlaGiftPagerAdapter(mViewPagerContent);
        gift_viewpager.setAdapter(giftPagerAdapter);
        // Runs after all pages exist, because it reads mPageGiftArrayList and its result indexes
        // mViewPagerContent.
        calculateCustomCurrentPage();
        gift_viewpager.setCurrentItem(mCurrentPage);

        updateIndicatorAndTabs();
    }

    /**
     * 刷新indicator和tab ui
     */
    private void updateIndicatorAndTabs() {
        // Walks the categories and finds the one whose page range holds mCurrentPage. It shows
        // that category's page count and the in-category page j on the dot indicator, and tells
        // the listener the tab index. With counts {2, 1, 3} and page 4, the category is 2 and j is
        // 1. If the page is past the end, nothing changes.
        int curItem = 0;
        for (int i = 0, len = mPageInfos.size(); i < len; i++) {
            for (int j = 0; j < mPageInfos.get(i); j++) {
                if (curItem + j == mCurrentPage) {
                    // A category with a single page hides the dots but keeps their space.
                    if (mPageInfos.get(i) <= 1) {
                        gift_tab_indicator.setVisibility(View.INVISIBLE);
                    } else {
                        gift_tab_indicator.setVisibility(View.VISIBLE);
                    }
                    gift_tab_indicator.setCount(mPageInfos.get(i));
                    gift_tab_indicator.onPageSelected(j);
                    if (onPagerListener != null) {
                        onPagerListener.onRefreshTabUi(i);
                    }
                    return;
                }
            }
            curItem += mPageInfos.get(i);
        }
    }

    /**
     * Posted to the handler, so the scan sees mViewPagerContent as it is when the task runs. Only
     * the first GridView in each page root is updated.
     */
    private void notifySubGridItemByDynamicId(final String id, final String url) {
        if (!ListUtils.isEmpty(mViewPagerContent) && !TextUtils.isEmpty(id)) {
            SafeHandler.getInst().post(new Runnable() {
                @Override
                public void run() {
                    for (View rootView : mViewPagerContent) {
                        if (!(rootView instanceof ViewGroup)) {
                            continue;
                        }
                        ViewGroup viewGroup = (ViewGroup) rootView;
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            if (!(viewGroup.getChildAt(i) instanceof GridView)) {
                                continue;
                            }
                            GridView grideView = (GridView) viewGroup.getChildAt(i);
                            if (grideView != null && grideView.getAdapter() instanceof AlaGiftListAdapter) {
                                AlaGiftListAdapter adapter = (AlaGiftListAdapter) grideView.getAdapter();
                                adapter.updateItemByDynamicId(grideView, id, url);
                            }
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * 刷新礼物item视图
     */
    public void notifySubGridItem() {
        if (ListUtils.isEmpty(mViewPagerContent)) {
            return;
        }
        SafeHandler.getInst().post(new Runnable() {
            @Override
            public void run() {
                for (View rootView : mViewPagerContent) {
                    if (!(rootView instanceof ViewGroup)) {
                        continue;
                    }
                    ViewGroup viewGroup = (ViewGroup) rootView;
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        if (!(viewGroup.getChildAt(i) instanceof GridView)) {
                            continue;
                        }
                        GridView grideView = (GridView) viewGroup.getChildAt(i);
                        if (grideView != null && grideView.getAdapter() instanceof AlaGiftListAdapter) {
                            AlaGiftListAdapter adapter = (AlaGiftListAdapter) grideView.getAdapter();
                            adapter.notifyDataSetChanged();
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * 按宝座开关状态刷新礼物item
     */
    private void notifySubGridItemByThroneEnabled() {
        if (ListUtils.isEmpty(mViewPagerContent)) {
            return;
        }

        SafeHandler.getInst().post(new Runnable() {
            @Override
            public void run() {
                for (View rootView : mViewPagerContent) {
                    if (!(rootView instanceof ViewGroup)) {
                        continue;
                    }
                    ViewGroup viewGroup = (ViewGroup) rootView;

                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        if (!(viewGroup.getChildAt(i) instanceof GridView)) {
                            continue;
                        }

                        GridView gridView = (GridView) viewGroup.getChildAt(i);
                        if (gridView != null && gridView.getAdapter() instanceof AlaGiftListAdapter) {
                            AlaGiftListAdapter adapter = (AlaGiftListAdapter) gridView.getAdapter();
                            adapter.updateItemByThroneEnabled(gridView, mThroneEnabled);
                        }
                        break;
                    }
                }
            }
        });

    }

    /**
     * Rebuilds from the model controller's gift list, passing isSelectLastGift as the force flag.
     */
    public void updateViews(boolean isSelectLastGift, boolean isPagePackageType, int currentItem) {
        inflateGiftList(modelController.mGiftList, isSelectLastGift);
    }

    public void handleTabUi(int realPosition) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int realPosition) {
        if (onPagerListener != null) {
            onPagerListener.onPageSelected(realPosition);
        }
        mCurrentPage = realPosition;
        updateIndicatorAndTabs();
        if (realPosition >= 0 && realPosition < mViewPagerContent.size()) {
            if (!(mViewPagerContent.get(realPosition) instanceof ViewGroup)) {
                return;
            }
            ViewGroup view = (ViewGroup) mViewPagerContent.get(realPosition);
            for (int i = 0; i < view.getChildCount(); i++) {
                if (view.getChildAt(i) instanceof GridView) {
                    GridView grideView = (GridView) view.getChildAt(i);
                    if (grideView.getAdapter() != null) {
                        // Any non-null grid adapter here is cast to AlaGiftListAdapter, because
                        // every page built by getPageView uses that type.
                        AlaGiftListAdapter adapter = (AlaGiftListAdapter) grideView.getAdapter();
                        if (adapter.getSelectedPosition() >= 0 && realPosition != mSelectedPage) {
                            adapter.setSelectedPosition(-1);
                        }
                        if (adapter.getSelectedPosition() < 0 && realPosition == mSelectedPage) {
                            adapter.setSelectedPosition(mSelectedPosition);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    /**
     * Stores the in-page position that onPageSelected restores when the selected page comes back
     * into view.
     */
    public void onGiftClick(AlaGiftListAdapter adapter, int position) {
        mSelectedPosition = position;
    }

    /**
     * 刷新免费礼物剩余数量
     */
    public void notifyFreeGiftCountChanged() {
        // Reaches every adapter built since the last inflate, including pages that are not on
        // screen.
        for (AlaGiftListAdapter adapter : adapters) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onDestroy() {
        MessageManager.getInstance().unRegisterListener(fileDownloadStatusListener);
    }

    public void updateLiveBean(LiveBean liveBean) {
        if (liveBean == null) {
            return;
        }
        // A null bean is ignored, so the last non-null bean stays in use for existing adapters and
        // for pages built later.
        this.liveBean = liveBean;
        for (AlaGiftListAdapter adapter : adapters) {
            adapter.updateLiveBean(liveBean);
        }
    }

    /**
     * Opens the first page of the clicked tab and resyncs the indicator. The pager's own page
     * callback may run updateIndicatorAndTabs again for the same page.
     */
    public void onTabClick(int indicatorPosition) {
        calculateCurrentPage(indicatorPosition);

        gift_viewpager.setCurrentItem(mCurrentPage);
        updateIndicatorAndTabs();
    }

    public void setType(int type) {
        mType = type;
    }

    public void setUserLevelInfo(int userLevelInfo) {
        this.mUserLevel = userLevelInfo;
    }

    public void setNewGiftPriceStrategy(boolean isNewGiftPriceStrategy) {
        mIsNewGiftPriceStrategy = isNewGiftPriceStrategy;
    }

    /**
     * Must be called before inflateGiftList for the preset to decide the start page.
     */
    public void setCustomInfo(int categoryId, int giftId) {
        this.mCustomCategoryId = categoryId;
        this.mCustomGiftId = giftId;
    }

    /**
     * Resets page tracking and drops the pager pages. It leaves the preset ids, the adapter list
     * and the per-page gift lists unchanged.
     */
    public void releaseStatus() {
        mCurrentPage = 0;
        mSelectedPage = 0;
        mSelectedPosition = 0;
        if (mPageInfos != null) {
            mPageInfos.clear();
        }
        if (mViewPagerContent != null) {
            mViewPagerContent.clear();
        }
        if (gift_viewpager != null) {
            gift_viewpager.setAdapter(null);
        }
    }

    /**
     * Hiding uses INVISIBLE, so the indicator keeps its layout space.
     */
    public void setTabIndicatorShow(boolean isShow) {
        if (isShow) {
            if (gift_tab_indicator != null) {
                gift_tab_indicator.setVisibility(View.VISIBLE);
            }
        } else {
            if (gift_tab_indicator != null) {
                gift_tab_indicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setPagerManagerListener(PagerManagerListener listener) {
        this.onPagerListener = listener;
    }
}
