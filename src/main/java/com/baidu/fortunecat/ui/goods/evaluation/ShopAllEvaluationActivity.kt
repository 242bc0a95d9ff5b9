/*
 * Hosts ShopAllEvaluationFragment full screen and hands on the sku_id extra.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.ugc.R

class ShopAllEvaluationActivity : FCActivity() {
    @SuppressLint("ResourceType")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate( savedInstanceState )
        val container = FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The replace call below targets this id, so the container must carry it before the
            // transaction runs.
            id = R.id.container
        }
        setContentView(container)
        // Logs a view event when the page opens.
        FortuneCatUbcUtils.mInstance.evaluationClickEvent("2765", type = "view", page = "page", value = "assess")
        val fragment = ShopAllEvaluationFragment().apply {
            arguments = Bundle().apply {
                // A missing extra is passed on as an empty string rather than null.
                putString(
                    "sku_id",
                    intent.getStringExtra( "sku_id" ) ?: "" )
            }
        }
        supportFragmentManager.beginTransaction().replace( R.id.container, fragment )
            .commit()
    }
}
