/*
 * Shows a bottom-sheet dialog where the user takes or picks a photo, uploads it, and passes the
 * uploaded image's URL and size to a callback supplied by the caller. onCreate inflates the
 * layout, wires the buttons in setupViews and registers with EventBus. The album activity later
 * posts OnAlbumSelectedPhotosEvent, and onSelectedPhoto stores that path and shows a preview.
 * Tapping apply uploads the stored file behind a non-cancelable progress dialog. The callback gets
 * a closure that it calls to dismiss that dialog, and show and dismiss act only while the host
 * activity is not finishing.
 */
package com.baidu.fortunecat.ui.live.widget.dialog.identify

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.android.util.io.FileUtils
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.base.CallbackUploadImg
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.uploadImage
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.OnAlbumSelectedPhotosEvent
import com.baidu.fortunecat.ui.publisher.common.PARAM_CAPTURE_CONFIG
import com.baidu.fortunecat.ui.publisher.common.PARAM_DEFAULT_PAGE
import com.baidu.fortunecat.ui.publisher.common.PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.utils.RateLayout
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.withAlpha
import com.baidu.fortunecat.videoplayer.getActivity
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import com.facebook.common.util.UriUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import java.io.File

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LiveIdentifyApplyBottomDialog(ctx: Context) : BottomSheetDialog(ctx, R.style.LiveBottomDialog) {

    /**
     * Read only once, in setupViews during onCreate, so it must be set before the first show.
     * Later changes don't update the label, and a null value appears as the text "null".
     */
    var identifyRange: String? = null

    /**
     * Resolved on first use, which is in setupViews after setContentView, so the material sheet
     * container already exists in the decor view.
     */
    private val sheetView: View? by lazy(LazyThreadSafetyMode.NONE) {
        window?.decorView?.findViewById<View>(R.id.design_bottom_sheet)
    }

    /**
     * Non-cancelable so the user can't back out mid-upload. It closes on an upload error, through
     * the callback's completion closure, or in dismiss.
     */
    private val progressDialog: AppLoadingDialog by lazy(LazyThreadSafetyMode.NONE) {
        val dialog = AppLoadingDialog(ctx)
        dialog.setCancelable(false)
        dialog.setContent("正在发布...")
        dialog
    }

    /**
     * Called right after super.show() so the sheet opens fully expanded instead of at its
     * collapsed height.
     */
    private fun resizeBehavior() {
        val bottomSheetBehavior = behavior
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Receives the uploaded URL, width, height and a closure. The progress dialog stays visible
     * until that closure is invoked.
     */
    var onRequestApplyCallback: ((String, Int, Int, () -> Unit) -> Unit)? = null

    /**
     * Absolute local path of the latest picked photo. It stays null until an album event arrives
     * and gates the apply button.
     */
    private var selectedImageUrl: String? = null

    /**
     * Makes the window screen-wide, full height and anchored at the bottom. Clearing the sheet's
     * background lets the layout's own background show through.
     */
    private fun setupViews() {
        val window = window ?: return
        val layoutParams = window.attributes
        layoutParams.width = getScreenWidth()
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.setGravity(Gravity.BOTTOM)
        window.attributes = layoutParams
        sheetView?.let {
            it.backgroundColor = Color.TRANSPARENT
        }
        findViewById<RateLayout>(R.id.btn_take_photo)?.apply {
            setOnClickListener {
                // Opens the album on its capture page with no cropping, a 1:1 capture config and
                // no jump to the publisher. The chosen photo returns through
                // OnAlbumSelectedPhotosEvent, not an activity result.
                internalStartActivity(this@LiveIdentifyApplyBottomDialog.context, AlbumActivity::class.java, arrayOf(
                        PARAM_NEED_CROP to false,
                        PARAM_CAPTURE_CONFIG to AlbumCaptureConfigs(false, "rate_1_1"),
                        PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH to false,
                        "album_type" to 3,
                        PARAM_DEFAULT_PAGE to "page_capture"))
            }
        }
        // Apply button stays dimmed until a photo has been selected
        (findViewById<TextView>(R.id.btn_apply)?.background as? GradientDrawable)?.setColor(0xC9B273.withAlpha(128))
        findViewById<TextView>(R.id.btn_apply)?.setOnClickListener {
            val imgUrl = selectedImageUrl
            // Taps are ignored silently when no photo was picked or the file has since been
            // removed.
            if (imgUrl.isNullOrEmpty() || !FileUtils.isExistFile(imgUrl)) {
                return@setOnClickListener
            }
            progressDialog.show()
            FCHttpRequestUtility.uploadImage(imgUrl, object: CallbackUploadImg {
                override fun showErrorMessage(message: String) {
                    progressDialog.dismiss()
                    UniversalToast.makeText(context, message).showToast()
                }

                override fun setUploadProgress(progress: Int) {

                }

                // The progress dialog is not dismissed here. That is left to the closure handed to
                // onRequestApplyCallback, so it stays up while the apply request runs.
                override fun onUploadCompleted(url: String, width: Int, height: Int) {
                    onRequestApplyCallback?.invoke(url, width, height) {
                        progressDialog.dismiss()
                    }
                }

                override fun onStart() {

                }
            })
        }
        findViewById<TextView>(R.id.tv_apply_range)?.text = "鉴定范围：$identifyRange"
    }

    /**
     * super.dismiss runs only while the activity is alive, but the EventBus unregister is still
     * attempted. Any exception from either step is swallowed.
     */
    override fun dismiss() {
        try {
            val activity = getActivity(context)
            if (activity != null && !activity.isFinishing) {
                super.dismiss()
                progressDialog.dismiss()
            }
            EventBus.getDefault().unregister(this)
        } catch (e: Exception) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_live_identify_apply)
        setupViews()
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread because it updates views. Only the first path is used, and a missing
     * file leaves the state unchanged. The path becomes a file URI for rounded display, the apply
     * button turns opaque, and the mask, preview and retake label appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedPhoto(dispatchEvent: OnAlbumSelectedPhotosEvent?) {
        dispatchEvent ?: return
        val imgUrl = dispatchEvent.imgUrls.getOrNull(0) ?: return
        if (!FileUtils.isExistFile(imgUrl)) return
        selectedImageUrl = imgUrl
        val url: String = UriUtil.getUriForFile(File(imgUrl)).toString()
        NetImgUtils.mInstance.displayRoundImage(url, findViewById<NetImgView>(R.id.iv_selected_img), COMMON_IMAGE_PLACEHOLDER_DRAWABLE, 7.dp2px())
        (findViewById<TextView>(R.id.btn_apply)?.background as? GradientDrawable)?.setColor(0xC9B273.opaque)
        findViewById<View>(R.id.mask_view)?.visibility = View.VISIBLE
        findViewById<NetImgView>(R.id.iv_selected_img)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_take_again)?.visibility = View.VISIBLE
    }

    /**
     * Skips showing when the host activity is missing or finishing, and swallows any exception
     * from show or from expanding the sheet.
     */
    override fun show() {
        try {
            val activity = getActivity(context)
            if (activity != null && !activity.isFinishing) {
                super.show()
                resizeBehavior()
            }
        } catch (e: Exception) {

        }
    }

}
