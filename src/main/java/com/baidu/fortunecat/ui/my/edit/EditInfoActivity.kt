/*
 * Shows the signed-in user's portrait, nickname and signature as rows and lets the user change
 * them. The rows are filled from PassportManager in onCreate and filled again whenever an
 * EditInfoEvent reaches this activity, which both posts and subscribes to that event. A portrait
 * change goes through several steps in order: the album or camera picker (request 1001), the
 * cropper (CROP_PORTRAIT), compression, and then PassportManager.setPortrait. That call's callback
 * saves the new URL and posts the event. isUploadingPortrait blocks the back key between an
 * upload's start and its success, failure or expired-login callback.
 */
package com.baidu.fortunecat.ui.my.edit

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.loadstate.CommonLoadingView
import com.baidu.fortunecat.bean.CommonResult
import com.baidu.fortunecat.core.base.CallbackUploadImg
import com.baidu.fortunecat.core.base.ErrorInfo
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.updateUserInfo
import com.baidu.fortunecat.core.base.uploadImage
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.my.edit.imagecrop.ImageCropUtils
import com.baidu.fortunecat.ui.my.edit.imagecrop.ImageCropperActivity
import com.baidu.fortunecat.ui.my.edit.imagecrop.event.CompressImageCallback
import com.baidu.fortunecat.ui.my.setting.MySettingBaseActivity
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.KEY_SELECTED_IMAGES
import com.baidu.fortunecat.ui.publisher.common.PARAM_CALL_BACK_WHEN_CAPTURE_COMPLETED
import com.baidu.fortunecat.ui.publisher.common.PARAM_CAPTURE_CONFIG
import com.baidu.fortunecat.ui.publisher.common.PARAM_DEFAULT_PAGE
import com.baidu.fortunecat.ui.publisher.common.PARAM_MAX_SELECT_COUNT
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.publisher.common.PARAM_SINGLE_SELECT
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.extensions.imageResource
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivityForResult
import com.baidu.sapi2.callback.SetPortraitCallback
import com.baidu.sapi2.result.SetPortraitResult
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import kotlinx.android.synthetic.main.activity_my_edit_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Request code for the cropper's result; it must differ from 1001, which onActivityResult uses for
 * the picker.
 */
const val CROP_PORTRAIT = 7003

class EditInfoActivity : MySettingBaseActivity(), View.OnClickListener {

    /**
     * Written only by setNickName, together with the nickname row's text.
     */
    private var nickName: String? = null
    private var sign: String? = null

    /**
     * Set in an upload's onStart and cleared by the success, failure and expired-login paths;
     * while it is true, onBackPressed ignores the key.
     */
    private var isUploadingPortrait = false

    /**
     * Passed to PassportManager.setPortrait in the CROP_PORTRAIT branch; success hands on
     * portraitHttps and failure hands on resultMsg.
     */
    private val setPortraitCallback = object : SetPortraitCallback {
        override fun onSuccess(result: SetPortraitResult) {
            onUploadPortraitSuccess(result.portraitHttps)
        }

        override fun onFailure(result: SetPortraitResult) {
            onUploadPortraitFailed(result.resultMsg)
        }

        // An expired login stops the spinner and asks the user to log in again, but saves no URL
        // and posts no event.
        override fun onBdussExpired(result: SetPortraitResult) {
            findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()
            UniversalToast.makeText(FortuneCatApplication.context, getString(R.string.bduss_expired_need_login)).showToast()
            isUploadingPortrait = false
        }

        // Left empty because the spinner and flag are reset in onSuccess, onFailure and
        // onBdussExpired.
        override fun onFinish() {
        }

        override fun onStart() {
            findViewById<CommonLoadingView>(R.id.loading_view)?.startLoading()
            isUploadingPortrait = true
        }
    }

    /**
     * TextUtils.isEmpty is true for null, so url!! in the else branch cannot throw; the default
     * portrait also serves as the placeholder while the network image loads.
     */
    private fun loadUserPortrait(url: String?) {
        if (TextUtils.isEmpty(url)) {
            item_portrait.rightImageView.imageResource = R.mipmap.my_default_portrait_dark
        } else {
            NetImgUtils.mInstance.displayCircleImage(url!!, item_portrait.rightImageView, R.mipmap.my_default_portrait_dark)
        }
        item_portrait.rightImageView.visibility = View.VISIBLE
    }

    override fun getPageTitle(): String {
        return getString(R.string.edit_my_data)
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }

    override fun onTitleBarBack() {
        finish()
    }

    override fun getContentChildLayoutId(): Int {
        return R.layout.activity_my_edit_info
    }


    /**
     * A result without an Intent, such as a cancelled picker, is ignored; resultCode itself is not
     * checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (data == null) {
            return
        }

        when (requestCode) {
            // Comes from openAlbumActivity; only the first selected path is used, and it is handed
            // to the cropper under "crop_image_uri".
            1001 -> {
                val selectedFileList = data.getStringArrayListExtra(KEY_SELECTED_IMAGES)
                if (selectedFileList != null && selectedFileList.isNotEmpty()) {
                    internalStartActivityForResult(this, ImageCropperActivity::class.java, CROP_PORTRAIT,
                            "crop_image_uri" to selectedFileList[0])
                }
            }
            CROP_PORTRAIT -> {
                // The cropped file is compressed to bytes before upload, and the spinner starts
                // when setPortraitCallback.onStart fires.
                val filePath = data.getStringExtra("cropped_image")
                ImageCropUtils.compressImage(filePath, object : CompressImageCallback {
                    override fun onCompressImageEnd(byteArray: ByteArray) {
                        PassportManager.setPortrait(byteArray, setPortraitCallback)
                    }

                })
            }
        }

    }

    /**
     * Uploads the file to the app server and, once it has a URL, writes it to the "avatar" user
     * field; a null or empty uri does nothing.
     */
    private fun uploadPortrait(uri: String?) {
        if (uri != null && uri.isNotEmpty()) {
            val cb = object : CallbackUploadImg {
                override fun onUploadCompleted(imgUrl: String, imgWidth: Int, imgHeight: Int) {
                    val resultCallback: (CommonResult) -> Unit = {
                        onUploadPortraitSuccess(imgUrl)
                    }

                    val errorCallback: (ErrorInfo) -> Unit = {
                        onUploadPortraitFailed(it.errorMsg)
                    }

                    FCHttpRequestUtility.updateUserInfo("avatar", imgUrl, resultCallback, errorCallback)
                }

                override fun setUploadProgress(percent: Int) {
                }

                // The server message is dropped, so onUploadPortraitFailed falls back to the
                // generic failure text.
                override fun showErrorMessage(errorMsg: String) {
                    onUploadPortraitFailed()
                }

                override fun onStart() {
                    findViewById<CommonLoadingView>(R.id.loading_view)?.startLoading()
                    isUploadingPortrait = true
                }
            }
            FCHttpRequestUtility.uploadImage(uri, cb)
        }
    }

    override fun onBackPressed() {
        if (isUploadingPortrait) {
            return
        }
        super.onBackPressed()
    }

    /**
     * isFastClick filters repeated taps; the nickname and signature screens open without a result,
     * and this page refreshes only through EditInfoEvent.
     */
    override fun onClick(v: View?) {
        if (!isFastClick()) {
            when (v?.id) {
                R.id.item_portrait -> {
                    showSelectImageDialog()
                }

                R.id.item_nickname -> {
                    internalStartActivity(this, EditNicknameActivity::class.java)
                }

                R.id.item_signature -> {
                    internalStartActivity(this, EditSignatureActivity::class.java)
                }
            }
        }
    }

    /**
     * Posting EditInfoEvent also reaches this activity's own subscriber, which reloads the
     * portrait row from the URL just saved.
     */
    private fun onUploadPortraitSuccess(avatar: String?) {
        PassportManager.savePortraitUrl(avatar)
        EventBus.getDefault().post(EditInfoEvent())

        findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()
        UniversalToast.makeText(FortuneCatApplication.context, getString(R.string.portrait_modify_success)).showToast()
        isUploadingPortrait = false
    }

    /**
     * An empty message falls back to the resource text, so a call with no argument toasts
     * portrait_modify_fail.
     */
    private fun onUploadPortraitFailed(errorMsg: String = "") {
        val msg = if (TextUtils.isEmpty(errorMsg)) {
            getString(R.string.portrait_modify_fail)
        } else {
            errorMsg
        }
        findViewById<CommonLoadingView>(R.id.loading_view)?.stopLoading()
        UniversalToast.makeText(FortuneCatApplication.context, msg).showToast()
        isUploadingPortrait = false
    }

    /**
     * Runs from onCreate after super.onCreate, so the synthetic row views from the content layout
     * are available.
     */
    private fun setupViews() {
        item_portrait.title = getString(R.string.portrait)
        item_nickname.title = getString(R.string.nick_name)
        item_signature.title = getString(R.string.signature)
        item_portrait.setOnClickListener(this)
        item_nickname.setOnClickListener(this)
        item_signature.setOnClickListener(this)
        refreshInfo()
    }

    private fun refreshInfo() {
        loadUserPortrait(PassportManager.getPortraitUrl())
        setNickName(PassportManager.getNickName())
        setSign(PassportManager.getSign())
    }

    private fun setNickName(value: String?) {
        item_nickname.desc = value
        nickName = value
    }

    private fun setSign(value: String?) {
        item_signature.desc = value
        sign = value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before setupViews and unregistered in onDestroy, so the bus does not hold on
        // to a destroyed activity.
        EventBus.getDefault().register(this)
        setupViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * MAIN mode delivers on the UI thread whatever thread posted; the event's own fields are
     * ignored and the values are reread from PassportManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEditInfoEvent(event: EditInfoEvent) {
        loadUserPortrait(PassportManager.getPortraitUrl())
        setNickName(PassportManager.getNickName())
        setSign(PassportManager.getSign())
    }

    private fun showSelectImageDialog() {
        // Position 0 opens the album page and any other position opens the camera, as handled in
        // openAlbumActivity.
        val dialog = AppBottomSheetDialog(this, arrayListOf("从相册选取", "拍照"))
        dialog.setOnItemClickListener { position, _ ->
            openAlbumActivity(position)
        }

        dialog.window?.setDimAmount(0.4f)
        dialog.show()
    }

    /**
     * Asks for exactly one image with no crop inside the picker, because onActivityResult runs the
     * separate cropper afterwards.
     */
    private fun openAlbumActivity(index: Int?) {
        if (index == null) {
            return
        }
        internalStartActivityForResult(this, AlbumActivity::class.java,
                1001,
                PARAM_MAX_SELECT_COUNT to 1,
                PARAM_NEED_CROP to false,
                PARAM_DEFAULT_PAGE to (if (index == 0) "page_album" else "page_capture"),
                "album_type" to 0,
                PARAM_CALL_BACK_WHEN_CAPTURE_COMPLETED to true,
                PARAM_SINGLE_SELECT to true,
                PARAM_CAPTURE_CONFIG to AlbumCaptureConfigs(false, "rate_4_3", false))
    }

}
