/*
 * Binds one coupon row of a RecyclerView list. setData fills in the amount and unit, title,
 * validity, type tag and shop header from a LiveCouponItemInfo, then picks a state from
 * couponTakeStatus and inStock: claimed with a received seal, out of stock and greyed by
 * notAvailableUI, or open with an action button labelled from couponTaskStatus. Holders are
 * reused, so setData first restores the text colors captured in initView and reapplies the skin
 * colors through updateUI before any state greys the row; that order must be kept. For an open row
 * it reports an action type through onBindItem on every bind. The button's click listener,
 * replaced on each bind, calls the shared OnItemClickListener.
 */
package com.baidu.searchbox.live.coupon.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.coupon.data.LiveCouponItemInfo
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.utils.SkinUtils
import com.facebook.drawee.view.SimpleDraweeView

/**
 * Holds the views of one coupon row; the listener may be null, in which case binds and clicks
 * report to no one.
 */
class LiveCouponItemHolder(
    private val view: View,
    private val mOnItemClickListener: LiveCouponAdapter.OnItemClickListener?
) : RecyclerView.ViewHolder(view) {

    /**
     * Every view below is looked up once in initView, so setData and updateUI must not run before
     * init has finished.
     */
    private lateinit var mRootView: ViewGroup
    private lateinit var mDenomParent: ViewGroup
    private lateinit var mDenomination: TextView
    private lateinit var mYuan: TextView
    private lateinit var mZhe: TextView
    /**
     * The unit label's colors as inflated; setData sets them back because notAvailableUI
     * overwrites them and updateUI does not restore them.
     */
    private lateinit var mYuanTextColors: ColorStateList
    private lateinit var mTitle: TextView
    private lateinit var mSource: TextView
    private lateinit var mDesc: TextView
    private lateinit var mTermValidity: TextView
    private lateinit var mDivider: View
    private lateinit var mOperation: TextView
    /**
     * The action label's colors as inflated, kept for the same reason as mYuanTextColors.
     */
    private lateinit var mOperationTextColors: ColorStateList
    private lateinit var mReceivedSeal: ImageView

    private lateinit var mCouponDesc: TextView // 红包类型标签
    private lateinit var mCouponHeadLayout: RelativeLayout // 红包头
    private lateinit var mCouponShopLogo: SimpleDraweeView // 店铺logo
    private lateinit var mCouponShopName: TextView // 店铺名称

    /**
     * Runs initView from the constructor, so the holder is ready to bind as soon as it is created.
     */
    init {
        initView()
    }

    private fun initView() {
        mRootView = view.findViewById(R.id.live_coupon_list_item_root_container)
        mDenomParent = view.findViewById(R.id.live_coupon_list_item_denomination_rl)
        mDenomination = view.findViewById(R.id.live_coupon_list_item_denomination)
        mYuan = view.findViewById(R.id.live_coupon_list_item_yuan)
        mZhe = view.findViewById(R.id.live_coupon_list_item_zhe)
        mYuanTextColors = mYuan.textColors
        mTitle = view.findViewById(R.id.live_coupon_list_item_title)
        mSource = view.findViewById(R.id.live_coupon_list_item_source)
        mDesc = view.findViewById(R.id.live_coupon_list_item_desc)
        mTermValidity = view.findViewById(R.id.live_coupon_list_item_term_validity)
        mDivider = view.findViewById(R.id.live_coupon_list_item_divider)
        mOperation = view.findViewById(R.id.live_coupon_list_item_operation)
        mOperationTextColors = mOperation.textColors
        mReceivedSeal = view.findViewById(R.id.live_coupon_list_item_received_seal)

        mCouponDesc = view.findViewById(R.id.live_coupon_desc)
        mCouponHeadLayout = view.findViewById(R.id.live_coupon_header)
        mCouponShopLogo = view.findViewById(R.id.live_coupon_shop_logo)
        mCouponShopName = view.findViewById(R.id.live_coupon_shop_name)

        // Applies the skin colors last, because it needs every view above to be found first.
        updateUI()
    }

    /**
     * Greys the row for an out-of-stock coupon. The action label uses a night-mode color when the
     * live context is in night mode. It leaves mZhe, the type tag and the shop name unchanged.
     * setData undoes this on the next bind: the reset block clears the root and divider
     * backgrounds and restores the action and unit colors, and updateUI recolors the other texts.
     */
    private fun notAvailableUI() {
        mRootView.background = itemView.resources.getDrawable(
                R.drawable.liveshow_coupon_list_item_bg_not_available)
        if (LiveSdkRuntime.getLiveContext().isNightMode) {
            mOperation.setTextColor(itemView.resources.getColor(
                    R.color.liveshow_white_transparent20))
        } else {
            mOperation.setTextColor(itemView.resources.getColor(R.color.liveshow_white))
        }
        mDenomination.setTextColor(
                itemView.resources.getColor(R.color.liveshow_coupon_list_item_not_available_text))
        mTitle.setTextColor(
                itemView.resources.getColor(R.color.liveshow_coupon_list_item_not_available_text))
        mYuan.setTextColor(
                itemView.resources.getColor(R.color.liveshow_coupon_list_item_not_available_text))
        mSource.setTextColor(
                itemView.resources.getColor(R.color.liveshow_coupon_list_item_not_available_text))
        mTermValidity.setTextColor(
                itemView.resources.getColor(R.color.liveshow_coupon_list_item_not_available_text))
        mDesc.setTextColor(
                itemView.resources.getColor(R.color.liveshow_coupon_list_item_not_available_text))
        mDivider.background = itemView.resources.getDrawable(
                R.drawable.liveshow_coupon_list_item_divide_not_available_v_bg)
    }

    /**
     * Returns the same view the holder was built with, which is also its itemView.
     */
    fun getView(): View {
        return view
    }

    /**
     * A null item returns at once and leaves whatever the holder showed before. The position is
     * captured by the click listener set near the end.
     */
    fun setData(position: Int, itemInfo: LiveCouponItemInfo?) {
        if (null == itemInfo) {
            return
        }
        mTitle.text = itemInfo.name

        // Type 1 shows the amount as given, with the yuan unit. Any other type is a discount
        // stored in tenths and uses the discount unit, and its title becomes couponRuleDesc
        // instead of name.
        if (itemInfo.type == 1) {
            mYuan.visibility = View.VISIBLE
            mZhe.visibility = View.GONE
            mDenomination.text = itemInfo.couponSalePrice.toString()
        } else {
            mYuan.visibility = View.GONE
            mZhe.visibility = View.VISIBLE
            // A whole number of tenths drops the decimal, so 80 shows "8". Otherwise one decimal
            // place is shown, so 85 shows "8.5", with the separator of the default locale.
            if ((itemInfo.couponSalePrice % 10) == 0) {
                mDenomination.text = (itemInfo.couponSalePrice / 10).toString()
            } else {
                val str = String.format("%.1f", itemInfo.couponSalePrice * 1.0 / 10)
                mDenomination.text = str
            }
            mTitle.text = itemInfo.couponRuleDesc
        }
        // Size is chosen from the digit count of the raw couponSalePrice, not the shown text. 999
        // has 3 characters and gets 29sp; 1000 gets 24sp. A discount of 85 shows "8.5" but counts
        // as 2 characters.
        if (TextUtils.isEmpty(itemInfo.couponSalePrice.toString())
                || itemInfo.couponSalePrice.toString().length < 4) {
            mDenomination.textSize = 29f
        } else {
            mDenomination.textSize = 24f
        }

        mSource.text = itemInfo.couponFrom

        // Use type 1 shows a fixed end time. Use type 2 shows a relative period whose unit is
        // hours, days or months for couponTimeUnit 1, 2 or 3. Any other use type or unit leaves
        // the validity text unchanged.
        if (itemInfo.couponUseType == 1) {
            val time = itemInfo.couponEndTime
            mTermValidity.text = "有效期至：" + time
        } else if (itemInfo.couponUseType == 2) {
            when (itemInfo.couponTimeUnit) {
                1 -> {
                    mTermValidity.text = itemView.resources.getString(
                            R.string.liveshow_coupon_list_item_term_validity_text,
                            itemInfo.couponTimeVal.toString() + "小时")
                }
                2 -> {
                    mTermValidity.text = itemView.resources.getString(
                            R.string.liveshow_coupon_list_item_term_validity_text,
                            itemInfo.couponTimeVal.toString() + "天")
                }
                3 -> {
                    mTermValidity.text = itemView.resources.getString(
                            R.string.liveshow_coupon_list_item_term_validity_text,
                            itemInfo.couponTimeVal.toString() + "月")
                }
            }
        }
        // Type 2 puts the name into the description, and its tag depends only on whether
        // couponType is 1. Type 1 hides the tag for couponType 0; couponTypes 1 to 3 each set
        // their own tag text, tag style and rule description.
        if (itemInfo.type == 2) {
            mDesc.text = itemInfo.name
            mCouponDesc.visibility = View.VISIBLE
            if (itemInfo.couponType == 1) {
                mCouponDesc.setTextColor(Color.parseColor("#FF3355"))
                mCouponDesc.background = itemView.resources.getDrawable(
                        R.drawable.liveshow_coupon_desc_bg)
                mCouponDesc.text = itemView.resources.getString(R.string.liveshow_coupon_type_platform)
            } else {
                mCouponDesc.setTextColor(Color.parseColor("#FF9900"))
                mCouponDesc.background = itemView.resources.getDrawable(
                        R.drawable.liveshow_coupon_desc_bg_two)
                mCouponDesc.text = itemView.resources.getString(R.string.liveshow_coupon_type_good)
            }
        } else if (itemInfo.type == 1) {
            if (itemInfo.couponType == 0) {
                mCouponDesc.visibility = View.GONE
            } else if (itemInfo.couponType == 1) {
                mCouponDesc.visibility = View.VISIBLE
                mCouponDesc.setTextColor(Color.parseColor("#FF6A00"))
                mCouponDesc.background = itemView.resources.getDrawable(
                        R.drawable.liveshow_coupon_desc_bg_one)
                mCouponDesc.text = itemView.resources.getString(R.string.liveshow_coupon_type_shop)
                mDesc.text = itemView.resources.getString(R.string.coupon_type_good_rule)
            } else if (itemInfo.couponType == 2) {
                mCouponDesc.visibility = View.VISIBLE
                mCouponDesc.setTextColor(Color.parseColor("#FF9900"))
                mCouponDesc.background = itemView.resources.getDrawable(
                        R.drawable.liveshow_coupon_desc_bg_two)
                mCouponDesc.text = itemView.resources.getString(R.string.liveshow_coupon_type_good)
                mDesc.text = itemView.resources.getString(R.string.coupon_type_shop_rule)
            } else if (itemInfo.couponType == 3) {
                mCouponDesc.visibility = View.VISIBLE
                mCouponDesc.setTextColor(Color.parseColor("#FF3355"))
                mCouponDesc.background = itemView.resources.getDrawable(
                        R.drawable.liveshow_coupon_desc_bg)
                mCouponDesc.text = itemView.resources.getString(
                        R.string.liveshow_coupon_type_platform)
                mDesc.text = itemView.resources.getString(R.string.coupon_type_platform_rule)
            }
        }
        // A recycled holder may still show an earlier row's out-of-stock look, so the available
        // look is set back first; notAvailableUI below greys it again for an out-of-stock row.
        mRootView.background = null
        // The seal is cleared in both ways because the claimed state sets an image, while the
        // out-of-stock state sets a background.
        mDivider.background = null
        mOperation.setTextColor(mOperationTextColors)
        mYuan.setTextColor(mYuanTextColors)
        mReceivedSeal.background = null
        mReceivedSeal.setImageDrawable(null)
        // Recolors the texts the reset block does not touch. Any later notAvailableUI call runs
        // after this one, so the greyed colors win for an out-of-stock row.
        updateUI()
        // couponTakeStatus 0 means not yet claimed. Inside it, inStock 0 is out of stock and any
        // other inStock value is treated as open.
        if (itemInfo.couponTakeStatus == 0) {
            if (itemInfo.inStock == 0) {
                if (itemInfo.couponTakeStatus == 1) {
                    if (itemInfo.taskNo == 1) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_praised_room, itemInfo.taskValue,
                                itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 2) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_shared_room, itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 3) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_watched_time, itemInfo.taskValue,
                                itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 4) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_followed_room, itemInfo.couponFullPrice)
                    }
                    mOperation.visibility = View.GONE
                    mReceivedSeal.visibility = View.VISIBLE
                    SkinUtils.setImageResource(mReceivedSeal,
                            R.drawable.liveshow_coupon_received_seal_icon)
                    updateUI()
                } else {
                    // Out of stock: the title names the task from taskNo (1 praise, 2 share, 3
                    // watch, 4 follow), the row is greyed, and the label shows the not-available
                    // text beside the used-up seal.
                    if (itemInfo.taskNo == 1) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_praised_room, itemInfo.taskValue,
                                itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 2) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_shared_room, itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 3) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_watched_time, itemInfo.taskValue,
                                itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 4) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_followed_room, itemInfo.couponFullPrice)
                    }
                    notAvailableUI()
                    mOperation.text = itemView.resources.getString(
                            R.string.liveshow_coupon_list_item_operation_not_available_text)
                    mOperation.visibility = View.VISIBLE
                    mReceivedSeal.visibility = View.VISIBLE
                    SkinUtils.setBackgroundResource(mReceivedSeal,
                            R.drawable.liveshow_coupon_use_up)
                }
            } else {
                // Action type passed to onBindItem. Its numbering differs from couponTaskStatus:
                // watch (status 3) gives 2, share (status 2) gives 3, follow gives 4, thumbs-up
                // gives 1, take (-1) gives 5. An unmatched status stays 0.
                var type = 0

                // For an in-stock coupon, couponTaskStatus picks the action label and the title
                // with the task requirement.
                mOperation.visibility = View.VISIBLE
                mReceivedSeal.visibility = View.GONE
                // Task rows show a "do it to get" label, and their title fills in taskValue and
                // couponFullPrice.
                if (itemInfo.couponTaskStatus == LIST_COUPON_TASK_WATCH) {
                    mOperation.text = itemView.resources.getString(R.string.liveshow_watch_get)
                    mTitle.text = itemView.resources.getString(R.string.coupon_watch_time,
                            itemInfo.taskValue, itemInfo.couponFullPrice)
                    type = 2
                } else if (itemInfo.couponTaskStatus == LIST_COUPON_TASK_SHARE) {
                    mOperation.text = itemView.resources.getString(R.string.liveshow_share_get)
                    mTitle.text = itemView.resources.getString(R.string.coupon_share_room,
                            itemInfo.couponFullPrice)
                    type = 3
                } else if (itemInfo.couponTaskStatus == LIST_COUPON_TASK_FOLLOW) {
                    mOperation.text = itemView.resources.getString(R.string.liveshow_follow_get)
                    mTitle.text = itemView.resources.getString(R.string.coupon_follow_host,
                            itemInfo.couponFullPrice)
                    type = 4
                } else if (itemInfo.couponTaskStatus == LIST_COUPON_TASK_THUMBS_UP) {
                    mOperation.text = itemView.resources.getString(R.string.liveshow_praise_get)
                    mTitle.text = itemView.resources.getString(R.string.coupon_praise_room,
                            itemInfo.taskValue, itemInfo.couponFullPrice)
                    type = 1
                } else if (itemInfo.couponTaskStatus == LIST_COUPON_TASK_TAKE) {
                    if (itemInfo.taskNo == 1) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_praised_room, itemInfo.taskValue,
                                itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 2) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_shared_room, itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 3) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_watched_time, itemInfo.taskValue,
                                itemInfo.couponFullPrice)
                    } else if (itemInfo.taskNo == 4) {
                        mTitle.text = itemView.resources.getString(
                                R.string.coupon_followed_room, itemInfo.couponFullPrice)
                    }
                    mOperation.text = itemView.resources.getString(
                            R.string.liveshow_coupon_list_item_operation_text)
                    mOperation.visibility = View.VISIBLE
                    mReceivedSeal.visibility = View.GONE
                    updateUI()
                    type = 5
                }
                // Called on every bind of an open row, so a row scrolled back into view reports
                // again.
                mOnItemClickListener?.onBindItem(itemInfo, type)
            }
        } else if (itemInfo.couponTakeStatus == 1) {
            if (itemInfo.taskNo == 1) {
                mTitle.text = itemView.resources.getString(
                        R.string.coupon_praised_room, itemInfo.taskValue, itemInfo.couponFullPrice)
            } else if (itemInfo.taskNo == 2) {
                mTitle.text = itemView.resources.getString(
                        R.string.coupon_shared_room, itemInfo.couponFullPrice)
            } else if (itemInfo.taskNo == 3) {
                mTitle.text = itemView.resources.getString(
                        R.string.coupon_watched_time, itemInfo.taskValue, itemInfo.couponFullPrice)
            } else if (itemInfo.taskNo == 4) {
                mTitle.text = itemView.resources.getString(
                        R.string.coupon_followed_room, itemInfo.couponFullPrice)
            }
            mOperation.visibility = View.GONE
            mReceivedSeal.visibility = View.VISIBLE
            SkinUtils.setImageResource(mReceivedSeal,
                    R.drawable.liveshow_coupon_received_seal_icon)
            updateUI()
        }

        // The listener is replaced on each bind and captures this bind's position and item. Clicks
        // do nothing unless the coupon is unclaimed and in stock.
        mOperation.setOnClickListener {
            if (itemInfo.couponTakeStatus == 0 && itemInfo.inStock == 1) {
                // Statuses 1 to 4 are the task values in the companion, so the click asks the
                // listener to run that task with the coupon id. Anything else, such as the take
                // value -1, is a claim request for the whole item.
                if (1 <= itemInfo.couponTaskStatus
                        && 4 >= itemInfo.couponTaskStatus) {
                    mOnItemClickListener?.onClickToFinishItem(position, itemInfo.couponTaskStatus,
                            itemInfo.couponId)
                } else {
                    mOnItemClickListener?.onClickItemReceiveBtn(position, itemInfo)
                }
            }
        }

        // The shop header needs both a logo and a name; if either is empty the whole header is
        // hidden.
        if (!TextUtils.isEmpty(itemInfo.shopLogo) && !TextUtils.isEmpty(itemInfo.shopName)) {
            mCouponHeadLayout.visibility = View.VISIBLE
            mCouponShopName.text = itemInfo.shopName
            mCouponShopLogo.setImageURI(itemInfo.shopLogo)
        } else {
            mCouponHeadLayout.visibility = View.GONE
        }
    }

    /**
     * Sets the skin text colors for the amount, title, source, description, validity and shop name
     * through SkinUtils. It does not touch the action label, the unit labels or the type tag.
     */
    fun updateUI() {
        SkinUtils.setViewTextColor(mDenomination, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_gc1)
        SkinUtils.setViewTextColor(mSource, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mDesc, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mTermValidity, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mCouponShopName, R.color.liveshow_alc53)
    }

    /**
     * Values compared with couponTaskStatus. The click handler's 1..4 range check depends on the
     * four task values lying in that range and the take value lying outside it.
     */
    companion object {

        var LIST_COUPON_TASK_THUMBS_UP = 1 // 点赞后可得
            private set
        var LIST_COUPON_TASK_SHARE = 2 // 分享后可得
            private set
        var LIST_COUPON_TASK_WATCH = 3 // 观看后可得
            private set
        var LIST_COUPON_TASK_FOLLOW = 4 // 关注后可得
            private set
        var LIST_COUPON_TASK_TAKE = -1 // 立即领取
            private set
    }
}
