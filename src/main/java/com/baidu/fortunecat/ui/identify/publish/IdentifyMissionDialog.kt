/*
 * Shows the appraisal-mission popup. "Go" parses scheme as an intent URI and dispatches it, while
 * close just dismisses. The dismiss listener decides the red dot: unless "go" was tapped, it
 * stores KEY_MAIN_TAB_MINE_RED_DOT and posts MainTabRedDotEvent for the Mine tab. Dismissing by
 * back or an outside touch therefore also sets the red dot.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.databinding.IdentifyMissionDialogBinding
import com.baidu.fortunecat.ui.tab.MainTabPages
import com.baidu.fortunecat.ui.tab.MainTabRedDotEvent
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.safeDismiss

import org.greenrobot.eventbus.EventBus

/**
 * 鉴定任务弹窗，未点击前往而关闭时在"我的"页签显示红点
 */
class IdentifyMissionDialog(private val mContext: Context,private val scheme:String) : AppCompatDialog(mContext) {

    private var binding: IdentifyMissionDialogBinding? = null
    /**
     * Starts true, so any dismissal not preceded by "go" sets the red dot.
     */
    private var showRedDot = true
    init {
        initView()
    }
    private fun initView(){
        binding = IdentifyMissionDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(binding!!.root)
        binding?.llGo?.setOnClickListener {
            showRedDot = false
            try {
                val intent =
                    Intent.parseUri(scheme, Intent.URI_INTENT_SCHEME)
                // A malformed scheme is swallowed. The dialog dismisses either way, with
                // showRedDot already false.
                mContext.parseSchemeIntentData(intent)
            } catch (ex: Exception) {
            }
            safeDismiss()
        }
        binding?.ivClose?.setOnClickListener {
            showRedDot = true
            safeDismiss()
        }
        setOnDismissListener {
            if (showRedDot){
                KvStorge.getInstance().setBoolean(KvStorge.KEY_MAIN_TAB_MINE_RED_DOT, true)
                EventBus.getDefault().post(
                    MainTabRedDotEvent(
                        MainTabPages.PAGE_MINE,
                        true
                    )
                )
            }
        }
    }
    override fun show() {
        super.show()
        // A transparent background and a 287dp width are applied after super.show, on every show.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val p: WindowManager.LayoutParams? = window?.attributes
        p?.width = dp2px(287)
        window?.attributes = p
    }


}
