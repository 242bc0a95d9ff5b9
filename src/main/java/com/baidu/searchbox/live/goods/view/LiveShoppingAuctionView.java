/*
 * Binds one auction goods item to a row inflated from its own layout. The constructors end in
 * init, which finds the child views, and updateUI applies skin colours and a rounded image
 * hierarchy once. Each update call fills the texts, wires click listeners that report an area key
 * to the page listener, and picks which status views show from the item's auction status. For an
 * in-progress item it also runs a countdown timer that it registers with the page listener. The
 * show event is reported once per item object. The page listener should be set before update,
 * because timer registration only happens when it is present.
 */
package com.baidu.searchbox.live.goods.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.utils.TextHelper;
import com.baidu.searchbox.live.business.R;
import com.baidu.searchbox.live.goods.ubc.LiveGoodsCardUbc;
import com.baidu.searchbox.live.lib.DeviceUtil;
import com.baidu.searchbox.live.utils.DateTimeUtils;
import com.baidu.searchbox.live.utils.SkinUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveShoppingAuctionView extends RelativeLayout {

    private static final String TAG = "LiveShoppingAuctionView";

    /**
     * Area keys passed with each onAuctionClick call, and one of them with the show report, so the
     * page can tell which part of the row was tapped.
     */
    public static final String AREA_IMG = "product_Image";
    public static final String AREA_TITLE = "title";
    public static final String AREA_PAY = "pay_now";
    public static final String AREA_BIT = "bid_now";
    public static final String AREA_OTHER = "other_areas";

    /**
     * Length limit handed to TextHelper.interceptString when the title is bound.
     */
    private static final int WIDHT = 36;
    private SimpleDraweeView mImage;
    private TextView mTitle;
    private LiveShoppingItemDate mItemData;
    private Context mContext;
    private TextView mSource;
    private View sourceDriver;
    private TextView mActionName;
    private TextView rangePrice;
    private TextView mStartPrice;
    private TextView mIndex;
    private TextView statusFinish;
    private View statusDoing;
    private TextView statusPay;
    private TextView mOwnPrice;
    private TextView endPriceTitle;
    private View endPriceView;
    private TextView mBuyCountTimeDes;
    private TextView mBuyCountTime;
    /**
     * Receives clicks and holds the countdown timers. Every use is null-checked, so with no
     * listener clicks do nothing and timers run unregistered.
     */
    private LiveShoppingListPage.OnPageEventListener onPageEventListener;
    /**
     * Timer for the currently bound item, kept so that binding another item can cancel it.
     */
    private CountDownTimer countDownTimer;
    /**
     * Remaining milliseconds last shown by onTick. A tick redraws the text only when its value is
     * below this one.
     */
    private long lastMillisUntil;

    public LiveShoppingAuctionView(Context context) {
        this(context, null);
    }

    public LiveShoppingAuctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors delegate here, so init runs exactly once per instance.
     */
    public LiveShoppingAuctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Top padding is 13dp and bottom padding is 8dp; the horizontal padding is zero.
        setPadding(0, DeviceUtil.ScreenInfo.dp2px(getContext(), 13f), 0, DeviceUtil.ScreenInfo.dp2px(getContext(), 8f));
        mContext = context;
        // Passing this as the root attaches the inflated children directly to this layout, which
        // is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.liveshow_goods_list_auction_item_layout, this);
        mTitle = findViewById(R.id.liveshow_shopping_auction_item_title);
        mImage = findViewById(R.id.liveshow_shopping_auction_item_img);
        mSource = findViewById(R.id.liveshow_shopping_auction_item_classify);
        sourceDriver = findViewById(R.id.liveshow_shopping_auction_item_classify_driver);
        mActionName = findViewById(R.id.liveshow_shopping_auction_item_go);
        rangePrice = findViewById(R.id.liveshow_shopping_auction_item_range);
        mStartPrice = findViewById(R.id.liveshow_shopping_auction_item_startprice);
        mIndex = findViewById(R.id.liveshow_shopping_auction_item_index);
        statusFinish = findViewById(R.id.liveshow_shopping_auction_item_status_finish);
        statusDoing = findViewById(R.id.liveshow_shopping_auction_item_status_doing);
        statusPay = findViewById(R.id.liveshow_shopping_auction_item_status_pay);
        mOwnPrice = findViewById(R.id.liveshow_shopping_auction_item_end_price);
        endPriceView = findViewById(R.id.liveshow_shopping_auction_item_end);
        endPriceTitle = findViewById(R.id.liveshow_shopping_auction_item_end_title);
        mBuyCountTimeDes = findViewById(R.id.liveshow_shopping_auction_item_status_doing_des);
        mBuyCountTime = findViewById(R.id.liveshow_shopping_auction_item_status_doing_timedown);

        updateUI();
    }

    /**
     * Applies skin colours and backgrounds, then builds the image hierarchy. It does not depend on
     * item data, so init calls it once and update only has to touch what changes per item.
     */
    private void updateUI() {
        SkinUtils.setBackgroundResource(mIndex, R.drawable.liveshow_goods_list_index_bg);
        SkinUtils.setViewTextColor(mIndex, R.color.liveshow_alc85);
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51);
        SkinUtils.setViewTextColor(mSource, R.color.liveshow_alc52);
        SkinUtils.setViewTextColor(mStartPrice, R.color.liveshow_alc52);
        SkinUtils.setViewTextColor(rangePrice, R.color.liveshow_alc52);
        SkinUtils.setViewTextColor(sourceDriver, R.color.liveshow_alc77);
        SkinUtils.setViewTextColor(mBuyCountTimeDes, R.color.liveshow_alc86);
        SkinUtils.setViewTextColor(mBuyCountTime, R.color.liveshow_alc86);
        SkinUtils.setViewTextColor(statusPay, R.color.liveshow_alc86);
        SkinUtils.setViewTextColor(endPriceTitle, R.color.liveshow_alc52);
        SkinUtils.setViewTextColor(statusFinish, R.color.liveshow_alc12);
        SkinUtils.setBackgroundResource(statusFinish, R.drawable.liveshow_goods_auction_list_finsh_bg);
        SkinUtils.setViewTextColor(mActionName, R.color.liveshow_alc50);
        SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_bg);

        // The placeholder shows centred until the URI image loads. The rounding draws a 1px border
        // in the skin colour alc58 with 9dp corners.
        Drawable placeHolder = getResources().getDrawable(R.drawable.liveshow_shopping_list_item_place_holder);
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(mImage.getResources());
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setBorder(SkinUtils.getColor(getResources(), R.color.liveshow_alc58), 1);
        roundingParams.setCornersRadius(DeviceUtil.ScreenInfo.dp2px(getContext(), 9f));
        builder.setRoundingParams(roundingParams);
        builder.setPlaceholderImage(placeHolder);
        builder.setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER);
        mImage.setHierarchy(builder.build());
    }

    public void setOnPageEventListener(LiveShoppingListPage.OnPageEventListener pageEventListener) {
        onPageEventListener = pageEventListener;
    }

    /**
     * Binding entry point; a null item leaves the view as it was. The listeners read mItemData
     * when they fire, not when they are created, so they always report the item bound most
     * recently.
     */
    public void update(final LiveShoppingItemDate itemModel) {
        if (itemModel == null) {
            return;
        }
        // Taps anywhere on the row that no child handles are reported as other_areas.
        setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPageEventListener != null) {
                            onPageEventListener.onAuctionClick(
                                    mItemData, AREA_OTHER);
                        }
                    }
                });

        mItemData = itemModel;
        mBuyCountTimeDes.setText(getResources().getString(R.string.liveshow_in_auction));
        mSource.setText(mItemData.source);
        mStartPrice.setText(
                getResources().getString(R.string.liveshow_auction_list_start_price) + ":" + mItemData.startPrice);
        rangePrice.setText(getResources().getString(R.string.liveshow_auction_list_range_price) + ":" + mItemData.plusPrice);

        mIndex.setVisibility(VISIBLE);
        mIndex.setText(String.valueOf(mItemData.index));
        // The shortened title is written back into the item, so later readers of the item,
        // including the click and report calls, see the cut title.
        mItemData.title = TextHelper.interceptString(mItemData.title, WIDHT);
        mTitle.setText(mItemData.title);
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageEventListener != null) {
                    onPageEventListener.onAuctionClick(
                            mItemData, AREA_TITLE);
                }
            }
        });

        mImage.setImageURI(mItemData.image);
        mImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPageEventListener != null) {
                    onPageEventListener.onAuctionClick(
                            mItemData, AREA_IMG);
                }
            }
        });

        // Resets the action button background on every bind. The in-progress branch swaps it to
        // the disabled drawable when bidding is not allowed, and a reused view would otherwise
        // keep that grey look for the next item.
        SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_bg);
        // UNDO, DONE and CANCLE set visibility inside the switch. DOING is handled after it. For
        // UNDO, every status view is hidden here.
        switch (mItemData.auctionStatus) {
            case LiveShoppingItemDate.AUCTION_STATUS_UNDO: {
                statusDoing.setVisibility(GONE);
                statusPay.setVisibility(GONE);
                statusFinish.setVisibility(GONE);
                mActionName.setVisibility(GONE);
                endPriceView.setVisibility(GONE);
                break;
            }
            case LiveShoppingItemDate.AUCTION_STATUS_DOING: {
                break;
            }
            // Ended auction: the pay button and the "to pay" label show only when payStatus is
            // GO_PAY. Any other pay status shows the finished badge. The end price block is shown
            // in both cases.
            case LiveShoppingItemDate.AUCTION_STATUS_DONE: {
                statusDoing.setVisibility(GONE);
                if (mItemData.payStatus == LiveShoppingItemDate.AUCTION_PAY_STATUS_GO_PAY) {
                    mActionName.setVisibility(VISIBLE);
                    mActionName.setText(getResources().getString(R.string.liveshow_auction_list_to_pay));
                    mActionName.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onPageEventListener != null) {
                                onPageEventListener.onAuctionClick(
                                        mItemData, AREA_PAY);
                            }
                        }
                    });
                    statusPay.setVisibility(VISIBLE);
                    statusPay.setText(getResources().getString(R.string.liveshow_auction_list_will_pay));
                    statusFinish.setVisibility(GONE);

                } else {
                    mActionName.setVisibility(GONE);
                    statusPay.setVisibility(GONE);
                    statusFinish.setVisibility(VISIBLE);
                    statusFinish.setText(getResources().getString(R.string.liveshow_auction_list_end));
                }
                endPriceView.setVisibility(VISIBLE);
                endPriceTitle.setText(getResources().getString(R.string.liveshow_auction_list_end_price));
                mOwnPrice.setText(mItemData.price);
                break;
            }
            // Cancelled auction: only the stop badge shows. A status outside the four cases, such
            // as 3, matches nothing here, so the status views keep whatever the previous binding
            // set.
            case LiveShoppingItemDate.AUCTION_STATUS_CANCLE: {
                statusDoing.setVisibility(GONE);
                statusPay.setVisibility(GONE);
                statusFinish.setVisibility(VISIBLE);
                statusFinish.setText(getResources().getString(R.string.liveshow_auction_stop));
                mActionName.setVisibility(GONE);
                endPriceView.setVisibility(GONE);
                break;

            }
        }

        // In-progress state is applied after the switch. It shows the countdown block, the action
        // button and the current price, and hides the pay and finished labels.
        if (mItemData.auctionStatus == LiveShoppingItemDate.AUCTION_STATUS_DOING) {
            statusDoing.setVisibility(VISIBLE);
            statusPay.setVisibility(GONE);
            statusFinish.setVisibility(GONE);
            mActionName.setVisibility(VISIBLE);
            endPriceView.setVisibility(VISIBLE);
            endPriceTitle.setText(getResources().getString(R.string.liveshow_auction_current));
            mOwnPrice.setText(mItemData.price + "");

            // Bidding is offered only when isOutPrice equals the VALIABLE value 0. Otherwise the
            // button shows the already-bid text, loses its listener and turns to the disabled
            // background.
            if (mItemData.isOutPrice == LiveShoppingItemDate.AUCTION_OUTPRICE_STATUS_VALIABLE) {
                mActionName.setText(getResources().getString(R.string.liveshow_auction_list_out_price));
                mActionName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onPageEventListener != null) {
                            onPageEventListener.onAuctionClick(
                                    mItemData, AREA_BIT);
                        }
                    }
                });

            } else {
                mActionName.setText(getResources().getString(R.string.liveshow_auction_list_aready_out_price));
                mActionName.setOnClickListener(null);
                SkinUtils.setBackgroundResource(mActionName, R.drawable.liveshow_goods_list_action_btn_disabled);
            }

            // The timer of an item bound earlier is cancelled so it no longer writes this view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                if (onPageEventListener != null) {
                    onPageEventListener.removeCountDownTimer(countDownTimer);
                }
                countDownTimer = null;
            }
            // No timer is started when remainTime is zero or negative. In that case the countdown
            // text is not updated on this bind.
            if (mItemData.remainTime > 0) {
                // remainTime is in seconds and the timer works in milliseconds, with one tick per
                // second. For example, 90 gives 90000 ms, the text starts at secToTime(90), and a
                // later tick of 89000 redraws it as secToTime(89).
                long millisInFuture = mItemData.remainTime * 1000;
                countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                    @Override
                    public void onFinish() {
                        // When the timer finishes, it removes itself from the page and tells the
                        // page that an auction countdown has ended.
                        if (onPageEventListener != null) {
                            onPageEventListener.removeCountDownTimer(this);
                            onPageEventListener.auctionCountDown();
                        }
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Ignores a tick that is not below the last value shown, so the text never
                        // steps back or repeats within one countdown.
                        if (millisUntilFinished < lastMillisUntil) {
                            mBuyCountTime.setText(DateTimeUtils.secToTime((int) millisUntilFinished / 1000));
                            lastMillisUntil = millisUntilFinished;
                        }
                    }
                };
                countDownTimer.start();
                if (onPageEventListener != null) {
                    // The page holds the timer so it can manage it. This view cancels it only
                    // when it is rebound.
                    onPageEventListener.addCountDownTimer(countDownTimer);
                }
                // Reset to the full span on each new timer, so that the first tick of the new
                // countdown, which is below it, always redraws.
                lastMillisUntil = millisInFuture;
                mBuyCountTime.setText(DateTimeUtils.secToTime((int) mItemData.remainTime));
            }
        }

        // The flag lives on the item, not on the view, so rebinding the same item object does not
        // report it again, while each freshly parsed item reports once.
        if (!mItemData.hasReportShow) {
            LiveGoodsCardUbc.Companion.reportAuctionGoodsCard(mItemData, AREA_TITLE, true);
            mItemData.hasReportShow = true;
        }
    }
}
