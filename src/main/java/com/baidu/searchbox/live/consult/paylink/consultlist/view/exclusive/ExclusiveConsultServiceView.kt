/*
 * A horizontal row of selectable service tags above a vertical list of purchasable service items.
 * setTabData stores the tags and rebuilds the tab row. refreshData replaces every item row with
 * rows built by loadItems. Tab taps and buy taps go to onPageEventListener: a tag selection for
 * tabs, a scheme plus a click report for buy buttons. When no listener is set, taps only recolor
 * the tabs.
 */
package com.baidu.searchbox.live.consult.paylink.consultlist.view.exclusive

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.ConsultAction
import com.baidu.searchbox.live.consult.paylink.consultlist.view.ExclusiveConsultRootView
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultGoodsInfo
import com.baidu.searchbox.live.consult.paylink.data.ExclusiveConsultGoodsTag
import com.baidu.searchbox.live.utils.NumberUtils
import com.baidu.searchbox.live.utils.SkinUtils

import org.json.JSONObject

class ExclusiveConsultServiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Bound in init from the inflated layout; this holds the item rows that refreshData replaces.
     */
    private lateinit var serviceContent: LinearLayout
    /**
     * Bound in init from the inflated layout; initTab adds one child per tag here, and each
     * child's view tag holds its ExclusiveConsultGoodsTag.
     */
    private lateinit var serviceTabLayout: LinearLayout
    private var tagList: ArrayList<ExclusiveConsultGoodsTag>? = null
    var onPageEventListener: ExclusiveConsultRootView.OnPageEventListener? = null
    /**
     * Compared with a tapped tag's component1() to drop repeat taps. initTab resets it to "-1",
     * and it changes only when a tab is tapped.
     */
    private var selectedTagID: String? = "-1"
    init {
        // Runs after the property initializers above, so the lateinit views are bound before any
        // public method can use them.
        init(context)
    }

    private fun init(context: Context) {
        // attachToRoot is true, so the returned rootView is this view itself and the lookups below
        // search the inflated children.
        val rootView =
            LayoutInflater.from(context)
                .inflate(R.layout.liveshow_consult_exclusive_service_view, this, true)
        serviceTabLayout = rootView.findViewById(R.id.service_tab_layout)
        serviceContent = rootView.findViewById(R.id.service_content)
        SkinUtils.setViewTextColor(
            rootView.findViewById(R.id.liveshow_consult_introduce_title),
            R.color.liveshow_alc51
        )
    }

    private fun initTab() {
        // A null or empty list returns early, so the tabs from the previous call stay on screen
        // unchanged.
        tagList?.let { list ->
            if (list.isNullOrEmpty().not()) {
                serviceTabLayout.removeAllViews()
                // The first tab is highlighted below, but the id is not set to its value. A first
                // tap on that tab therefore still passes the repeat check and is reported.
                selectedTagID = "-1"
                val size = list.size
                for (i in 0 until size) {
                    //初始化tab
                    val tabView =
                        LayoutInflater.from(context)
                            .inflate(
                                R.layout.liveshow_consult_exclusive_service_tab,
                                null
                            )
                    val layoutParams = LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT,
                    )
                    layoutParams.rightMargin = context.resources.getDimensionPixelSize(R.dimen.sdk_ds16)
                    tabView.layoutParams = layoutParams
                    val tabTextView = tabView.findViewById<TextView>(R.id.tab_textView)
                    tabTextView.text = list[i].name
                    tabView.tag = list[i]
                    serviceTabLayout.addView(tabView)
                    if (i == 0) {
                        SkinUtils.setViewTextColor(
                            serviceTabLayout.getChildAt(0)
                                .findViewById(R.id.tab_textView),
                            R.color.liveshow_alc86
                        )
                    }
                    tabView.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            //重置所有tab点击
                            for (i in 0 until serviceTabLayout.childCount) {
                                val childAt: View = serviceTabLayout.getChildAt(i)
                                if (childAt == v) {
                                    continue
                                }
                                SkinUtils.setViewTextColor(
                                    childAt.findViewById<TextView>(R.id.tab_textView),
                                    R.color.liveshow_alc51
                                )
                            }
                            val tag = v.tag
                            if (tag !is ExclusiveConsultGoodsTag) {
                                return
                            }
                            val tagID = tag.component1()
                            //过滤掉重复点击
                            if (TextUtils.equals(tagID, selectedTagID)) {
                                return
                            }
                            SkinUtils.setViewTextColor(
                                v.findViewById<TextView>(R.id.tab_textView),
                                R.color.liveshow_alc86
                            )
                            selectedTagID = tagID
                            onPageEventListener?.onServiceTagClick(selectedTagID)
                        }
                    })
                }
            }
        }
    }

    /**
     * Builds one detached item row, fills it from info, and wires its buy button. Empty text
     * fields leave the layout's default text in place.
     */
    private fun loadItems(info: ExclusiveConsultGoodsInfo): View {
        val inflate: View =
            LayoutInflater.from(context).inflate(R.layout.liveshow_consult_exclusive_service_item, null)
        val titleTextView = inflate.findViewById<TextView>(R.id.title_textView)
        val priceTextView = inflate.findViewById<TextView>(R.id.price_textView)
        val unitTextView = inflate.findViewById<TextView>(R.id.unit_textView)
        val goodRateTextView = inflate.findViewById<TextView>(R.id.goodRate_textView)
        val buyTextView = inflate.findViewById<TextView>(R.id.buy_textView)
        val saleCountTextView = inflate.findViewById<TextView>(R.id.saleCount_textView)
        SkinUtils.setViewTextColor(titleTextView, R.color.liveshow_alc51)
        SkinUtils.setViewTextColor(priceTextView, R.color.liveshow_alc86)
        SkinUtils.setViewTextColor(unitTextView, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(goodRateTextView, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(saleCountTextView, R.color.liveshow_alc54)
        SkinUtils.setViewTextColor(buyTextView, R.color.liveshow_alc72)
        buyTextView.background =
            SkinUtils.getDrawable(
                context.resources,
                R.drawable.liveshow_consult_buy_bg
            )
        titleTextView.text = info.name
        if (TextUtils.isEmpty(info.priceInfo).not()) {
            priceTextView.text = info.priceInfo
        }
        // Joins count and unit, then prefixes a slash; for example, unitCount "30" and unit "min"
        // show "/30min". If both are empty, the unit text is not set.
        var unitInfo = ""
        if (TextUtils.isEmpty(info.unitCount).not()) {
            unitInfo += info.unitCount
        }
        if (TextUtils.isEmpty(info.unit).not()) {
            unitInfo += info.unit
        }
        if (TextUtils.isEmpty(unitInfo).not()) {
            unitTextView.text = "/$unitInfo"
        }
        if (TextUtils.isEmpty(info.goodRateInfo).not()) {
            goodRateTextView.text = info.goodRateInfo
        }
        if (TextUtils.isEmpty(info.saleCount).not()) {
            var saleCountText = ""
            try {
                // The isEmpty check above already excludes null, so the non-null assertion holds
                // here.
                val saleCount = info.saleCount!!
                val count: Float = saleCount.toFloat()
                // Zero or negative counts hide the view; saleCountText stays empty in that case.
                if (count <= 0) {
                    saleCountTextView.visibility = GONE
                } else {
                    var count2 = ""
                    // For example, 250000 shows "10万+", exactly 100000 shows "10万", and 1234 is
                    // formatted by NumberUtils.convertNumber.
                    if (count > 100000) {
                        count2 = "10万+"
                    } else if (count == 100000.0f) {
                        count2 = "10万"
                    } else {
                        count2 = NumberUtils.convertNumber(count.toDouble())
                    }
                    saleCountText = context.resources.getString(R.string.liveshow_consult_salecount) + count2
                }
            } catch (e: NumberFormatException) {
                // On a non-numeric count such as "abc", the text is set to the empty string below,
                // but the view stays visible.
                e.printStackTrace()
            }
            saleCountTextView.text = saleCountText
        } else {
            saleCountTextView.visibility = GONE
        }
        if (TextUtils.isEmpty(info.schemeName).not()) {
            buyTextView.text = info.schemeName
        }
        // Each tap sends the item's scheme first, then a "buy_btn" click report with an empty JSON
        // object.
        buyTextView.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                onPageEventListener?.onScheme(info.scheme)
                onPageEventListener?.onUbc(ConsultAction.UBCReportConsultList1V1Click("buy_btn", JSONObject()))
            }
        })
        return inflate
    }

    public fun refreshData(list: ArrayList<ExclusiveConsultGoodsInfo>) {
        // Clears all old rows first, so an empty list leaves the content area blank.
        serviceContent.removeAllViews()
        for (info in list) {
            val inflate = loadItems(info)
            serviceContent.addView(inflate)
        }
    }

    public fun setTabData(tagList: ArrayList<ExclusiveConsultGoodsTag>?) {
        // The list is kept for initTab; a null or empty list keeps whatever tabs are already
        // shown.
        this.tagList = tagList
        initTab()
    }
}
