/*
 * Offers up to three live-creation choices and hides each button whose type is missing from the
 * user's live auth list. Each click records a liveadd event, then either starts login or creates a
 * live of that type through LiveCreator, and dismisses the dialog. On every show, the content
 * width becomes the screen width minus 15 dp per side when the user holds three or more live
 * auths; otherwise it is a fixed 288 dp.
 */
package com.baidu.fortunecat.ui.home

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.modelconst.LIVE_TYPE_BUSINESS
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.modelconst.LIVE_TYPE_NORMAL
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getScreenWidth

/**
  选择商城集市还是拍卖会
 */
class SelectLiveDialog(ctx: Context) : Dialog(ctx, R.style.live_default_dialog_style) {

    init {

       setContentView(R.layout.dialog_select_live)

       // Buttons are hidden before their listeners are attached. A GONE button keeps its listener
       // but cannot be tapped.
       setupView()

        //商城集市
        findViewById<TextView>(R.id.btn_normal)?.setOnClickListener {
            createLive(LIVE_TYPE_NORMAL)
            dismiss()
        }

        //拍卖会
        findViewById<TextView>(R.id.btn_identify)?.setOnClickListener {
            createLive(LIVE_TYPE_IDENTIFY)
            dismiss()
        }

        //商家商品上新
        findViewById<TextView>(R.id.btn_business)?.setOnClickListener {
            createLive(LIVE_TYPE_BUSINESS)
            dismiss()
        }
    }

    private fun createLive(type: Int) {

        FortuneCatUbcUtils.mInstance.ubcEventClk(null, null, "liveadd")

        // Every click is recorded. When logged out, login is started and its result is not used
        // here; a signed-in user goes on to create a live of the type.
        if (!PassportManager.isLogin()) {
            PassportManager.login({ success ->

            })
        } else {
            // Uses the owner activity when one is set, otherwise the dialog's own context.
            LiveCreator(ownerActivity ?: context, type).createLive()
        }
    }

    private fun resizeWindow() {

        val ll_containeer = findViewById<LinearLayout>(R.id.ll_content).layoutParams

        ll_containeer.let { lp ->
            lp.width = dp2px(288)

            // Example: with 3 auths on a 1080 px wide screen, the width is 1080 minus 30 dp in
            // pixels. With 2 auths, it is 288 dp.
            lp.width = if (PassportManager.liveAuthCount() >= 3) {
                getScreenWidth() - dp2px(15) * 2
            } else {
                dp2px(288)
            }

            // Reassigning layoutParams is what makes the new width take effect.
            findViewById<LinearLayout>(R.id.ll_content).layoutParams = lp
        }
    }

    private fun setupView() {
        // A null list skips the block, so all three buttons stay visible. An empty list hides all
        // three.
        val authList = PassportManager.getLiveAuthList()

        authList?.let { list ->
            //没商城集市权限
            if (!list.contains(LIVE_TYPE_NORMAL)) {
                findViewById<TextView>(R.id.btn_normal)?.visibility = View.GONE
            }
            if (!list.contains(LIVE_TYPE_BUSINESS)) {
                //没商家商品上新权限
                findViewById<TextView>(R.id.btn_business)?.visibility = View.GONE
            }
            if (!list.contains(LIVE_TYPE_IDENTIFY)) {
                //没拍卖会权限
                findViewById<TextView>(R.id.btn_identify)?.visibility = View.GONE
            }
        }
    }

    override fun show() {
        super.show()

        // Runs after super.show() on each display, so the width follows the current auth count.
        resizeWindow()
    }
}
