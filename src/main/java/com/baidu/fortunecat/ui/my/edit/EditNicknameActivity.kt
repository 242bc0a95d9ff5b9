/*
 * Lets the user edit their nickname. The field is prefilled from PassportManager.
 * onRightTextAction checks the trimmed text and uploads it as the "name" field through
 * updateUserInfo. On success it stores the name locally, posts EditInfoEvent and closes the
 * screen; on failure it shows the server's error message. The other overrides give
 * EditBaseActivity the title, layout and status bar style.
 */
package com.baidu.fortunecat.ui.my.edit

import android.os.Bundle
import android.text.TextUtils
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.CommonLoadingView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.updateUserInfo
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.spswitch.utils.SoftInputUtil
import kotlinx.android.synthetic.main.activity_modify_nick_name.*
import org.greenrobot.eventbus.EventBus

class EditNicknameActivity : EditBaseActivity() {

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return getString(R.string.modify_nick_name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty stored nickname leaves the field blank. Otherwise the cursor moves to the end,
        // so typing adds to the existing name.
        if (!TextUtils.isEmpty(PassportManager.nickName)) {
            et_name.setText(PassportManager.nickName)
            et_name.setSelection(et_name.text.length)
        }
        SoftInputUtil.showSoftInputDelay(et_name, 50)
    }

    override fun getContentChildLayoutId(): Int {
        return R.layout.activity_modify_nick_name
    }

    override fun onRightTextAction() {
        // Length is checked after trimming, so "  a  " counts as 1. It is rejected with a toast
        // before any request or loading indicator starts.
        if (et_name.text.toString().trim().length < 2) {
            UniversalToast.makeText(this@EditNicknameActivity, "昵称太短了，再写几个字吧").showToast()
            return
        }

        // The loading view is looked up by id and may be absent; the request still goes ahead,
        // just without an indicator.
        findViewById<CommonLoadingView>(R.id.loading_view)?.startLoading()

        val et_nameValue = et_name.text.toString()

        FCHttpRequestUtility.updateUserInfo("name", et_nameValue.trim(),
                { _ ->
                    PassportManager.saveNickName(et_name.text.toString().trim())
                    findViewById<CommonLoadingView>(R.id.loading_view).setLoadingMarginWeight(5.0f, 5.0f)
                    findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()

                    EventBus.getDefault().post(EditInfoEvent()) //更新名称

                    // The screen closes only on success, so after a failure it stays open and the
                    // user can retry.
                    finish()
                },
                { error ->
                    findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()

                    UniversalToast.makeText(this@EditNicknameActivity, error.errorMsg).showToast()
                }
        )
    }
}
