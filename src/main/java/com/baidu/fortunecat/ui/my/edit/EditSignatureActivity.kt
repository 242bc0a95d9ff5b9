/*
 * Lets the user edit their signature, prefilled from PassportManager unless the stored value is
 * empty or equals the app's default signature string. A TextWatcher keeps a counter label and the
 * save button color in step with the current length. onRightTextAction uploads the text as the
 * "brief" field through updateUserInfo. On success it saves the signature locally, posts
 * EditInfoEvent and closes; on failure it shows the server's error message.
 */
package com.baidu.fortunecat.ui.my.edit

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.CommonLoadingView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.updateUserInfo
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.utils.extensions.setTextColor
import com.baidu.spswitch.utils.SoftInputUtil
import kotlinx.android.synthetic.main.activity_modify_signature.*
import org.greenrobot.eventbus.EventBus

/**
 * The upper figure shown in the counter label next to the current length, as in 12 against 30.
 */
const val MAX_SIGN_CONTENT_LENGTH = 30

class EditSignatureActivity : EditBaseActivity() {

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun getPageTitle(): String {
        return getString(R.string.modify_signature)
    }

    override fun getContentChildLayoutId(): Int {
        return R.layout.activity_modify_signature
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()

        SoftInputUtil.showSoftInputDelay(et_sign_content, 50)
    }

    private fun setupViews() {
        // The default signature counts as no signature, so the user starts from an empty field
        // instead of editing placeholder text. Both branches set the counter once because the
        // TextWatcher is added afterwards and does not fire for this initial setText.
        if (!TextUtils.isEmpty(PassportManager.sign) && PassportManager.sign != getString(R.string.default_sign)) {
            et_sign_content.setText(PassportManager.sign)

            val contentLen = et_sign_content.text.length
            et_sign_content.setSelection(contentLen)
            setNoticeText(contentLen)
        } else {
            setNoticeText(0)
        }


        et_sign_content.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Runs after every edit, including deletions, so the counter and button color
                // always match the field's current length.
                setNoticeText(if (TextUtils.isEmpty(s)) 0 else s.toString().length)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun setNoticeText(contentLen: Int) {

        // An empty field dims the save button by using the same color with an alpha prefix; any
        // text restores the full color. The label then formats contentLen and the maximum into the
        // notice string.
        if (contentLen == 0) {
            getSaveBtn().setTextColor(Color.parseColor("#80C9A687"))
        } else {
            getSaveBtn().setTextColor(Color.parseColor("#C9A687"))
        }

        tv_content_length_notice.text = resources.getString(R.string.sign_content_notice, contentLen, MAX_SIGN_CONTENT_LENGTH)
    }

    override fun onRightTextAction() {
        val signContent = et_sign_content.text.toString()
        // An empty field returns without feedback, which matches the dimmed save button.
        if (TextUtils.isEmpty(signContent)) {
            return
        }

        findViewById<CommonLoadingView>(R.id.loading_view)?.startLoading()

        FCHttpRequestUtility.updateUserInfo("brief", signContent,
                { _ ->
                    PassportManager.saveSign(signContent.trim())
                    findViewById<CommonLoadingView>(R.id.loading_view).setLoadingMarginWeight(5.0f, 5.0f)
                    findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()

                    EventBus.getDefault().post(EditInfoEvent())

                    // finish runs only after the local save and the event post, so listeners are
                    // notified before this screen goes away.
                    finish()
                },
                { error ->
                    findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()

                    UniversalToast.makeText(this@EditSignatureActivity, error.errorMsg).showToast()
                }
        )
    }
}
