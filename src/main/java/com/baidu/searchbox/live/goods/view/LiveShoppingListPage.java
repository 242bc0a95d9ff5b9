/*
 * Builds and drives the goods panel of a live room as a row of tabs above a NoScrollViewPager, in
 * either a portrait or a landscape layout. getRootView or getLandscapeContentView inflates the
 * layout and creates the goods page. One of them must run before setOnPageEventListener or any
 * method that forwards to normalGoodsView. Data then arrives through setResult and
 * setAuctionResult. setResult updates the title and order entrance and, when the store's live bean
 * has the health bottom bar open, adds web pages for the register number and vaccines.
 * setAuctionResult adds an auction page once. mViews and tabViews are kept in step so that a tab's
 * position equals its page's position, and logEvent names the reported tab by that position.
 */
package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.baidu.live.arch.frame.Store;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo;
import com.baidu.searchbox.live.coupon.data.LiveCouponListModel;
import com.baidu.searchbox.live.data.pojo.LiveFuncSwitchInfo;
import com.baidu.searchbox.live.frame.LiveAction;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.goods.adapter.LiveGoodsViewPagerAdapter;
import com.baidu.searchbox.live.goods.data.GoodsListModel;
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.baidu.searchbox.live.view.StateLayoutManager;
import com.baidu.searchbox.live.widget.CommonWebView;

import java.util.ArrayList;

/**
 * Also serves as the click listener of a StateLayoutManager: both its empty view and its error
 * view ask the host to load the goods again.
 */
public class LiveShoppingListPage implements StateLayoutManager.OnCommonClickListener {

    private static final String TAG = "LiveShoppingListPage";

    private static final int DATA_SIZE = 2;
    private static final int TAB_NORMAL = 0;
    private static final int TAB_AUCTION = 1;
    private static final int TAB_NEXT = 1;
    /**
     * Portrait root, replaced by every getRootView call.
     */
    private LinearLayout mRootView;
    /**
     * Landscape root, replaced by every getLandscapeContentView call.
     */
    private LinearLayout mLandRootView;
    private Context mContext;
    private TextView mTitle;
    private NoScrollViewPager mViewPager;

    /**
     * Pages of the pager, in tab order. The adapter is handed this list, and tab clicks and
     * logEvent find a page's position with indexOf.
     */
    private ArrayList<View> mViews = new ArrayList<>();
    /**
     * Tabs in the same order as mViews, so the tab at position i belongs to the page at position
     * i.
     */
    private ArrayList<LiveGoodsListPagerTabView> tabViews = new ArrayList<>();
    private LiveGoodsViewPagerAdapter pagerAdapter;

    private LinearLayout tabsContainer;
    private LiveShoppingListView normalGoodsView;
    private LiveShoppingAuctionListView auctionGoodsView;
    private CommonWebView registerNumberView; //注册证号
    private CommonWebView vaccinesView; //疫苗说明

    /**
     * Set to true by getLandscapeContentView and to false by getRootView. setResult uses it to
     * pick the root searched for health views, and it is passed to the auction page when that page
     * is built.
     */
    private boolean isLand = false;

    /**
     * Host callbacks. The listener is also handed to normalGoodsView, and to the auction page at
     * the moment that page is created.
     */
    private OnPageEventListener mOnPageEventListener;

    private View mTitleBarDivider;

    /**
     * Index taken from the last accepted goods model; onDestroy resets it to 0.
     */
    private int mIndex;

    private ViewGroup mOrderEntrance;
    private ImageView mOrderEntranceIcon;
    private TextView mOrderEntranceTv;
    /**
     * Last goods model with a non-null item list. It is passed to the order-entrance callbacks and
     * its total is read by initHealth.
     */
    private GoodsListModel mGoodsListModel;
    /**
     * Last auction model given, stored even when it is null or empty.
     */
    private GoodsListModel mAuctionListModel;
    private Store<LiveState> mStore;
    private boolean mIsReplaying;

    /**
     * This class itself calls only onClickOrderEntrance, onShowOrderEntrance, loadDataAction and
     * loadAuctionData. The other callbacks are left to the list views that also receive this
     * listener.
     */
    public interface OnPageEventListener {
        void onBindItem(@NonNull LiveShoppingItemDate shoppingItemDate);

        void onClickItem(@NonNull LiveShoppingItemDate shoppingItemDate);

        void onShopActionClick(@NonNull LiveShoppingItemDate shoppingItemDate);

        void onAuctionClick(LiveShoppingItemDate shoppingItemDate, String userId);

        void auctionCountDown();

        void addCountDownTimer(CountDownTimer countDownTimer);

        void removeCountDownTimer(CountDownTimer countDownTimer);

        void onClickClose();

        void onClickCouponEntrance(int dataSize);

        void onClickReplay(LiveShoppingItemDate shoppingItemDate, GoodsListModel goodsListModel);

        void onShowAskexplain(LiveShoppingItemDate item, GoodsListModel goodsListModel, int position);

        void onClickAskexplain(LiveShoppingItemDate item, GoodsListModel goodsListModel, int position);

        void onBindCouponItem(LiveCouponItemInfo model);

        void onClickItemReceiveBtn(int position, LiveCouponItemInfo model);

        void onClickCardVoucher();

        void loadDataAction();

        void loadAuctionData();

        void onClickOrderEntrance(GoodsListModel goodsListModel);

        void onShowOrderEntrance(GoodsListModel goodsListModel);
    }

    /**
     * Only stores its inputs. No layout is inflated until getRootView or getLandscapeContentView
     * runs.
     */
    public LiveShoppingListPage(Store<LiveState> store, Context context, Boolean isReplaying) {
        this.mIsReplaying = isReplaying;
        this.mStore = store;
        mContext = context;
        onCreateView(mContext);
    }

    /**
     * Returns whatever portrait root was last built, without inflating anything.
     */
    public View onCreateView(Context context) {
        mContext = context;
        return mRootView;
    }

    /**
     * Inflates a fresh portrait layout on every call, rebuilding the pager, pages and tabs, and
     * then returns it.
     */
    public LinearLayout getRootView() {
        initViews(mContext);
        return mRootView;
    }

    /**
     * Landscape counterpart of initViews. It inflates a fresh landscape layout, wires the same
     * title, divider and order entrance, and builds the pager inside that layout.
     */
    public View getLandscapeContentView() {
        isLand = true;
        LinearLayout mLandRootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.liveshow_goods_landscape_view, null);
        this.mLandRootView = mLandRootView;
        SkinUtils.setBackgroundResource(mLandRootView, R.drawable.liveshow_list_title_bar_land_bg);
        mTitle = mLandRootView.findViewById(R.id.live_shopping_list_bar_title);
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51);
        mTitleBarDivider = mLandRootView.findViewById(R.id.live_shopping_list_bar_divider);
        SkinUtils.setBackgroundColor(mTitleBarDivider, R.color.liveshow_alc56);
        mTitleBarDivider.setVisibility(View.GONE);
        mOrderEntrance = mLandRootView.findViewById(R.id.live_shopping_list_order_entrance);
        mOrderEntranceIcon = mLandRootView.findViewById(R.id.live_shopping_list_order_entrance_icon);
        mOrderEntranceTv = mLandRootView.findViewById(R.id.live_shopping_list_order_entrance_tv);

        SkinUtils.setImageResource(mOrderEntranceIcon, R.drawable.liveshow_order_entrance_icon);
        SkinUtils.setViewTextColor(mOrderEntranceTv, R.color.liveshow_alc51);

        // Passes the last goods model, which stays null until setResult has accepted one.
        mOrderEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickOrderEntrance(mGoodsListModel);
                }
            }
        });
        initLandPager(mContext, mLandRootView);
        return mLandRootView;
    }

    @Override
    public void onEmptyClick(View v) {
        if (mOnPageEventListener != null) {
            mOnPageEventListener.loadDataAction();
        }
    }

    @Override
    public void onErrorClick(View v) {
        if (mOnPageEventListener != null) {
            mOnPageEventListener.loadDataAction();
        }
    }

    /**
     * Sets isLand to false before anything else, so that a later setResult searches this portrait
     * root.
     */
    public void initViews(Context context) {
        isLand = false;
        LinearLayout mRootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.liveshow_goods_list_health, null);
        this.mRootView = mRootView;
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_list_title_bar_bg);
        mTitle = mRootView.findViewById(R.id.live_shopping_list_bar_title);
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51);
        mTitleBarDivider = mRootView.findViewById(R.id.live_shopping_list_bar_divider);
        SkinUtils.setBackgroundColor(mTitleBarDivider, R.color.liveshow_alc56);
        mTitleBarDivider.setVisibility(View.GONE);
        mOrderEntrance = mRootView.findViewById(R.id.live_shopping_list_order_entrance);
        mOrderEntranceIcon = mRootView.findViewById(R.id.live_shopping_list_order_entrance_icon);
        mOrderEntranceTv = mRootView.findViewById(R.id.live_shopping_list_order_entrance_tv);
        SkinUtils.setImageResource(mOrderEntranceIcon, R.drawable.liveshow_order_entrance_icon);
        SkinUtils.setViewTextColor(mOrderEntranceTv, R.color.liveshow_alc51);

        mOrderEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickOrderEntrance(mGoodsListModel);
                }
            }
        });
        // Builds the pager last, because it looks up the pager and tab row inside the mRootView
        // assigned above.
        initPager(context);
    }

    /**
     * Resets the pager to one goods page with one tab. Health pages from setResult and the auction
     * page from setAuctionResult are appended after it.
     */
    private void initPager(Context context) {
        mViewPager = (NoScrollViewPager) mRootView.findViewById(R.id.live_shopping_list_viewpager);
        tabsContainer = (LinearLayout) mRootView.findViewById(R.id.live_shopping_list_tabs);
        // The adapter is created over mViews before the list is cleared and refilled, so it sees
        // the new contents.
        pagerAdapter = new LiveGoodsViewPagerAdapter(mViews);

        normalGoodsView = new LiveShoppingListView(mStore, context, mIsReplaying, false);
        mViews.clear();
        mViews.add(normalGoodsView.getRootView());

        LiveGoodsListPagerTabView tab = new LiveGoodsListPagerTabView(context);
        tab.updateData("商品");
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time because pages can be appended or the
                // list cleared after this tab is made.
                int index = mViews.indexOf(normalGoodsView.getRootView());
                mViewPager.setCurrentItem(index);
            }
        });
        tabsContainer.removeAllViews();
        tabsContainer.addView(tab);
        tabViews.clear();
        tabViews.add(tab);

        mViewPager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                // A page position past the last tab has no tab to highlight, so nothing is
                // selected or logged for it.
                if (index > tabViews.size() - 1) {
                    return;
                }
                for (int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).unSelectedTab();
                }
                tabViews.get(index).selectedTab();
                // Passes false to mark a tab selection. setResult and setAuctionResult pass true
                // to mark the panel being shown.
                logEvent(index, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting item 0 on a fresh pager does not trigger onPageSelected, so the first tab is
        // highlighted by hand.
        mViewPager.setCurrentItem(0);
        tabViews.get(0).selectedTab();
    }

    /**
     * Does the same as initPager, but inside the given landscape root and with a landscape goods
     * list view.
     */
    private void initLandPager(Context context, ViewGroup viewGroup) {
        mViewPager = (NoScrollViewPager) viewGroup.findViewById(R.id.live_shopping_list_viewpager);
        tabsContainer = (LinearLayout) viewGroup.findViewById(R.id.live_shopping_list_tabs);
        pagerAdapter = new LiveGoodsViewPagerAdapter(mViews);

        normalGoodsView = new LiveShoppingListView(mStore, context, mIsReplaying, true);
        mViews.clear();
        mViews.add(normalGoodsView.getRootView());

        LiveGoodsListPagerTabView tab = new LiveGoodsListPagerTabView(context);
        tab.updateData("商品");
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mViews.indexOf(normalGoodsView.getRootView());
                mViewPager.setCurrentItem(index);
                // Unlike the portrait tab, tapping the landscape goods tab also asks the host to
                // reload the goods.
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.loadDataAction();
                }
            }
        });
        tabsContainer.removeAllViews();
        tabsContainer.addView(tab);
        tabViews.clear();
        tabViews.add(tab);

        mViewPager.setAdapter(pagerAdapter);

        pagerAdapter.notifyDataSetChanged();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int index) {
                if (index > tabViews.size() - 1) {
                    return;
                }
                for (int i = 0; i < tabViews.size(); i++) {
                    tabViews.get(i).unSelectedTab();
                }
                tabViews.get(index).selectedTab();
                logEvent(index, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager.setCurrentItem(0);
        tabViews.get(0).selectedTab();
    }

    /**
     * Requires normalGoodsView to exist, so getRootView or getLandscapeContentView must have run
     * first. An auction page built earlier keeps the listener it was given when created.
     */
    public void setOnPageEventListener(OnPageEventListener onPageEventListener) {
        mOnPageEventListener = onPageEventListener;
        normalGoodsView.setOnPageEventListener(onPageEventListener);
    }

    /**
     * Drops the listener so later clicks and load requests reach nothing here. Pages and tabs are
     * kept.
     */
    public void onDestroy() {
        mOnPageEventListener = null;
        mIndex = 0;
    }

    public void setResult(GoodsListModel goodsListModel) {
        // The goods page receives every model, including null, before the guard. The rest of the
        // panel changes only for a model with an item list.
        normalGoodsView.setResult(goodsListModel);
        if (goodsListModel == null || goodsListModel.getShoppingItemList() == null) {
            return;
        }
        mGoodsListModel = goodsListModel;
        // The order entrance shows only when the model carries an order-center scheme, and
        // onShowOrderEntrance fires only in that case. initHealth may hide it again further down.
        if(TextUtils.isEmpty(goodsListModel.getOrderCenterScheme())) {
            if (mOrderEntrance != null) {
                mOrderEntrance.setVisibility(View.GONE);
            }
        } else {
            if (mOrderEntrance != null) {
                mOrderEntrance.setVisibility(View.VISIBLE);
            }
            if (mOnPageEventListener != null) {
                mOnPageEventListener.onShowOrderEntrance(mGoodsListModel);
            }
        }
        if (mTitleBarDivider != null) {
            mTitleBarDivider.setVisibility(View.GONE);
        }
        mIndex = goodsListModel.getIndex();
        String titleTemplate = mContext.getResources().getString(R.string.liveshow_goods_list_title_bar);
        // The title shows the model's total. For example, a total of 12 fills the template's
        // argument with 12.
        String title = String.format(titleTemplate, goodsListModel.getTotal());
        if (mTitle != null) {
            mTitle.setText(title);
        }
        // Health pages are added to whichever root was built last, as recorded by isLand.
        initHealth(isLand?mLandRootView:mRootView);
        if (mViewPager != null) {
            // Reports the tab currently on screen, with isShow true.
            this.logEvent(mViewPager.getCurrentItem(), true);
        }
    }

    /**
     * Health bar data read from the live bean; it stays null until initHealth passes its guard.
     */
    private LiveFuncSwitchInfo.BottomBarHealth.BottomBarHealthData healthInfo;
    private ViewGroup mHealthOrderEntrance;
    private ImageView mHealthOrderEntranceIcon;
    private TextView mHealthOrderEntranceTv;

    /**
     * Does nothing unless the store, its state and its live bean exist and the live bean has the
     * health bottom bar open. Otherwise it restyles the panel and rebuilds its page list.
     */
    private void initHealth(LinearLayout rootView) {
        if (mStore == null || mStore.getState() == null || mStore.getState().getLiveBean() == null || !mStore.getState().getLiveBean().isHealthBottomBarOpen()) {
            return;
        }

        healthInfo = mStore.getState().getLiveBean().getHealthBottomBarInfo();

        // Shows the health title bar in place of the plain title, and swaps the normal order
        // entrance for the health one.
        RelativeLayout titleBarHealth = (RelativeLayout) rootView.findViewById(R.id.live_shopping_list_title);
        titleBarHealth.setVisibility(View.VISIBLE);
        SkinUtils.setBackgroundResource(titleBarHealth,R.drawable.liveshow_good_list_health_top_bg);
        ImageView titleImg = (ImageView) rootView.findViewById(R.id.live_shopping_list_title_img);
        SkinUtils.setImageResource(titleImg,R.drawable.liveshow_goods_list_health_top_img);
        SkinUtils.setBackgroundColor(tabsContainer , R.color.liveshow_alc50);
        if (mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
        if (tabsContainer != null) {
            tabsContainer.setVisibility(View.VISIBLE);
        }
        if (mOrderEntrance != null) {
            mOrderEntrance.setVisibility(View.GONE);
        }
        mHealthOrderEntrance = (ViewGroup) rootView.findViewById(R.id.live_shopping_list_order_health_entrance);
        mHealthOrderEntranceIcon = (ImageView) rootView.findViewById(R.id.live_shopping_list_order_entrance_health_icon);
        mHealthOrderEntranceTv = (TextView) rootView.findViewById(R.id.live_shopping_list_order_entrance_health_tv);

        SkinUtils.setImageResource(mHealthOrderEntranceIcon, R.drawable.liveshow_order_entrance_icon);
        SkinUtils.setViewTextColor(mHealthOrderEntranceTv, R.color.liveshow_alc51);

        mHealthOrderEntrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickOrderEntrance(mGoodsListModel);
                }
            }
        });

        mHealthOrderEntrance.setVisibility(View.VISIBLE);
        if(healthInfo != null) {
            // With the shop closed, every page and tab is dropped, the goods page included, so
            // only the health pages below remain.
            if(!healthInfo.isShopOpen) {
                mViews.clear();
                if (tabsContainer != null) {
                    tabsContainer.removeAllViews();
                }
                tabViews.clear();
            }
        }
        // The contains check stops repeated setResult calls from adding a second register page.
        // After the list is cleared above, the check passes again and the page is rebuilt.
        if(healthInfo != null && healthInfo.isRegisterNumberOpen && !mViews.contains(registerNumberView)) {
            registerNumberView = new CommonWebView(mContext);
            registerNumberView.loadUrl(healthInfo.registerNumberInfo.itemUri);
            mViews.add(registerNumberView);
            LiveGoodsListPagerTabView tab = new LiveGoodsListPagerTabView(mContext);
            tab.updateData(healthInfo.registerNumberInfo.itemName);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mViews.indexOf(registerNumberView);
                    mViewPager.setCurrentItem(index);
                }
            });

            if (tabsContainer != null) {
                tabsContainer.addView(tab);
            }
            tabViews.add(tab);
        }
        // Same rule as the register page: added once, and rebuilt only after the list has been
        // cleared.
        if(healthInfo != null && healthInfo.isVaccinesOpen && !mViews.contains(vaccinesView)) {
            vaccinesView = new CommonWebView(mContext);
            vaccinesView.loadUrl(healthInfo.vaccinesInfo.itemUri);
            mViews.add(vaccinesView);
            LiveGoodsListPagerTabView tab = new LiveGoodsListPagerTabView(mContext);
            tab.updateData(healthInfo.vaccinesInfo.itemName);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = mViews.indexOf(vaccinesView);
                    mViewPager.setCurrentItem(index);
                }
            });
            if (tabsContainer != null) {
                tabsContainer.addView(tab);
            }
            tabViews.add(tab);
        }
        // Re-sets the adapter so the pager picks up the rebuilt list.
        pagerAdapter.setData(mViews);
        mViewPager.setAdapter(pagerAdapter);
        // Swiping is turned off, so tabs are the only way to change pages.
        mViewPager.setSlidingEnable(false);
        pagerAdapter.notifyDataSetChanged();
        // 切换默认tab
        if(healthInfo != null &&  mGoodsListModel.getTotal() == 0 && healthInfo.isShopOpen && tabViews.size()>=2){
            // When the shop is open, the model has no goods and there are at least two tabs, the
            // second tab opens first. For tabs goods and register at positions 0 and 1, the
            // register page is shown.
            mViewPager.setCurrentItem(TAB_NEXT);
            tabViews.get(TAB_NEXT).selectedTab();
        }else if(tabViews.size() > 0){
            // Otherwise the first tab is used: the goods page when the shop is open, or the first
            // health page when it is closed.
            mViewPager.setCurrentItem(TAB_NORMAL);
            tabViews.get(TAB_NORMAL).selectedTab();
        }


    }

    /**
     * Counts the items actually held, not the models' totals. A goods list of 3 and an auction
     * list of 2 give 5, and a null model or null list adds 0.
     */
    public int getGoodsTotal() {
        int total = 0;
        if (mGoodsListModel != null && mGoodsListModel.getShoppingItemList() != null) {
            total += mGoodsListModel.getShoppingItemList().size();
        }
        if (mAuctionListModel != null && mAuctionListModel.getShoppingItemList() != null) {
            total += mAuctionListModel.getShoppingItemList().size();
        }
        return total;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * An empty or null auction result restores the plain title and hides the tab row. Existing
     * pages are left in place.
     */
    public void setAuctionResult(GoodsListModel goodsListModel) {
        mAuctionListModel = goodsListModel;
        if (goodsListModel == null || goodsListModel.getShoppingItemList() == null || goodsListModel.getShoppingItemList().size() == 0) {
            if (mTitle != null) {
                mTitle.setVisibility(View.VISIBLE);
            }
            if (tabsContainer != null) {
                tabsContainer.setVisibility(View.GONE);
            }
            return;
        }
        boolean liveAuction = false;
        // liveAuction becomes true if any item is in the auction-in-progress state.
        for (int i = 0; i < mAuctionListModel.getShoppingItemList().size(); i++) {
            LiveShoppingItemDate auctionItemDate = goodsListModel.getShoppingItemList().get(i);
            if (auctionItemDate.auctionStatus == LiveShoppingItemDate.AUCTION_STATUS_DOING) {
                liveAuction = true;
            }
        }
        if (mTitle != null) {
            mTitle.setVisibility(View.GONE);
        }
        if (tabsContainer != null) {
            tabsContainer.setVisibility(View.VISIBLE);
        }
        // The auction page and its tab are added once, after any pages already present. Later
        // calls just refresh auctionGoodsView.
        if (auctionGoodsView == null || !mViews.contains(auctionGoodsView.getRootView())) {
            auctionGoodsView = new LiveShoppingAuctionListView(mContext, isLand);
            // The listener is handed over only here, so a listener set later does not reach this
            // page.
            auctionGoodsView.setOnPageEventListener(mOnPageEventListener);
            mViews.add(auctionGoodsView.getRootView());

            LiveGoodsListPagerTabView tab = new LiveGoodsListPagerTabView(mContext);
            tab.updateData("拍卖");
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the auction tab while it is already shown does nothing, so it does
                    // not trigger a second auction load.
                    if (isAuctionTab()) {
                        return;
                    }
                    int index = getAuctionIndex();
                    mViewPager.setCurrentItem(index);
                    if (mOnPageEventListener != null) {
                        mOnPageEventListener.loadAuctionData();
                    }
                }
            });
            if (tabsContainer != null) {
                tabsContainer.addView(tab);
            }
            tabViews.add(tab);
            pagerAdapter.notifyDataSetChanged();
        }

        auctionGoodsView.setResult(goodsListModel);
        // A running auction pulls the pager onto the auction page. With pages goods and auction,
        // the pager moves to position 1.
        if (liveAuction) {
            if (mViewPager != null && mViewPager.getCurrentItem() != getAuctionIndex()) {
                mViewPager.setCurrentItem(getAuctionIndex());
            }
        }
        if (mViewPager != null) {
            this.logEvent(mViewPager.getCurrentItem(), true);
        }
    }

    public void setAuctionError() {

    }

    /**
     * Returns -1 if the auction page was never built or is no longer in mViews. Pager positions
     * are never negative, so -1 matches no current item.
     */
    private int getAuctionIndex() {
        //如果尚未创建拍卖tab，返回-1
        if (auctionGoodsView == null) {
            return -1;
        }
        View v = auctionGoodsView.getRootView();
        return mViews.indexOf(v);
    }

    /**
     * Checks the auction page first, then register, then vaccines. indexOf gives -1 for an absent
     * or unbuilt page, so those branches match no real position. Any other position counts as the
     * goods tab, reported through the store when the health bar is open and through
     * LiveGoodsCardUbc otherwise.
     */
    private void logEvent(int index, boolean isShow) {
        if (index == getAuctionIndex()) {
            LiveGoodsCardUbc.Companion.reportGoodsPanelTab("paipin", isShow);
        } else if(index == mViews.indexOf(registerNumberView)) {
            mStore.dispatch(new LiveAction.CommonbarUbcAction.ConsultLiveHealthTab("register",isShow));
        } else if(index == mViews.indexOf(vaccinesView)) {
            mStore.dispatch(new LiveAction.CommonbarUbcAction.ConsultLiveHealthTab("vaccines",isShow));
        } else if (mStore != null && mStore.getState() != null && mStore.getState().getLiveBean() != null && mStore.getState().getLiveBean().isHealthBottomBarOpen()){
            mStore.dispatch(new LiveAction.CommonbarUbcAction.ConsultLiveHealthTab("goods",isShow));
        }else{
            LiveGoodsCardUbc.Companion.reportGoodsPanelTab("shangpin", isShow);
        }
    }

    /**
     * This method and the forwarding methods below need normalGoodsView, which is created by
     * getRootView or getLandscapeContentView.
     */
    public void setCouponResult(LiveCouponListModel couponListModel) {
        normalGoodsView.setCouponResult(couponListModel);
    }

    public void setouponType(int couponType) {
        normalGoodsView.setouponType(couponType);
    }

    public void updateItemStockStatus(int couponId, String id) {
        normalGoodsView.updateItemStockStatus(couponId, id);
    }

    public void updateItemReceiveStatus(int couponId, String id) {
        normalGoodsView.updateItemReceiveStatus(couponId, id);
    }

    public void updateItemAskExplain(int couponId) {
        normalGoodsView.updateItemAskExplain(couponId);
    }

    public void setOnError() {
        normalGoodsView.setOnError();
    }

    /**
     * False when there is no pager, and also when no auction page exists, since getAuctionIndex
     * then returns -1.
     */
    public boolean isAuctionTab() {
        if (mViewPager == null) {
            return false;
        }
        return mViewPager.getCurrentItem() == getAuctionIndex();
    }
}
