/*
 * Builds a live-room shopping panel: a vertical goods list inside a StateLayoutManager that
 * switches between loading, empty, error and content, plus a horizontal strip previewing up to
 * three coupons and a coupon entrance. The constructor stores its inputs and then inflates
 * everything at once, so the store and landscape flag must already be set when views are built.
 * Callers feed goods through setResult, coupons through setCouponResult and failures through
 * setOnError. The empty state appears only when goods and coupons are both known to be empty and
 * the goods adapter holds nothing. Clicks on rows, retry areas and the coupon entrance are
 * forwarded to an OnPageEventListener, and ShopDividerItemDecoration draws a divider after each
 * visible goods row.
 */
package com.baidu.searchbox.live.goods.view;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.live.arch.frame.Store;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo;
import com.baidu.searchbox.live.coupon.data.LiveCouponListModel;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.goods.data.GoodsListModel;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.utils.HorizontalItemDecoration;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.baidu.searchbox.live.view.StateLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class LiveShoppingListView implements StateLayoutManager.OnCommonClickListener {
    private static final String TAG = "LiveShoppingListView";
    /**
     * Selects the landscape background in initViews; the constructor assigns it before
     * onCreateView so that choice sees the caller's value.
     */
    public boolean isLand = false;
    /**
     * Read by initViews to detect an open health bottom bar, and passed to every LiveShoppingView
     * on bind.
     */
    private Store<LiveState> mStore;
    private LinearLayout mRootView;
    private RecyclerView mGoodsList;
    private FrameLayout mGoodsListArea;
    private ShoppingListAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Last goods result that had a non-null item list; setCouponResult checks it for the empty
     * state, and the replay and ask-explain clicks pass it to the listener.
     */
    private GoodsListModel mGoodsListModel;
    private LiveShoppingListPage.OnPageEventListener mOnPageEventListener;
    private StateLayoutManager mStateLayoutManager;
    private Context mContext;
    private View mTitleBarDivider;
    /**
     * Copied from each accepted goods result and reset to 0 by onDestroy.
     */
    private int mIndex;

    private RecyclerView.LayoutManager mCouponLayoutManager;
    private RecyclerView.LayoutManager mCouponLayoutLandManager;
    private ShoppingPreviewCouponAdapter mCouponPreAdapter;
    private RecyclerView mCouponList;
    private ViewGroup mCouponEntrance;
    /**
     * Set through setouponType and reported to the listener when the coupon entrance text is
     * clicked.
     */
    private int mCouponType;
    private ImageView mCouponEntranceIcon;
    private TextView mCouponEntranceTv;
    /**
     * Null until the first setCouponResult; while null, setResult never treats coupons as empty,
     * so the empty state cannot appear before coupons have been reported.
     */
    private LiveCouponListModel mCouponListModel;
    /**
     * Copied onto every goods item just before it is bound.
     */
    private boolean mIsReplaying;
    private static final int HORIZONTAL_ITEM_SPACE = 8;
    /**
     * Caps the preview strip: with five coupons only the first three are shown.
     */
    private static final int MAX_PREVIEW_COUPON_SIZE = 3;

    public int getIndex() {
        return mIndex;
    }

    /**
     * isReplaying is unboxed into a primitive, so it must not be null. Fields are assigned before
     * onCreateView because initViews reads mStore, isLand and mContext.
     */
    public LiveShoppingListView(Store<LiveState> state, Context context, Boolean isReplaying, boolean isLand) {
        mIsReplaying = isReplaying;
        mStore = state;
        this.isLand = isLand;
        mContext = context;
        onCreateView(context);
    }

    public LinearLayout getRootView() {
        return mRootView;
    }

    /**
     * Dropping the listener makes later clicks, retries and bind callbacks do nothing; views and
     * adapter data are kept.
     */
    public void onDestroy() {
        mOnPageEventListener = null;
        mIndex = 0;
    }

    public void initViews(Context context) {
        // Inflated without a parent, so the caller attaches the view obtained from getRootView.
        mRootView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.liveshow_goods_list_normal_view,null);
        // Background priority: an open health bottom bar wins over landscape, and landscape wins
        // over the default portrait background.
        if (mStore != null && mStore.getState() != null && mStore.getState().getLiveBean() != null && mStore.getState().getLiveBean().isHealthBottomBarOpen()) {
            SkinUtils.setBackgroundColor(mRootView,R.color.liveshow_alc50);
        } else if (isLand) {
            SkinUtils.setBackgroundResource(mRootView,R.drawable.liveshow_list_title_bar_land_bg);
        } else {
            SkinUtils.setBackgroundResource(mRootView,R.drawable.liveshow_list_title_bar_bg);
        }

        mTitleBarDivider = mRootView.findViewById(R.id.live_shopping_list_bar_divider);
        SkinUtils.setBackgroundColor(mTitleBarDivider,R.color.liveshow_alc56);
        // Starts hidden; setResult and setCouponResult hide it again on every accepted result.
        mTitleBarDivider.setVisibility(View.GONE);
        mCouponEntrance = mRootView.findViewById(R.id.live_shopping_list_coupon_entrance);
        mCouponEntranceIcon = mRootView.findViewById(R.id.live_shopping_list_coupon_entrance_icon);
        mCouponEntranceTv = mRootView.findViewById(R.id.live_shopping_list_coupon_entrance_tv);
        SkinUtils.setImageResource(mCouponEntranceIcon, R.drawable.liveshow_coupon_enter_icon);
        SkinUtils.setViewTextColor(mCouponEntranceTv, R.color.liveshow_alc86);
        // The click first reports the current coupon type and then asks the page to close, in that
        // order, and only when a listener is set.
        mCouponEntranceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPageEventListener != null) {
                    mOnPageEventListener.onClickCouponEntrance(mCouponType);
                    mOnPageEventListener.onClickClose();
                }
            }
        });

        mGoodsListArea = mRootView.findViewById(R.id.live_shopping_list_show_area);
        // The goods list is built in code rather than from the layout so it can be injected as the
        // content of the StateLayoutManager. That manager's root view is what gets added to the
        // show area.
        mGoodsList = new RecyclerView(context);
        initRecyclerViewInner();
        mStateLayoutManager = new StateLayoutManager(mContext);
        mStateLayoutManager.injectContent(mGoodsList);
        mStateLayoutManager.setAutoNight(true);
        mStateLayoutManager.setOnClickLister(this);
        // The panel stays in the loading state until a result or an error arrives.
        mStateLayoutManager.showLoading();
        mGoodsListArea.addView(mStateLayoutManager.getRootView());
        // The empty view is inflated separately and handed to the state manager, which shows it
        // from showEmpty.
        View emptyView = LayoutInflater.from(context).inflate(R.layout.liveshow_goods_empty_view,null);
        TextView emptyTextView = emptyView.findViewById(R.id.live_shopping_list_empty_text);
        SkinUtils.setViewTextColor(emptyTextView,R.color.liveshow_alc54);
        mStateLayoutManager.setEmptyView(emptyView);

        mCouponList =  (RecyclerView) mRootView.findViewById(R.id.recycle_preview_coupon);
        initCouponPreviewRecycler();
    }

    private void initCouponPreviewRecycler() {
        // The manager is created once and reused. The decoration and a fresh adapter are added on
        // each call, and the call comes from initViews.
        if(mCouponLayoutManager == null) {
            mCouponLayoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager) mCouponLayoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        if (mCouponList != null) {
            mCouponList.setLayoutManager(mCouponLayoutManager);
            mCouponList.addItemDecoration(new HorizontalItemDecoration(HORIZONTAL_ITEM_SPACE, mContext));
            mCouponPreAdapter = new ShoppingPreviewCouponAdapter();
            mCouponList.setAdapter( mCouponPreAdapter);
        }
    }



    /**
     * Also called by the constructor. Calling it again re-inflates the whole panel and creates new
     * adapters, so any previously set data is no longer shown.
     */
    public View onCreateView(Context context) {
        mContext = context;
        initViews(context);
        return mRootView;
    }

    /**
     * Sets up the goods list: vertical layout, a skinned divider after each row, 15 dp side
     * padding and a new ShoppingListAdapter.
     */
    private void initRecyclerViewInner() {
        if(mLayoutManager == null){
            mLayoutManager = new LinearLayoutManager(mContext);
            ((LinearLayoutManager)mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        }
        mGoodsList.setLayoutManager(mLayoutManager);
        ShopDividerItemDecoration dividerItemDecoration = new ShopDividerItemDecoration(mContext,ShopDividerItemDecoration.VERTICAL);
        // The skinned drawable is preferred; the plain resource is used only when the skin lookup
        // returns null.
        Drawable drawable = SkinUtils.getDrawable(mContext.getResources(), R.drawable.liveshow_goods_list_divider);
        if(drawable != null) {
            dividerItemDecoration.setDrawable(drawable);
        }else{
            dividerItemDecoration.setDrawable(mContext.getResources().getDrawable(R.drawable.liveshow_goods_list_divider));
        }
        mGoodsList.addItemDecoration(dividerItemDecoration);
        int margin = DeviceUtil.ScreenInfo.dp2px(mContext, 15.0f);
        // With the RecyclerView's default clip-to-padding behavior, this padding also limits how
        // wide the dividers are drawn.
        mGoodsList.setPadding(margin, 0, margin, 0);

        mAdapter = new ShoppingListAdapter();
        mGoodsList.setAdapter(mAdapter);
    }

    @Override
    public void onErrorClick(View view) {
        if(mOnPageEventListener != null){
            mOnPageEventListener.loadDataAction();
        }
    }

    @Override
    public void onEmptyClick(View view) {
        if(mOnPageEventListener != null){
            mOnPageEventListener.loadDataAction();
        }
    }

    /**
     * A null bean or a null item list is ignored and no state changes. Otherwise the bean is
     * stored, and the rows are replaced or the empty state is shown.
     */
    public void setResult(GoodsListModel bean){

        if (bean == null) {
            return;
        }
        if(bean.getShoppingItemList() == null){
            return;
        }
        mGoodsListModel = bean;
        if(mTitleBarDivider != null){
            mTitleBarDivider.setVisibility(View.GONE);
        }
        mIndex = bean.getIndex();

        // Captured before the data is replaced, so it tells whether this is the first fill of the
        // adapter.
        final int c = mAdapter.getItemCount();

        // Requires a stored coupon model: with goods empty but no coupon result yet, the code
        // falls through and shows an empty content list.
        if(bean.getShoppingItemList().isEmpty() &&
                mCouponListModel != null && mCouponListModel.getCoupon_list().isEmpty()){
            if (c == 0) {
                mStateLayoutManager.showEmpty();
            }
            return;
        }

        // Stays 0 when no item is being introduced or in a flash sale, so the list starts at the
        // top.
        int index = 0;
        List<LiveShoppingItemDate> shoppingItemListAll = bean.getShoppingItemList();

        // scroll to the first item being introduced or in a flash sale
        for (int i = 0; i < shoppingItemListAll.size(); i++) {
            LiveShoppingItemDate liveShoppingItemDate = null;
            if (shoppingItemListAll.get(i) != null) {
                liveShoppingItemDate = shoppingItemListAll.get(i);
                if (liveShoppingItemDate.isIntroduceStatus() ||
                        liveShoppingItemDate.flashStatus == LiveShoppingItemDate.FLASH_STATUS_DOING) {
                    index = i;
                    break;
                }
            }
        }

        // showContent runs only when the manager reports a show type other than 0.
        if (mStateLayoutManager.getShowType() != 0) {
            mStateLayoutManager.showContent();
        }

        // Scrolling happens only on the first fill. If item 4 is being introduced, the first
        // result scrolls to row 4, while later refreshes keep the user's scroll position.
        if (c == 0) {
            mAdapter.setData(shoppingItemListAll);
            mAdapter.notifyDataSetChanged();
            mGoodsList.scrollToPosition(index);
        } else {
            mAdapter.setData(shoppingItemListAll);
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Stores the coupon list and, when it has entries, shows the entrance and feeds the preview
     * strip. The empty state is decided from the goods model stored by setResult.
     */
    public void setCouponResult(LiveCouponListModel bean){
        if (bean == null) {
            return;
        }
        // An empty coupon list is stored and then returns early. Any previously shown coupons
        // and the visible entrance stay as they were.
        if(bean.getCoupon_list().isEmpty()){
            mCouponListModel = bean;
            final int c = mAdapter.getItemCount();
            // Empty is shown only when goods have already arrived empty and the goods adapter
            // holds no rows.
            if(bean.getCoupon_list().isEmpty() && mGoodsListModel != null &&
                    mGoodsListModel.getShoppingItemList() != null &&
                    mGoodsListModel.getShoppingItemList().isEmpty() &&
                    c == 0){
                mStateLayoutManager.showEmpty();
            }
            return;
        }
        mCouponListModel = bean;
        if(mTitleBarDivider != null){
            mTitleBarDivider.setVisibility(View.GONE);
        }
        if (mCouponEntrance != null) {
            // Only reached with a non-empty list, so the entrance is made visible; nothing in this
            // class hides it again.
            if (mCouponListModel != null && mCouponListModel.getCoupon_list().size() > 0){
                mCouponEntrance.setVisibility(View.VISIBLE);
                mCouponPreAdapter.setData(mCouponListModel.getCoupon_list());
            }
        }
        final int c = mAdapter.getItemCount();

        if(bean.getCoupon_list().isEmpty() && mGoodsListModel != null &&
                mGoodsListModel.getShoppingItemList() != null && mGoodsListModel.getShoppingItemList().isEmpty()){
            if (c == 0) {
                mStateLayoutManager.showEmpty();
            }
            return;
        }

        // Coupons alone are enough to leave loading or empty and show the content area, even when
        // the goods list is empty.
        if (mStateLayoutManager.getShowType() != 0) {
            mStateLayoutManager.showContent();
        }
    }

    public void setOnError(){
        // The error view is shown only when no goods are displayed; an existing list stays visible
        // after a failed refresh.
        if (mAdapter.getItemCount() == 0) {
            mStateLayoutManager.showError();
        }
    }

    public void setOnPageEventListener(LiveShoppingListPage.OnPageEventListener listener) {
        mOnPageEventListener = listener;
    }

    public void setouponType(int couponType) {
        mCouponType = couponType;
    }

    public void updateItemAskExplain(int position) {
        // Marks the row so its next bind skips the ask-explain report and click wiring.
        mAdapter.updateItemAskExplain(position);
    }

    public void updateItemReceiveStatus(int position, String couponId) {
        // The adapter matches couponId only against its single held coupon.
        mAdapter.updateItemReceiveStatus(position, couponId);
    }

    public void updateItemStockStatus(int position, String couponId) {
        mAdapter.updateItemStockStatus(position, couponId);
    }

    /**
     * Holds a private copy of the goods rows. The coupon slot is kept apart and is not counted in
     * getItemCount.
     */
    public class ShoppingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int ADAPTER_ITEM_SHOPPING = 1;
        public static final int ADAPTER_ITEM_COUPON = 2;
        private final List<LiveShoppingItemDate> mData = new ArrayList<>();
        private final List<LiveCouponItemInfo> mCouponData = new ArrayList<>();
        /**
         * Replaces the contents with a copy without notifying; callers must refresh, as setResult
         * does with notifyDataSetChanged.
         */
        public void setData(List<LiveShoppingItemDate> data) {
            mData.clear();
            if (data != null) {
                mData.addAll(data);
            }
        }

        /**
         * Inserts at row 0 without notifying the RecyclerView.
         */
        public void setDataToTop(LiveShoppingItemDate data) {
            if (data != null) {
                mData.add(0, data);
            }
        }

        /**
         * Keeps at most one coupon: the slot is cleared, and a null argument leaves it empty.
         */
        public void setCouponData(LiveCouponItemInfo data) {
            mCouponData.clear();
            if (data != null) {
                mCouponData.add(data);
            }
        }


        /**
         * position is not read. Only the first held coupon is compared by id; on a match its take
         * status becomes 1 and row 0 is refreshed.
         */
        private void updateItemReceiveStatus(int position, String couponId) {
            if(mCouponData.size() > 0) {
                String id =  mCouponData.get(0).getCouponId();
                if (TextUtils.equals(id,couponId)) {
                    mCouponData.get(0).setCouponTakeStatus(1);
                    notifyItemChanged(0);
                }

            }
        }

        /**
         * Same id match as above, but marks the held coupon as out of stock by setting 0.
         */
        private void updateItemStockStatus(int position, String couponId) {
            if(mCouponData.size() > 0) {
                String id =  mCouponData.get(0).getCouponId();
                if (TextUtils.equals(id,couponId)) {
                    mCouponData.get(0).setInStock(0);
                    notifyItemChanged(0);
                }

            }
        }

        /**
         * Sets the flag to 1 on the shared item object and refreshes that row. The catch swallows
         * a bad index.
         */
        public void updateItemAskExplain(int position) {
            try {
                LiveShoppingItemDate data = mData.get(position);
                data.hasAskExplain = 1;
                mData.set(position, data);
                notifyItemChanged(position);
            } catch (Exception e) {
                // ignore an out-of-range position
            }
        }

        @Override
        public int getItemCount() {
            // Counts goods rows only.
            return mData.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Rows typed ITEM_COUPON report ADAPTER_ITEM_COUPON. onBindViewHolder fills only
            // ADAPTER_ITEM_SHOPPING rows, and onCreateViewHolder builds a LiveShoppingView for
            // either type.
            if (mData.get(position).type == LiveShoppingItemDate.ITEM_COUPON) {
                return ADAPTER_ITEM_COUPON;
            } else {
                return ADAPTER_ITEM_SHOPPING;
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            int type = getItemViewType(position);
            if (type == ADAPTER_ITEM_SHOPPING) {
                View itemView = holder.itemView;
                if (itemView instanceof LiveShoppingView) {
                    LiveShoppingView view = (LiveShoppingView) itemView;
                    LiveShoppingItemDate data = null;
                    if (mData != null) {
                        if (mData.size() > position) {
                            data = mData.get(position);
                        }
                    }
                    if (data != null) {
                        // The replay flag is written onto the item before update so the row view
                        // can read it while rendering.
                        data.mIsReplaying = mIsReplaying;
                        view.update(data, mStore);
                        if(mOnPageEventListener != null){
                            // Fires on every bind, including rebinds after scrolling or
                            // notifyItemChanged, so the listener may see the same item many times.
                            mOnPageEventListener.onBindItem(data);
                        }
                        // Every listener below writes clickArea on the shared item before
                        // forwarding, so the item keeps the area of its most recent click.
                        final LiveShoppingItemDate finalData = data;
                        View.OnClickListener otherAreaListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPageEventListener != null) {
                                    finalData.clickArea = "other_areas";
                                    mOnPageEventListener.onClickItem(finalData);
                                }
                            }
                        };

                        View.OnClickListener actionListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPageEventListener != null) {
                                    finalData.clickArea = "go_buy";
                                    mOnPageEventListener.onShopActionClick(finalData);
                                }
                            }
                        };
                        View.OnClickListener replayListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPageEventListener != null) {
                                    finalData.clickArea = "see_comment";
                                    mOnPageEventListener.onClickReplay(finalData, mGoodsListModel);
                                }
                            }
                        };
                        View.OnClickListener askExplainLister = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPageEventListener != null) {
                                    finalData.clickArea = "ask_explain";
                                    // Passes the bind-time position, which the page can hand back
                                    // to updateItemAskExplain.
                                    mOnPageEventListener.onClickAskexplain(finalData, mGoodsListModel, position);
                                }
                            }
                        };
                        View.OnClickListener imgListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPageEventListener != null) {
                                    finalData.clickArea = "product_Image";
                                    mOnPageEventListener.onClickItem(finalData);
                                }
                            }
                        };
                        View.OnClickListener titleListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mOnPageEventListener != null) {
                                    finalData.clickArea = "title";
                                    mOnPageEventListener.onClickItem(finalData);
                                }
                            }
                        };
                        // Listeners are reattached on each bind so a recycled row always forwards
                        // the item it currently shows.
                        View area = holder.itemView.findViewById(R.id.liveshow_shopping_item_title_area);
                        View action = holder.itemView.findViewById(R.id.liveshow_shopping_item_action);
                        View replay = holder.itemView.findViewById(R.id.liveshow_shopping_item_replay_btn);
                        View img = holder.itemView.findViewById(R.id.liveshow_shopping_item_img);
                        View title = holder.itemView.findViewById(R.id.liveshow_goods_base_title_id);
                        area.setOnClickListener(otherAreaListener);
                        action.setOnClickListener(actionListener);
                        replay.setOnClickListener(replayListener);
                        img.setOnClickListener(imgListener);
                        title.setOnClickListener(titleListener);
                        // Only rows with a flag of 0 report the ask-explain button as shown and
                        // get its click listener.
                        if (data.hasAskExplain == 0) {
                            if (mOnPageEventListener != null) {
                                mOnPageEventListener.onShowAskexplain(data, mGoodsListModel, position);
                            }
                            holder.itemView.findViewById(R.id.liveshow_shopping_item_askexplain_btn).setOnClickListener(askExplainLister);
                        }

                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row view gets the listener current at creation; a later setOnPageEventListener
            // does not reach views already created.
            LiveShoppingView itemView = new LiveShoppingView(parent.getContext());
            itemView.setOnPageEventListener(mOnPageEventListener);
            return new LiveShoppingViewHolder(itemView);
        }


    }

    /**
     * Keyframe fractions are multiples of 1/38, and the duration is 3800 ms, so each step lasts
     * 100 ms. The view rocks 0, 10, 0, -10, 0, 10, 0, -10, 0 degrees over the first 800 ms, then
     * rests for 3000 ms, and the cycle restarts without end.
     */
    private void startShake(View view) {
        ObjectAnimator mTop = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.ROTATION,
                        Keyframe.ofFloat(0f, 0),
                        Keyframe.ofFloat(.026315789f, 10f),
                        Keyframe.ofFloat(.052631578f, 0f),
                        Keyframe.ofFloat(.078947365f, -10f),
                        Keyframe.ofFloat(.105263158f, 0f),
                        Keyframe.ofFloat(.131578948f, 10f),
                        Keyframe.ofFloat(.157894736f, 0f),
                        Keyframe.ofFloat(.184210526f, -10f),
                        Keyframe.ofFloat(.210526316f, 0f),
                        Keyframe.ofFloat(1f, 0f)
                ));
        mTop.setRepeatMode(ValueAnimator.RESTART);
        mTop.setRepeatCount(ValueAnimator.INFINITE);
        mTop.setDuration(3800);
        mTop.start();
    }


    /**
     * A plain holder; the private constructor is reachable from the enclosing class's adapters.
     */
    public static class LiveShoppingViewHolder extends RecyclerView.ViewHolder {
        private LiveShoppingViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class LiveShoppingCouponViewHolder extends RecyclerView.ViewHolder {
        private LiveShoppingCouponViewHolder(View itemView) {
            super(itemView);
        }
    }


    public class ShoppingPreviewCouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The capacity is only an initial size; the list can hold more entries, and the cap is
         * applied in getItemCount.
         */
        private final List<LiveCouponItemInfo> mData = new ArrayList<>(MAX_PREVIEW_COUPON_SIZE);

        private ShoppingPreviewCouponAdapter() {
        }

        /**
         * The list is always cleared, but the RecyclerView is notified only when the new data has
         * entries.
         */
        public void setData(List<LiveCouponItemInfo> data) {
            mData.clear();
            if (data != null && data.size() > 0) {
                mData.addAll(data);
                notifyDataSetChanged();
            }
        }


        @Override
        public int getItemCount() {
            int size = mData.size();
            // For example, 5 held coupons return 3 and 2 return 2.
            return size > MAX_PREVIEW_COUPON_SIZE? MAX_PREVIEW_COUPON_SIZE:size;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            View itemView = holder.itemView;
            if(itemView instanceof LiveShoppingCouponPreview){
                LiveShoppingCouponPreview view = (LiveShoppingCouponPreview) itemView;
                LiveCouponItemInfo data = null;
                if (mData.size() > position) {
                    data = mData.get(position);
                }
                if (data != null) {
                    // Type 2 is formatted as a discount in tenths: 80 gives "8折优惠券" and 85 gives
                    // "8.5折优惠券". Any other type is cash: 20 gives "20元优惠券".
                    int price = data.getCouponSalePrice();
                    String priceString =  Integer.toString(price);
                    if (!TextUtils.isEmpty(priceString)) {
                        // 折扣券
                        if(data.getType() == 2){
                            if (price%10 == 0) {
                               priceString = price/10 + "折优惠券";
                            } else {
                                double priceD = price*1.0/10;
                                // One decimal place, using the default locale's number format.
                                priceString = String.format("%.1f", priceD) + "折优惠券";
                            }
                        } else {
                            // 现金券
                            priceString = priceString  +  "元优惠券";
                        }
                        view.setPrice(priceString);
                    }
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LiveShoppingCouponPreview itemView = new LiveShoppingCouponPreview(parent.getContext());
            return new LiveShoppingCouponViewHolder(itemView);
        }
    }

    /**
     * Item间的分割线
     */
    public static class ShopDividerItemDecoration extends RecyclerView.ItemDecoration {

        private static final String TAG = "DividerItem";

        public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

        public static final int VERTICAL = LinearLayout.VERTICAL;

        /**
         * Reads the theme's listDivider attribute as the default drawable.
         */
        private static final int[] ATTRS = new int[]{
                android.R.attr.listDivider
        };

        private Drawable mDivider;

        private int mOrientation;

        private final Rect mBounds = new Rect();
        /**
         * Default divider will be used
         */
        public ShopDividerItemDecoration(Context context, int orientation) {
            // The TypedArray is recycled right after reading. The default may be null, and then
            // onDraw does nothing until setDrawable supplies one.
            final TypedArray a = context.obtainStyledAttributes(ATTRS);
            mDivider = a.getDrawable(0);
            a.recycle();
            setOrientation(orientation);
        }

        /**
         * Any value other than HORIZONTAL or VERTICAL throws in debug builds and falls back to
         * VERTICAL otherwise.
         */
        public void setOrientation(int orientation) {
            if (orientation != HORIZONTAL && orientation != VERTICAL) {
                if (LiveSdkRuntime.INSTANCE.isDebug()) {
                    throw new IllegalArgumentException(
                            "Invalid orientation. It should be either HORIZONTAL or VERTICAL");
                }
                mOrientation = VERTICAL;
                return;
            }
            mOrientation = orientation;
        }

        /**
         * Sets the {@link Drawable} for this divider.
         *
         * @param drawable Drawable that should be used as a divider.
         */
        public void setDrawable(@NonNull Drawable drawable) {
            if (drawable == null) {
                // 在调试环境下，直接crash
                if (LiveSdkRuntime.INSTANCE.isDebug()) {
                    throw new IllegalArgumentException("Drawable cannot be null.");
                }
                // Outside debug builds, a null drawable is replaced with a transparent one.
                mDivider = new ColorDrawable(Color.TRANSPARENT);
            } else {
                mDivider = drawable;
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // Nothing is drawn without a layout manager or a drawable, so the draw helpers can
            // rely on both.
            if (parent.getLayoutManager() == null || mDivider == null) {
                return;
            }
            if (mOrientation == VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        }

        /**
         * Draws a full-width strip at the bottom of each visible child, inside the space reserved
         * by getItemOffsets. With clip-to-padding on, the strip spans the padded width and is
         * clipped to it.
         */
        private void drawVertical(Canvas canvas, RecyclerView parent) {
            canvas.save();
            final int left;
            final int right;

            if (parent.getClipToPadding()) {
                left = parent.getPaddingLeft();
                right = parent.getWidth() - parent.getPaddingRight();
                canvas.clipRect(left, parent.getPaddingTop(), right,
                        parent.getHeight() - parent.getPaddingBottom());
            } else {
                left = 0;
                right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    parent.getDecoratedBoundsWithMargins(child,mBounds);
                    // translationY is added so dividers follow rows while they animate. For
                    // example, a bounds bottom of 300 with a 2 px divider draws from 298 to 300.
                    final int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                    final int top = bottom - mDivider.getIntrinsicHeight();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
            }
            canvas.restore();
        }

        /**
         * Mirrors drawVertical for horizontal lists, placing a strip of the divider's intrinsic
         * width at each child's right edge.
         */
        private void drawHorizontal(Canvas canvas, RecyclerView parent) {
            canvas.save();
            final int top;
            final int bottom;
            if (parent.getClipToPadding()) {
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
                canvas.clipRect(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), bottom);
            } else {
                top = 0;
                bottom = parent.getHeight();
            }

            final int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View child = parent.getChildAt(i);
                if (child.getVisibility() == View.VISIBLE) {
                    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                    if(layoutManager != null) {
                        // onDraw has already returned when the layout manager is null, so this
                        // branch is taken whenever drawing reaches here.
                        layoutManager.getDecoratedBoundsWithMargins(child, mBounds);
                    }
                    final int right = mBounds.right + Math.round(child.getTranslationX());
                    final int left = right - mDivider.getIntrinsicWidth();
                    mDivider.setBounds(left, top, right, bottom);
                    mDivider.draw(canvas);
                }
            }
            canvas.restore();
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // With no drawable, no space is reserved.
            if (mDivider == null) {
                outRect.set(0, 0, 0, 0);
                return;
            }
            if (mOrientation == VERTICAL) {
                // Space is reserved after every item, including the last, matching onDraw, which
                // draws a divider for every visible child.
                outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
            }
        }
    }

}
