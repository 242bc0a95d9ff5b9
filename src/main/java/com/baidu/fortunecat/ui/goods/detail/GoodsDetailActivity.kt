/*
 * Hosts a GoodsDetailFragment built from the launching intent's extras, logs a page view, and
 * times each visible period of the page as a UBC flow. onResume calls sendActivityStartTiming,
 * which builds jsonObject and begins goodsDetailFlow. onPause calls sendActivityEndTiming, which
 * ends that flow and clears the field. Each resume/pause pair therefore yields one flow. skuId is
 * read in onCreate, before the first onResume, so every flow's payload can carry it.
 */
package com.baidu.fortunecat.ui.goods.detail

import android.os.Bundle
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.ubc.Flow
import com.baidu.ubc.UBCManager
import org.json.JSONException
import org.json.JSONObject

class GoodsDetailActivity : FCActivity() {

    private var jsonObject: JSONObject? = null
    private var goodsDetailFlow: Flow? = null
    private var skuId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        overridePendingTransition(R.anim.anim_activity_goods_detail_open_enter, R.anim.anim_activity_goods_detail_open_exit)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_goods_detail)
        setupViews()
        // Stored here because sendActivityStartTiming runs later in onResume and adds this id to
        // the flow payload.
        skuId = intent.getStringExtra("id")
        FortuneCatUbcUtils.mInstance.ubcEventPvPage("goodsdetail", intent.getStringExtra("id"))
    }

    override fun onPause() {
        super.onPause()
        sendActivityEndTiming()
    }

    override fun onResume() {
        super.onResume()
        sendActivityStartTiming()
    }


    /**
     * 统计Activity页面结束打开时间
     */
    private fun sendActivityEndTiming() {
        // No flow exists when ubcManager was null at resume time, so nothing is sent.
        if (goodsDetailFlow != null) {
            val ubcManager: UBCManager? = FortuneCatUbcUtils.mInstance.ubcManager
            if (ubcManager != null) {
                ubcManager.flowSetValueWithDuration(goodsDetailFlow, jsonObject?.toString())
                ubcManager.flowEnd(goodsDetailFlow)
                // Cleared so that a second onPause without an onResume in between cannot end the
                // same flow again.
                goodsDetailFlow = null
            }
        }
    }

    /**
     * 统计Activity页面开始打开时间
     */
    private fun sendActivityStartTiming() {
        // A fresh payload is built on every resume. For skuId "A1" it becomes
        // {"duration":"0","ext":{"skuid":"A1"}}. For a null or empty skuId the "ext" key is left
        // out.
        jsonObject = JSONObject()
        try {
            jsonObject?.putOpt("duration", "0")

            if (!skuId.isNullOrEmpty()) {
                val extra = JSONObject()
                extra.put("skuid", skuId)
                jsonObject?.put("ext", extra)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val ubcManager: UBCManager? = FortuneCatUbcUtils.mInstance.ubcManager
        // A null flow here is the case that sendActivityEndTiming checks for and skips.
        goodsDetailFlow = if (ubcManager == null) {
            null
        } else {
            ubcManager.beginFlow("346", jsonObject)
        }
    }

    private fun setupViews() {
        val fragment = GoodsDetailFragment()
        val bundle = Bundle()
        // The extras are forwarded unchanged, so any extra absent from the intent is stored as
        // null in the fragment's arguments.
        bundle.putString("id", intent.getStringExtra("id"))
        bundle.putString("from", intent.getStringExtra("from"))
        bundle.putString("live_room_url", intent.getStringExtra("live_room_url"))
        fragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(com.baidu.ugc.R.id.container, fragment)
                .commit()
    }
}
