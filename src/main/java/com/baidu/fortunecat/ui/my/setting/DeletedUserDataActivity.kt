/*
 * Lets the user delete one category of their published data: video content, identify content or
 * comments, each mapped to an integer type code. A click on any of the three rows goes through
 * onClick, which ignores rapid repeats and opens a confirmation dialog for that row's type.
 * Confirming calls reqDeleteUserPub with the code. A toast then shows either a fixed success
 * message or the error message from the failure result.
 */
package com.baidu.fortunecat.ui.my.setting

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqDeleteUserPub
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.safeShow

/**
 * These codes are passed unchanged as the type argument of reqDeleteUserPub, so each row's code
 * picks what is deleted.
 */
const val USER_DATE_IDENTIFY_CONTENT_TYPE: Int = 1

const val USER_DATE_VIDEO_CONTENT_TYPE: Int= 2

const val USER_DATE_COMMENT_TYPE: Int= 3

class DeletedUserDataActivity : MySettingBaseActivity(), View.OnClickListener {

    override fun getPageTitle(): String {
        return getString(R.string.delete_user_data_title)
    }

    override fun getContentChildLayoutId(): Int {
        return R.layout.activity_delete_user_data
    }

    /**
     * isFastClick is checked first so a quick double tap cannot open two dialogs. A null view or
     * any id other than the three rows does nothing.
     */
    override fun onClick(v: View?) {
        if (isFastClick()) {
            return
        }
        when (v?.id) {
            R.id.fl_delete_video_content -> {
                showDeleteUserDataConfirmDialog(USER_DATE_VIDEO_CONTENT_TYPE)
            }
            R.id.fl_delete_identify_content -> {
                showDeleteUserDataConfirmDialog(USER_DATE_IDENTIFY_CONTENT_TYPE)
            }
            R.id.fl_delete_comment -> {
                showDeleteUserDataConfirmDialog(USER_DATE_COMMENT_TYPE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
    }

    override fun onTitleBarBack() {
        finish()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    /**
     * Makes this activity the click listener for all three rows. The safe call skips any row that
     * the layout lacks.
     */
    private fun setupViews() {
        findViewById<FrameLayout>(R.id.fl_delete_video_content)?.also { it.setOnClickListener(this) }
        findViewById<FrameLayout>(R.id.fl_delete_identify_content)?.also { it.setOnClickListener(this) }
        findViewById<FrameLayout>(R.id.fl_delete_comment)?.also { it.setOnClickListener(this) }
    }


    /**
     * Neither callback changes what is on screen. The success callback shows the finish string,
     * and the failure callback shows errorMsg from its result.
     */
    private fun deleteUserDateByType(type: Int) {
        FCHttpRequestUtility.reqDeleteUserPub(type, {
            UniversalToast.makeText(this@DeletedUserDataActivity, R.string.delete_user_data_finish).show()
        }, { result ->
            UniversalToast.makeText(this@DeletedUserDataActivity, result.errorMsg).show()
        })
    }


    /**
     * 删除用户历史数据 确认弹窗
     */
    private fun showDeleteUserDataConfirmDialog(type: Int) {
        // The deletion is bound to the cancel slot, whose text is the confirm string. The do-now
        // button shows the close text in black and gets no listener here.
        val params = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mTitle = resources.getString(R.string.delete_user_data_dialog_title)
            mCancelText = resources.getString(R.string.confirm)
            mContent = resources.getString(R.string.delete_user_data_dialog_content)
            mContentGravity = Gravity.START
            mCancelListener = View.OnClickListener {
                deleteUserDateByType(type)
            }
            mDoNowText = resources.getString(R.string.delete_user_data_dialog_close)
            mDoNowTextColor = resources.getColor(R.color.color_000000, null)
        }
        AppDialog.Builder(this).create(params).also {
            // Taps outside are ignored, so only the buttons close the dialog. The content view
            // gets 24dp left and 10dp right padding.
            it.setCanceledOnTouchOutside(false)
            it.contentView?.setPadding(24f.dp2px(), 0, 10f.dp2px(), 0)
            it.safeShow()
        }
    }

}
