package com.baidu.searchbox.live.consult.coupon.adapter

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.coupon.data.LiveConsultCouponItemInfo
import com.baidu.searchbox.live.utils.SkinUtils
import java.text.SimpleDateFormat

class LiveConsultCouponItemHolder(val view: View,private val mOnItemClickListener: LiveConsultCouponAdapter.OnItemClickListener?) : RecyclerView.ViewHolder(view) {
    private lateinit var mRootView: ViewGroup
    /**
     * This is the position from the last setData, not a live adapter position.
     */
    private var mPosition = 0
    private var data: LiveConsultCouponItemInfo? = null
    private lateinit var mDenomParent: ViewGroup
    private lateinit var mDenomination: TextView
    private lateinit var mDiscount: TextView
    private lateinit var mTitle: TextView
    private lateinit var mSource: TextView
    private lateinit var mDesc: TextView
    private lateinit var mTermValidity: TextView
    private lateinit var mCheckBox: CheckBox

    private var mSelectCallBack: SelectCallBack? = null

    init {
        initView()
    }

    private fun initView() {
        mRootView = view.findViewById(R.id.live_coupon_list_item_root_container)
        mDenomParent = view.findViewById(R.id.live_coupon_list_item_denomination_rl)
        mDenomination = view.findViewById(R.id.live_coupon_list_item_denomination)
        mDiscount = view.findViewById(R.id.live_coupon_list_item_yuan)

        mTitle = view.findViewById(R.id.live_coupon_list_item_title)
        mSource = view.findViewById(R.id.live_coupon_list_item_source)
        mDesc = view.findViewById(R.id.live_coupon_list_item_desc)
        mTermValidity = view.findViewById(R.id.live_coupon_list_item_term_validity)
        mCheckBox = view.findViewById(R.id.live_consult_coupon_item_check)
        // A click anywhere on the row checks the box. It then reports the selection to the adapter
        // and finally notifies the listener with the same position and data.
        mRootView.setOnClickListener {
            mCheckBox.isChecked = true
            if (mSelectCallBack != null) mSelectCallBack!!.select(mPosition, data)
            mOnItemClickListener?.onClickItemReceiveBtn(mPosition,data)
        }
        // Text colors and background are applied once per holder, not on every bind.
        updateUI()
    }

    fun setData(position: Int, itemInfo: LiveConsultCouponItemInfo?) {
        mPosition = position
        data = itemInfo
        // A null item only unchecks the box, so text from an earlier binding of this recycled view
        // stays visible.
        mCheckBox.isChecked = if (itemInfo != null) itemInfo.isSelect else false
        if (itemInfo != null) {
            mDenomination.text = itemInfo.getCouponType().toString()
            mTitle.text = itemInfo.getName()
            mSource.text = itemInfo.getCouponInfo()
            var date = ""
            if (!TextUtils.isEmpty(itemInfo.getExpiration())) {
                try {
                    // The expiration is taken as seconds, which may be fractional, and converted
                    // to milliseconds; for example, "1.5" becomes 1500. Formatting uses the
                    // default time zone.
                    date = SimpleDateFormat("yyyy.MM.dd HH:mm").format(itemInfo.getExpiration().toDouble() * 1000)
                } catch (e: Exception) {
                    // unparsable expiration leaves the date empty
                }
            }
            // The label is always set, and the date stays empty if the expiration is missing or
            // cannot be parsed.
            mTermValidity.text = "有效期至：$date"
        }
    }

    fun setSelectCallBack(selectCallBack: SelectCallBack) {
        mSelectCallBack = selectCallBack
    }

    interface SelectCallBack {
        fun select(position: Int, itemInfo: LiveConsultCouponItemInfo?)
    }

    fun updateUI() {
        SkinUtils.setViewTextColor(mDenomination, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mDiscount, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(mTitle, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(mSource, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mDesc, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(mTermValidity, R.color.liveshow_alc54)
        SkinUtils.setBackgroundResource(mRootView, R.drawable.liveshow_consult_coupon_list_item_bg)


    }

}
