/*
 * Builds a graffiti gift panel made of a horizontal gift list, a drawing area, mask pickers, cost
 * and balance labels and operator buttons, all inflated and wired in the three-argument
 * constructor. A gift is chosen either by a tap in the list or by a matching id in setData, and it
 * is handed to the draw container. The container's count callback then drives the cost label,
 * whether revert and clean are enabled, and the donate button style. Cost and balance live in two
 * Long fields, and each update path ends in checkTdouNum, which tags the donate view with whether
 * the balance covers the cost. Every click is passed unchanged to the listener from
 * setClickListener, and getCurrentGift returns the chosen gift with the drawing attached.
 */
package com.baidu.live.giftpanel.graffiti

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.live.component.gift.panel.R
import com.baidu.live.giftdata.AlaGiftItem
import com.baidu.live.giftpanel.widget.panel.GiftPanelDrawContainerView
import com.baidu.live.giftpanel.widget.panel.GiftPanelOperationSendView
import com.baidu.live.utils.ListUtils
import com.baidu.live.utils.UtilHelper
import com.baidu.searchbox.live.utils.LiveUIUtils

import java.util.Random

/**
 * Being open, subclasses may override inflateLayout, but that layout must still hold every id
 * looked up in initView, because the five mask views are force-unwrapped there.
 */
open class GraffitiGiftPopView : FrameLayout, View.OnClickListener {
    private var mTdouCostTv: TextView? = null
    /**
     * Cost of the current drawing, never negative because updateTdouCost clamps it.
     */
    private var mTdouCostPrice: Long = 0
    private var mAdapter: GraffitiGiftListAdapter? = null
    private var mCurrentGift: AlaGiftItem? = null
    private var mTdouLeftTv: TextView? = null
    /**
     * Balance: addTDouLeft adds a delta to it, while updateTDouLeft replaces it.
     */
    private var mTdouLeftPrice: Long = 0

    private var mOperatorRevert: ImageView? = null
    private var mOperatorClean: ImageView? = null
    private var mOperatorHide: ImageView? = null

    private var mRecyclerView: RecyclerView? = null
    private var mPanelRoot: RelativeLayout? = null
    private var mDonateLayout: View? = null
    private var mMaskView: ImageView? = null
    private var mDonateTv: GiftPanelOperationSendView? = null
    private var mDrawContainerView: GiftPanelDrawContainerView? = null
    private var mRechargeTv: TextView? = null
    /**
     * Receives every click on the panel's buttons, labels and mask views; without it, clicks do
     * nothing.
     */
    private var clicklistener: View.OnClickListener? = null

    private var mMaskCancel: ImageView? = null
    private var mMaskHEART_ONE: ImageView? = null
    private var mMaskSTAR: ImageView? = null
    private var mMaskHEART_TWO: ImageView? = null
    private var mMaskSMILE: ImageView? = null

    /**
     * Last stroke count reported by the draw container; reset sets it to 0, but clean does not.
     */
    private var mCount = 0

    /**
     * Filled in the order cancel, heart one, star, heart two, smile, so position i matches
     * bigMaskList[i] and the TYPE_MASK constant with value i.
     */
    private val mMaskOperatorViewList = ArrayList<View>()
    /**
     * Entry 0 is a transparent image, so it pairs with TYPE_MASK_CANCEL.
     */
    private val bigMaskList = mutableListOf(
            R.drawable.sdk_transparent_bg,
            R.drawable.iconlive_gift_heart_big,
            R.drawable.iconlive_gift_star_big,
            R.drawable.iconlive_gift_hearts_big,
            R.drawable.iconlive_gift_smile_big)
    private var mMaskIndex = 1

    /**
     * Joins prefix, price and suffix, each with its own span, so only the number is red; for
     * example, price 120 gives the prefix text, then a red "120", then the suffix text.
     */
    private fun buildTdouCostString(price: Long): SpannableStringBuilder {
        val builder = SpannableStringBuilder()

        val text1 = resources.getString(R.string.liveshow_graffiti_tdoucost_prefix)
        val ss1 = SpannableString(text1)
        val ts1 = ForegroundColorSpan(resources.getColor(R.color.sdk_white_alpha100))
        ss1.setSpan(ts1, 0, ss1.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val text2 = price.toString()
        val ss2 = SpannableString(text2)
        val ts2 = ForegroundColorSpan(resources.getColor(R.color.liveshow_gift_common_red_color))
        ss2.setSpan(ts2, 0, ss2.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val text0 = resources.getString(R.string.liveshow_graffiti_tdoucost_suffix)
        val ss0 = SpannableString(text0)
        ss0.setSpan(ForegroundColorSpan(resources.getColor(R.color.sdk_white_alpha100)), 0, ss0.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        builder.append(ss1)
        builder.append(ss2)
        builder.append(ss0)
        return builder
    }

    /**
     * Enough when the balance minus the cost is at least 0, so a balance of 100 with a cost of 100
     * passes; the Boolean tag on the donate view records the result.
     */
    private fun checkTdouNum(): Boolean {

        val enough = mTdouLeftPrice - mTdouCostPrice >= 0
        if (enough) {
            mDonateTv?.text = resources.getString(R.string.donate)
            mDonateTv?.tag = true

        } else {
            mDonateTv?.text = resources.getString(R.string.donate)
            mDonateTv?.tag = false
        }

        return enough
    }

    // Picks a random mask, never index 0 (no mask)
    private fun generateDefaultMaskIndex(): Int {
        // Falls back to 1; if the list held a single entry, updateMask would then reject 1 as out
        // of range.
        return if (ListUtils.isEmpty(bigMaskList) || bigMaskList.size <= 1) {
            1
        } else {
            val random = Random()
            1 + random.nextInt(bigMaskList.size - 1)
        }
    }

    private fun initDrawPanel() {
        mDrawContainerView?.setCallback(object : GiftPanelDrawContainerView.Callback {
            // Every count report also refreshes the cost label and the donate tag through
            // updateTdouCost.
            override fun onUpdateCount(count: Int, costPrice: Long) {
                updateTdouCost(costPrice)
                // Any stroke enables revert and clean with style 1; zero strokes disable them and
                // use style 3, the same state reset sets.
                if (count > 0) {
                    mOperatorRevert?.isEnabled = true
                    mOperatorClean?.isEnabled = true

                    mDonateTv?.setStyle(1)

                } else {
                    mOperatorRevert?.isEnabled = false
                    mOperatorClean?.isEnabled = false
                    mDonateTv?.setStyle(3)
                }
                mCount = count

            }
        })
    }

    /**
     * Its initializer runs before the constructor body, so the value set in initView is kept;
     * initRes reads it afterwards, and this class never changes it again.
     */
    private var isLandscape: Boolean = false

    private fun initRes() {
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setColor(resources.getColor(R.color.live_gift_panel_primary))
        val radius = resources.getDimensionPixelOffset(R.dimen.sdk_ds26).toFloat()
        if (isLandscape) {
            // Radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so
            // landscape rounds the left edge and portrait rounds the top edge.
            drawable.cornerRadii = floatArrayOf(radius, radius, 0f, 0f, 0f, 0f, radius, radius)
        } else {
            drawable.cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
        }
        mPanelRoot?.background = drawable
    }

    constructor(context: Context) : this(context, null) {

    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        // initView must come first, because initRes needs mPanelRoot and isLandscape set.
        initView()
        initRes()
    }

    private fun initView() {
        inflateLayout()
        id = R.id.liveshow_graffic_gift_panel
        isLandscape = UtilHelper.getRealScreenOrientation(context) == Configuration.ORIENTATION_LANDSCAPE
        mRecyclerView = findViewById(R.id.graffiti_panel_hlist)
        mPanelRoot = findViewById(R.id.graffiti_panel_root_view)

        mDonateLayout = findViewById(R.id.donate_layout)
        mMaskView = findViewById(R.id.graffiti_panel_mask)
        mDrawContainerView = findViewById(R.id.container_draw)
        mTdouCostTv = findViewById(R.id.graffiti_panel_tdou_cost)
        mTdouLeftTv = findViewById(R.id.current_money)

        mRechargeTv = findViewById(R.id.current_recharge)
        mDonateTv = findViewById(R.id.graffiti_donate)
        mDonateTv?.setOnClickListener(this)

        var leftIcon = resources.getDrawable(R.drawable.sdk_icon_huobi_tdou18)
        var bitmapWidth = LiveUIUtils.dp2px(10f)
        // setCompoundDrawables draws with the bounds it is given, so the icon is fixed at a 10dp
        // square.
        leftIcon.setBounds(Rect(0, 0, bitmapWidth, bitmapWidth))
        mTdouLeftTv?.setCompoundDrawables(leftIcon, null, null, null)

        mTdouLeftTv?.setOnClickListener(this)
        mRechargeTv?.setOnClickListener(this)

        mOperatorRevert = findViewById(R.id.btn_revert)
        mOperatorRevert?.setOnClickListener(this)

        mOperatorClean = findViewById(R.id.btn_clean)
        mOperatorClean?.setOnClickListener(this)

        mOperatorHide = findViewById(R.id.btn_hide)
        mOperatorHide?.setOnClickListener(this)

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mRecyclerView?.layoutManager = linearLayoutManager
        mAdapter = GraffitiGiftListAdapter(context)
        // After a tap, the whole list is notified so the selection redraws.
        mAdapter?.listener = (object : GraffitiGiftListAdapter.OnItemClickListener {
            override fun onItemClick(giftItem: AlaGiftItem, position: Int) {

                onGiftClick(giftItem, position)
                mAdapter?.notifyDataSetChanged()
            }
        })

        mRecyclerView?.adapter = mAdapter

        mMaskCancel = findViewById(R.id.graffiti_panel_operator_cancel)
        // Each mask view's tag equals its index in bigMaskList, so a click handler can pass the
        // tag to updateMask.
        mMaskCancel?.tag = TYPE_MASK_CANCEL
        mMaskCancel?.setOnClickListener(this)

        mMaskHEART_ONE = findViewById(R.id.graffiti_panel_operator_heart_one)
        mMaskHEART_ONE?.tag = TYPE_MASK_HEART_ONE
        mMaskHEART_ONE?.setOnClickListener(this)

        mMaskSTAR = findViewById(R.id.graffiti_panel_operator_star)
        mMaskSTAR?.tag = TYPE_MASK_STAR
        mMaskSTAR?.setOnClickListener(this)

        mMaskHEART_TWO = findViewById(R.id.graffiti_panel_operator_heart_two)
        mMaskHEART_TWO?.tag = TYPE_MASK_HEART_TWO
        mMaskHEART_TWO?.setOnClickListener(this)

        mMaskSMILE = findViewById(R.id.graffiti_panel_operator_smile)
        mMaskSMILE?.tag = TYPE_MASK_SMILE
        mMaskSMILE?.setOnClickListener(this)

        // Throws if the layout lacks any of these views; the order must stay in step with
        // bigMaskList.
        mMaskOperatorViewList.add(mMaskCancel!!)
        mMaskOperatorViewList.add(mMaskHEART_ONE!!)
        mMaskOperatorViewList.add(mMaskSTAR!!)
        mMaskOperatorViewList.add(mMaskHEART_TWO!!)
        mMaskOperatorViewList.add(mMaskSMILE!!)

        initDrawPanel()
        // Runs last because reset uses the views and the draw callback set up above.
        reset()
    }

    /**
     * Stores the gift for getCurrentGift and gives it and its thumbnail URL to the draw container;
     * the cost and mask are left as they are.
     */
    private fun onGiftClick(giftItem: AlaGiftItem, pos: Int) {
        mCurrentGift = giftItem
        mDrawContainerView?.setGiftItem(giftItem)
        mDrawContainerView?.updateGraffiti(true, giftItem.getThumbnail_url())
    }

    /**
     * Zeroes the cost (label and donate tag), draws a new random mask, disables revert and clean,
     * clears the canvas and zeroes the count; the balance and the current gift stay.
     */
    private fun reset() {
        mTdouCostPrice = 0
        updateTdouCost(mTdouCostPrice)

        mMaskIndex = generateDefaultMaskIndex()
        updateMask(mMaskIndex)

        mOperatorRevert?.isEnabled = false
        mOperatorClean?.isEnabled = false

        mDrawContainerView?.clean()

        mDonateTv?.setStyle(3)

        mCount = 0

    }

    private fun updateTdouCost(price: Long) {
        // A negative price is shown and stored as 0; for example, -5 becomes 0.
        mTdouCostPrice = if (price < 0) 0 else price
        mTdouCostTv?.setText(buildTdouCostString(mTdouCostPrice))

        checkTdouNum()
    }

    fun addTDouLeft(price: Long) {
        mTdouLeftPrice += price
        updateTDouLeft(mTdouLeftPrice)
    }

    /**
     * Clears the canvas and disables revert and clean, but leaves the cost, mCount and donate
     * style unchanged here.
     */
    fun clean() {
        mOperatorRevert?.isEnabled = false
        mOperatorClean?.isEnabled = false
        mDrawContainerView?.clean()
    }

    /**
     * Each call copies the container's current graffiti data onto the gift, then its animation
     * type; returns null when no gift has been chosen.
     */
    fun getCurrentGift(): AlaGiftItem? {
        if (mCurrentGift != null) {
            mCurrentGift?.mGraffitiData = mDrawContainerView?.getGraffitiData()
        }

        mCurrentGift?.mGraffitiData?.animaType = mCurrentGift?.getAnimationType()
        return mCurrentGift
    }

    fun getCurrentTdouLeft(): Long {
        return mTdouLeftPrice
    }

    fun getGraffitiGiftCount(): Int {
        return mCount
    }

    fun getTdouCost(): Long {
        return mTdouCostPrice
    }

    open fun inflateLayout(): View {
        var view = LayoutInflater.from(context).inflate(R.layout.liveshow_live_graffitigift_panel_layout, this, true)
        return view
    }

    override fun onClick(v: View) {

        clicklistener?.onClick(v)
    }

    fun revert() {
        mDrawContainerView?.revert()
    }

    fun setClickListener(listener: View.OnClickListener) {
        clicklistener = listener
    }

    /**
     * The first gift whose id equals gift_id is selected, scrolled to and treated as clicked.
     * giftList must be an ArrayList at runtime because it is cast. reset runs even for an empty
     * list, clearing the drawing and picking a new random mask.
     */
    fun setData(giftList: List<AlaGiftItem>, gift_id: String) {
        if (!ListUtils.isEmpty(giftList)) {
            var index = -1
            var defaultGiftItem: AlaGiftItem? = null
            run {
                var i = 0
                val size = giftList.size
                while (i < size) {
                    val cur = giftList.get(i)
                    if (cur.getGift_id() == gift_id) {
                        index = i
                        defaultGiftItem = cur
                        break
                    }
                    i++
                }
            }
            mAdapter?.setData(giftList as ArrayList<AlaGiftItem>)
            if (index >= 0) {
                mAdapter?.setSelectedPosition(index)
                mRecyclerView?.smoothScrollToPosition(index)
            }
            mAdapter?.notifyDataSetChanged()
            // Shown only when gifts are present; nothing here hides it again.
            mDonateLayout?.visibility = View.VISIBLE
            if (defaultGiftItem != null) {
                onGiftClick(defaultGiftItem!!, index)
            }
        }
        reset()
    }

    fun updataRechargeText(isFirst: Boolean) {
        if (isFirst) {
            mRechargeTv?.setText(context.getResources().getString(R.string.live_gift_first_charge_text))
        } else {
            mRechargeTv?.setText(context.getResources().getString(R.string.live_gift_charge_text))
        }
    }

    /**
     * An index outside 0..4, such as 5 or -1, is ignored. Otherwise the matching picker is
     * selected and all others are deselected, and index 0 turns the mask off in the draw
     * container.
     */
    fun updateMask(index: Int) {
        if(index < 0 || index >= bigMaskList.size){
            return
        }
        mMaskIndex = index
        mMaskView?.setImageResource(bigMaskList[mMaskIndex])

        var i = 0
        val size = mMaskOperatorViewList.size
        while (i < size) {
            val view = mMaskOperatorViewList[i]
            view?.setSelected(i == mMaskIndex)
            i++
        }
        if (mMaskIndex == TYPE_MASK_CANCEL) {
            mDrawContainerView?.setMaskShowing(false)
        } else {
            mDrawContainerView?.setMaskShowing(true)
        }
    }

    /**
     * Replaces the balance, shows it as a plain number and rechecks it against the current cost.
     */
    fun updateTDouLeft(price: Long) {
        mTdouLeftPrice = price
        mTdouLeftTv?.setText(mTdouLeftPrice.toString())
        checkTdouNum()
    }

    /**
     * These values serve as view tags and as indexes into both bigMaskList and
     * mMaskOperatorViewList.
     */
    companion object {
        const val TYPE_MASK_CANCEL = 0
        const val TYPE_MASK_HEART_ONE = 1
        const val TYPE_MASK_STAR = 2
        const val TYPE_MASK_HEART_TWO = 3
        const val TYPE_MASK_SMILE = 4
    }
}
