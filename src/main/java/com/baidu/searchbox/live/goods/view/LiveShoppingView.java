/*
 * Displays one goods row in a live-stream shopping list. Construction inflates the row layout,
 * looks up its child views and applies skinned colors, backgrounds and a rounded placeholder for
 * the product image. update then binds one item: its fields, the explaining animation, the replay
 * or ask-explain button, a stock progress bar with a countdown, and a title with an icon in front.
 * Each update cancels the previous countdown and unregisters it from the page listener before it
 * may start a new one, so setOnPageEventListener should be called before update for timers to be
 * tracked. A show report is sent at most once per item, guarded by the item's hasReportShow flag.
 */
package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.baidu.live.arch.ServiceLocator;
import com.baidu.live.arch.frame.Store;
import com.baidu.live.utils.TextHelper;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.di.LiveSdkRuntime;
import com.baidu.searchbox.live.frame.LiveState;
import com.baidu.searchbox.live.goods.data.LiveGoodsPopModel;
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.service.ILiveBeanService;
import com.baidu.searchbox.live.utils.DateTimeUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveShoppingView extends RelativeLayout {

    private static final String TAG = "LiveShoppingView";

    private Context mContext;
    private TextView mTitle;
    private SimpleDraweeView mImage;
    private TextView mSource;
    private TextView mOriginPrice;
    private TextView mPrice;
    private TextView mActionName;
    private TextView mIntroduceImg;
    private LottieAnimationView mIntroduceAnimView;
    private TextView mIndex;
    private TextView mCoupon;
    private LinearLayout mLlIntroduceBg;
    private View mReplayArea;
    private View mReplay;

    private View mBuyCountContainer;
    private View mBuyCountBg;
    private View mBuyCountFg;
    private TextView mBuyCountTxt;
    private TextView mBuyCountTime;

    private TextView mAskexplainBtn;
    /**
     * Millisecond value last written to the countdown label. onTick rewrites the label only when
     * the new value is lower, and update resets this field to the full duration each time a timer
     * starts.
     */
    private long lastMillisUntil;
    /**
     * Item bound by the latest update. The timer callbacks, canShowReplay and getSpannaleTitle
     * read it, so they always see the item this row currently shows.
     */
    private LiveShoppingItemDate mItemData;
    private LiveShoppingListPage.OnPageEventListener onPageEventListener;
    /**
     * At most one running timer per row. update cancels it and drops it from the page listener
     * before creating the next one, and it is null between cancellation and the start of a new
     * timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * Desc:闪购商品的不同状态
     */
    public static final int FLASH_STATUS_PENDING = 0; //待抢购
    /**
     * These values are compared with the item's flashStatus in update. END and CANCEL grey out the
     * action and ask-explain buttons. START shows the live stock bar with a countdown. END, CANCEL
     * or any value below PENDING show the ended bar.
     */
    public static final int FLASH_STATUS_START = 1; //开抢状态
    public static final int FLASH_STATUS_END = 2; //抢购结束
    public static final int FLASH_STATUS_CANCEL = 4; //已取消

    /**
     * Every constructor chains down to the three-argument one, so init runs exactly once per
     * instance whichever constructor is used.
     */
    public LiveShoppingView(Context context) {
        this(context, null);
    }

    public LiveShoppingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveShoppingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The 13dp top and 8dp bottom padding are set in code after the super constructor, so they
        // replace any padding given in XML attributes.
        setPadding(0, DeviceUtil.ScreenInfo.dp2px(getContext(), 13f), 0, DeviceUtil.ScreenInfo.dp2px(getContext(), 8f));
        mContext = context;

        // Inflating with this view as root attaches the row layout directly under this
        // RelativeLayout, which is why the findViewById calls below can reach the children.
        LayoutInflater.from(context).inflate(R.layout.liveshow_goods_list_item_layout, this);
        mTitle = findViewById(R.id.liveshow_goods_base_title_id);
        mImage = findViewById(R.id.liveshow_shopping_item_img);
        mSource = findViewById(R.id.liveshow_shopping_item_source);
        mActionName = findViewById(R.id.liveshow_shopping_item_action);
        mOriginPrice = findViewById(R.id.liveshow_shopping_item_origin_price);
        // OR-ing in the strike-through flag keeps the paint's existing flags while drawing the
        // original price crossed out.
        mOriginPrice.getPaint().setFlags(mOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        mPrice = findViewById(R.id.liveshow_shopping_item_price);
        mCoupon = findViewById(R.id.liveshow_shopping_item_coupon);
        mIndex = findViewById(R.id.liveshow_shopping_item_index);
        mLlIntroduceBg = findViewById(R.id.liveshow_ll_shoping_introduce);
        mIntroduceImg = findViewById(R.id.liveshow_shopping_introduce);
        mIntroduceAnimView = findViewById(R.id.liveshow_shoping_introduce_anim);
        mReplayArea = findViewById(R.id.liveshow_shopping_item_replay_area);
        mReplay = findViewById(R.id.liveshow_shopping_item_replay_btn);
        mBuyCountContainer = findViewById(R.id.liveshow_shopping_item_buycount_container);
        mBuyCountBg = findViewById(R.id.liveshow_shopping_item_buycount_bg);
        mBuyCountFg = findViewById(R.id.liveshow_shopping_item_buycount_fg);
        mBuyCountTxt = findViewById(R.id.liveshow_shopping_item_buycount_txt);
        mBuyCountTime = findViewById(R.id.liveshow_shopping_item_buycount_time);
        mAskexplainBtn = findViewById(R.id.liveshow_shopping_item_askexplain_btn);
        // Base styling happens once here. update only switches backgrounds and colors for specific
        // states, and it sets them back on the normal path.
        updateUI();
    }

    /**
     * Applies skinned text colors and backgrounds to the child views, then gives the product image
     * a Fresco hierarchy that shows the placeholder drawable.
     */
    private void updateUI() {
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51);
        SkinUtils.setViewTextColor(mSource, R.color.liveshow_alc54);

        SkinUtils.setViewTextColor(mPrice, R.color.liveshow_alc86);
        SkinUtils.setViewTextColor(mOriginPrice, R.color.liveshow_alc66);

        SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_bg);
        SkinUtils.setViewTextColor(mActionName, R.color.liveshow_alc72);

        SkinUtils.setBackgroundResource(mIndex, R.drawable.liveshow_goods_list_index_bg);
        SkinUtils.setViewTextColor(mIndex, R.color.liveshow_alc85);

        SkinUtils.setBackgroundResource(mCoupon, R.drawable.liveshow_goods_list_coupon_bg);
        SkinUtils.setViewTextColor(mCoupon, R.color.liveshow_alc86);

        SkinUtils.setBackgroundResource(mLlIntroduceBg, R.drawable.liveshow_goods_list_introduce_bg);
        SkinUtils.setViewTextColor(mIntroduceImg, R.color.liveshow_alc86);

        SkinUtils.setViewTextColor(mReplay, R.color.liveshow_alc51);

        SkinUtils.setBackgroundResource(mBuyCountBg, R.drawable.liveshow_goods_list_buycout_bg);
        SkinUtils.setBackgroundResource(mBuyCountFg, R.drawable.liveshow_goods_list_buycout_fg);
        SkinUtils.setViewTextColor(mBuyCountTxt, R.color.liveshow_alc85);
        SkinUtils.setViewTextColor(mBuyCountTime, R.color.liveshow_alc54);

        SkinUtils.setViewTextColor(mAskexplainBtn, R.color.liveshow_alc51);
        SkinUtils.setBackgroundResource(mAskexplainBtn, R.drawable.liveshow_goods_list_item_askexplain_btn_bg);

        Drawable drawable = getResources().getDrawable(R.drawable.liveshow_shopping_list_item_place_holder);
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(mImage.getResources());
        RoundingParams roundingParams = new RoundingParams();
        // The border color comes from the skin and the border is 1 pixel wide. Corners are rounded
        // to 9dp.
        roundingParams.setBorder(SkinUtils.getColor(getResources(), R.color.liveshow_alc58), 1.0f);
        roundingParams.setCornersRadius(DeviceUtil.ScreenInfo.dp2px(getContext(), 9f));
        builder.setRoundingParams(roundingParams);
        builder.setPlaceholderImage(drawable);
        // The placeholder is centered without scaling while the remote image loads.
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER);
        mImage.setHierarchy(builder.build());
    }

    public void setOnPageEventListener(LiveShoppingListPage.OnPageEventListener listener) {
        this.onPageEventListener = listener;
    }

    /**
     * Binds one item into the row. A null item returns early and leaves the previous binding in
     * place, including any running countdown. The store is used only to check that a live bean
     * exists and is not a consult live before the replay or ask-explain button can appear.
     */
    public void update(LiveShoppingItemDate data, Store<LiveState> store) {
        if (data == null) {
            return;
        }
        mItemData = data;

        boolean sourceNullOrEmpty = TextUtils.isEmpty(data.source);
        mSource.setText(mItemData.source);
        // An empty source is made INVISIBLE rather than GONE, so it still holds its place, and its
        // right margin drops to 0 so it adds no gap. A non-empty source gets a 7dp gap.
        mSource.setVisibility(sourceNullOrEmpty ? View.INVISIBLE : View.VISIBLE);
        if (sourceNullOrEmpty) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSource.getLayoutParams();
            lp.rightMargin = 0;
            mSource.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSource.getLayoutParams();
            lp.rightMargin = (int) DeviceUtil.ScreenInfo.dp2px(getContext(), 7f);
            mSource.setLayoutParams(lp);
        }

        mPrice.setText(mItemData.price);

        // Coupon and original price likewise become INVISIBLE when empty, which keeps the row
        // layout stable from item to item.
        if (!TextUtils.isEmpty(mItemData.coupon)) {
            mCoupon.setVisibility(View.VISIBLE);
            mCoupon.setText(mItemData.coupon);
        } else {
            mCoupon.setVisibility(View.INVISIBLE);
        }


        if (!TextUtils.isEmpty(mItemData.originPrice)) {
            mOriginPrice.setVisibility(View.VISIBLE);
            mOriginPrice.setText(mItemData.originPrice);
        } else {
            mOriginPrice.setVisibility(View.INVISIBLE);
        }

        final LiveShoppingItemDate model = mItemData;
        // The action label is chosen in this order: promotionType 5 and 7 each take a fixed string
        // resource, then a flash tag takes a fixed label, and only otherwise is the item's own
        // actionName used.
        if (model.promotionType == 5) {
            mActionName.setText(R.string.liveshow_goodslist_item_go_miaosha);
        } else if (model.promotionType == 7) {
            mActionName.setText(R.string.liveshow_goodslist_item_go_pintuan);
        } else if (TextUtils.equals(model.tag, "flash")) {
            mActionName.setText("去闪购");
        } else {
            mActionName.setText(mItemData.actionName);
        }

        // Flash items that are ended or cancelled get the disabled button background. Every other
        // case resets the normal background, which matters because a reused row keeps the last
        // background set.
        if (mItemData.tag.equals("flash")) {
            if (mItemData.flashStatus == FLASH_STATUS_CANCEL || mItemData.flashStatus == FLASH_STATUS_END) {
                SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_disabled);
            } else {
                SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_bg);
            }
        } else {
            SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_bg);
        }
        mIndex.setVisibility(View.VISIBLE);
        mIndex.setText(String.valueOf(mItemData.index));

        // The attach listener from a previous bind is kept in the view's tag. Removing it first
        // stops a reused row from piling up listeners that would each start an animation.
        if (mIntroduceAnimView.getTag() != null) {
            mIntroduceAnimView.removeOnAttachStateChangeListener((OnAttachStateChangeListener) mIntroduceAnimView.getTag());
        }
        // The explaining badge shows only while the item is being introduced and no replay is
        // playing. Playback starts from onViewAttachedToWindow, so it begins when the view is next
        // attached to a window. If setting or playing the Lottie file throws, the animation view
        // is hidden instead.
        if (mItemData.isIntroduceStatus() && !mItemData.mIsReplaying) {
            mLlIntroduceBg.setVisibility(View.VISIBLE);
            View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    try {
                        mIntroduceAnimView.setVisibility(View.VISIBLE);
                        // Night mode picks a separate animation asset so the badge matches the
                        // skin.
                        if (LiveSdkRuntime.INSTANCE.getLiveContext().isNightMode()) {
                            mIntroduceAnimView.setAnimation("lottie/liveshow_goods_introduce_night_ing.json");
                        } else {
                            mIntroduceAnimView.setAnimation("lottie/liveshow_goods_introduce_ing.json");
                        }
                        mIntroduceAnimView.playAnimation();
                    } catch (Exception e) {
                        mIntroduceAnimView.setVisibility(View.GONE);
                        return;
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {

                }
            };
            mIntroduceAnimView.setTag(listener);
            mIntroduceAnimView.addOnAttachStateChangeListener(listener);

        } else {
            mLlIntroduceBg.setVisibility(View.INVISIBLE);
        }

        // Hidden up front so each branch below only has to turn it on.
        mAskexplainBtn.setVisibility(View.GONE);
        // The replay button takes priority over ask-explain. canShowReplay already requires that
        // the item is not in introduce state, and the store chain must reach a live bean that is
        // not a consult live.
        if (canShowReplay() && store != null
                && store.getState() != null && store.getState().getLiveBean() != null
                && !store.getState().getLiveBean().isConsultLive()) {
            mReplay.setVisibility(View.VISIBLE);
            // The replay case also uses up the single show report, tagged see_comment, so the
            // title report at the end of update is then skipped.
            if (!mItemData.hasReportShow) {
                LiveGoodsCardUbc.Companion.reportGoodsCardShow(mItemData, "see_comment");
                mItemData.hasReportShow = true;
            }
        } else {
            mReplay.setVisibility(View.GONE);
            // 不在讲解中时: 求讲解按钮可见
            if (!mItemData.isIntroduceStatus() && store != null
                    && store.getState() != null && store.getState().getLiveBean() != null
                && !store.getState().getLiveBean().isConsultLive()) {
                mAskexplainBtn.setVisibility(View.VISIBLE);
                // An ended or cancelled flash item is marked as already asked (hasAskExplain = 1),
                // which makes the button unclickable and dims its text and background. Other items
                // follow their own hasAskExplain value, where 1 also means unclickable.
                if(mItemData.tag.equals("flash") && (mItemData.flashStatus == FLASH_STATUS_END || mItemData.flashStatus == FLASH_STATUS_CANCEL)){
                    mItemData.hasAskExplain = 1;
                    mAskexplainBtn.setClickable(false);
                    SkinUtils.setViewTextColor(mAskexplainBtn, R.color.liveshow_alc51_alpha50);
                    SkinUtils.setBackgroundResource(mAskexplainBtn, R.drawable.liveshow_goods_list_item_askexplain_btn_unfocused);
                }else{
                    if (mItemData.hasAskExplain == 1) {
                        mAskexplainBtn.setClickable(false);
                        SkinUtils.setViewTextColor(mAskexplainBtn, R.color.liveshow_alc51_alpha50);
                        SkinUtils.setBackgroundResource(mAskexplainBtn, R.drawable.liveshow_goods_list_item_askexplain_btn_unfocused);
                    } else {
                        mAskexplainBtn.setClickable(true);
                        SkinUtils.setViewTextColor(mAskexplainBtn, R.color.liveshow_alc51);
                        SkinUtils.setBackgroundResource(mAskexplainBtn, R.drawable.liveshow_goods_list_item_askexplain_btn_bg);
                    }
                }


            } else {
                mAskexplainBtn.setVisibility(View.GONE);
            }
        }
        // Cancelling and unregistering the old timer before binding stops a reused row from
        // ticking, or firing onFinish, with a previous item's state.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            if (onPageEventListener != null) {
                onPageEventListener.removeCountDownTimer(countDownTimer);
            }
            countDownTimer = null;
        }
        // The title gets two lines by default and one whenever the stock bar is shown beneath it.
        mTitle.setMaxLines(2);
        // Shows the stock bar with a countdown for promotionType 5 items that have stock and time
        // left. Example: totalStock 100 and remainStock 25 give 75 sold, the text is formatted
        // with 75 and 100, progress is 0.75, and the fill is 0.75 × 148dp = 111dp wide.
        if (mItemData.totalStock > 0 && mItemData.promotionType == 5 && mItemData.remainTime > 0) {
            mTitle.setMaxLines(1);
            mBuyCountContainer.setVisibility(View.VISIBLE);
            String stockInfo = getResources().getString(R.string.liveshow_stock_data);

            String remain = "" + (mItemData.totalStock - mItemData.remainStock);
            String total = "" + mItemData.totalStock;
            String stockData = String.format(stockInfo, remain, total);
            mBuyCountTxt.setText(stockData);
            float progress = ((float) (mItemData.totalStock - mItemData.remainStock)) / ((float) mItemData.totalStock);
            int progressWidth = calculateProgressWidth(progress);
            RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(progressWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            mBuyCountFg.setLayoutParams(progressLp);
            long mRemainTime = mItemData.remainTime;
            if (mRemainTime > 0) {
                // remainTime is in seconds. Multiplied by 1000 it becomes the timer length, which
                // ticks once per second; for example, 90 becomes 90000 ms.
                long counttime = mRemainTime * 1000;
                countDownTimer = new CountDownTimer(counttime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // A value is written only when it is lower than the one already shown, so
                        // a tick carrying a value equal to or above the initial label leaves the
                        // label unchanged.
                        if (millisUntilFinished < lastMillisUntil) {
                            mBuyCountTime.setText(DateTimeUtils.convertMs2Str(millisUntilFinished));
                            lastMillisUntil = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // When time runs out the bar is removed, and the title and action label
                        // fall back to the item's plain text. This drops the icon prefix and the
                        // fixed label that update had set.
                        mBuyCountTime.setVisibility(View.GONE);
                        mBuyCountContainer.setVisibility(View.GONE);
                        mTitle.setMaxLines(2);
                        mTitle.setText(mItemData.title);
                        mActionName.setText(mItemData.actionName);
                        if (onPageEventListener != null) {
                            onPageEventListener.removeCountDownTimer(countDownTimer);
                        }
                    }

                }.start();
                // Registering the timer with the page listener makes it reachable outside this
                // row. onFinish and the next update remove it again.
                if (onPageEventListener != null) {
                    onPageEventListener.addCountDownTimer(countDownTimer);
                }
                // Set after start so that the first onTick compares against the full duration,
                // which is also shown right away below.
                lastMillisUntil = counttime;
                mBuyCountTime.setVisibility(View.VISIBLE);
                mBuyCountTime.setText(DateTimeUtils.convertMs2Str(counttime));
            } else {

                mBuyCountTime.setVisibility(View.GONE);
            }
        }
        else if (mItemData.tag.equals("flash") && mItemData.flashStatus == FLASH_STATUS_START) {  //闪购抢购中的状态下的展示样式
            mTitle.setMaxLines(1);
            mBuyCountContainer.setVisibility(View.VISIBLE);
            String stockInfo = getResources().getString(R.string.liveshow_stock_data);
            String remain = "" + (mItemData.totalStock - mItemData.remainStock);
            String total = "" + mItemData.totalStock;
            String stockData = String.format(stockInfo, remain, total);
            mBuyCountTxt.setText(stockData);

            float progress = ((float) (mItemData.totalStock - mItemData.remainStock)) / ((float) mItemData.totalStock);
            int progressWidth = calculateProgressWidth(progress);
            RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(progressWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            mBuyCountFg.setLayoutParams(progressLp);

            long mRemainTime = mItemData.remainTime;
            if (mRemainTime > 0) {
                long counttime = mRemainTime * 1000;
                countDownTimer = new CountDownTimer(counttime, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (millisUntilFinished < lastMillisUntil) {
                            mBuyCountTime.setText(DateTimeUtils.convertMs2Str(millisUntilFinished));
                            lastMillisUntil = millisUntilFinished;
                        }
                    }

                    @Override
                    public void onFinish() {
                        // The reload and unregister calls happen only when a listener is set.
                        // Without one, nothing happens when the timer ends.
                        if (onPageEventListener != null) {
                            onPageEventListener.loadDataAction();
                            onPageEventListener.removeCountDownTimer(countDownTimer);
                        }
                    }

                }.start();
                if (onPageEventListener != null) {
                    onPageEventListener.addCountDownTimer(countDownTimer);
                }
                lastMillisUntil = counttime;
                mBuyCountTime.setVisibility(View.VISIBLE);
                mBuyCountTime.setText(DateTimeUtils.convertMs2Str(counttime));
            } else {
                mBuyCountTime.setVisibility(View.GONE);
            }
        } else if (mItemData.tag.equals("flash") && (mItemData.flashStatus == FLASH_STATUS_END || mItemData.flashStatus < FLASH_STATUS_PENDING || mItemData.flashStatus == FLASH_STATUS_CANCEL)) {
            mTitle.setMaxLines(1);
            mBuyCountContainer.setVisibility(View.VISIBLE);
            mBuyCountTime.setVisibility(View.GONE);
            mBuyCountTxt.setText("已结束");
            int progressWidth = calculateProgressWidth(1.0f);
            RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(progressWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
            mBuyCountFg.setLayoutParams(progressLp);
        } else {
            mBuyCountTime.setVisibility(View.GONE);
            mBuyCountContainer.setVisibility(View.GONE);
        }

        // The title gets an icon prefix for the two promotion types. A flash tag then overrides
        // whichever title was set, so a flash item's title always carries the flash icon.
        switch (mItemData.promotionType) {
            case LiveGoodsPopModel.TYPE_PROMOTION_SECKILL:
                mTitle.setText(getSpannaleTitle(R.drawable.liveshow_item_miaosha_icon));
                break;
            case LiveGoodsPopModel.TYPE_PROMOTION_GROUP:
                mTitle.setText(getSpannaleTitle(R.drawable.liveshow_item_pintuan_icon));
                break;
            default:
                mTitle.setText(mItemData.title);
                break;
        }

        if (TextUtils.equals(mItemData.tag, "flash")) {
            mTitle.setText(getSpannaleTitle(R.drawable.liveshow_item_flash_icon));
        }

        // Fresco loads the product image from the item's URI and shows the placeholder until it
        // arrives.
        mImage.setImageURI(mItemData.image);

        //上报 title 的展示
        if (!mItemData.hasReportShow) {
            LiveGoodsCardUbc.Companion.reportGoodsCardShow(mItemData, "title");
            mItemData.hasReportShow = true;
        }
    }

    /**
     * 讲解回放开启、商品有回放且不在讲解中时可展示回放
     */
    private boolean canShowReplay() {
        // Replay is offered only when the global live bean service exists with a live bean whose
        // explain replay is open, the item has a replay (hasReplay == 1), and the item is not
        // currently being introduced.
        ILiveBeanService liveBeanService = (ILiveBeanService) ServiceLocator.getGlobalService(ILiveBeanService.class);
        return liveBeanService != null && liveBeanService.getLiveBean() != null && liveBeanService.getLiveBean().isLiveExplainOpen() && mItemData.hasReplay == 1 && !mItemData.isIntroduceStatus();
    }


    /**
     * Maps a 0–1 fraction to a fill width on a 148dp track. Exactly 0 gives 0, so nothing is
     * filled. Any other value is scaled and raised to at least 10dp; for example, 0.05 × 148dp =
     * 7.4dp becomes 10dp, so a small number of sales still shows a visible sliver.
     */
    private int calculateProgressWidth(float progress) {
        int progressWidth = 0;
        if (progress != 0) {
            progressWidth = (int) (progress * DeviceUtil.ScreenInfo.dp2px(getContext(), 148f));
            int minProgressWidth = (int) DeviceUtil.ScreenInfo.dp2px(getContext(), 10f);
            if (progressWidth < minProgressWidth) {
                progressWidth = minProgressWidth;
            }
        } else {
            progressWidth = 0;
        }

        return progressWidth;
    }

    /**
     * Builds the title with an icon in front. The leading '*' is a placeholder character that the
     * image span covering index 0 to 1 draws over. The string is first passed to
     * TextHelper.interceptString with a limit of 20, and then the span is applied.
     */
    private SpannableString getSpannaleTitle(int resources) {
        String title = "* " + mItemData.title;
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        title = TextHelper.interceptString(title, 20);

        Drawable drawable = mContext.getResources().getDrawable(resources);
        // The icon bounds are fixed at 28dp by 13dp, whatever the drawable's own size.
        drawable.setBounds(0, 0, (int) DeviceUtil.ScreenInfo.dp2px(mContext, 28f),
                (int) DeviceUtil.ScreenInfo.dp2px(mContext, 13f));

        CenterAlignImageSpan imageSpan = new CenterAlignImageSpan(drawable);

        SpannableString sb = new SpannableString(title);

        sb.setSpan(imageSpan, 0, 1, 1);

        return sb;
    }
}
