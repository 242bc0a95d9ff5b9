/*
 * Shows one image in a full-screen dialog with a transparent background. The layout is inflated
 * and its views are bound when the dialog is constructed, but it is attached to the window only in
 * show(). setImageUrl loads the image with Fresco and, once the final image arrives, passes its
 * pixel size to the photo view. Tapping the close button, the root container or the photo itself
 * dismisses the dialog.
 */
package com.baidu.searchbox.live.auction.view

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.photo.LivePhotoDraweeView
import com.baidu.searchbox.live.photo.OnLivePhotoTapListener
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.imagepipeline.image.ImageInfo

class LiveAuctionPhotoDialog(
    context: Context
) : Dialog(context), View.OnClickListener {

    /**
     * These views are assigned inside initView's let block during construction, before
     * registerListener reads them; reading one that was never assigned throws.
     */
    private lateinit var mImageClose: ImageView

    private lateinit var mDialogRootView: View

    private lateinit var mPhotoView: LivePhotoDraweeView

    /**
     * Holds the inflated layout until show() sets it as the window content.
     */
    private var view: View? = null

    init {
        initView()
    }

    /**
     * Runs from the constructor, so the views and listeners exist before any caller can reach
     * setImageUrl or show. registerListener must run after the three findViewById calls because it
     * touches all three lateinit fields.
     */
    private fun initView() {
        view = LayoutInflater.from(context).inflate(R.layout.liveshow_auction_photo_view, null)
        view?.let {
            mImageClose = it.findViewById(R.id.photo_close)
            mPhotoView = it.findViewById(R.id.photo_view)
            mDialogRootView = it.findViewById(R.id.liner_container)
            registerListener()
        }
        setCanceledOnTouchOutside(true)
        // Window features must be requested before content is added, and content is added only
        // later in show(), so this call is made early enough.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Colour 0 is fully transparent, so no frame or background shows around the layout.
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.setGravity(Gravity.CENTER)
        window?.decorView?.setPadding(0, 0, 0, 0)

        // Width and height are set to MATCH_PARENT so the dialog covers the screen. Assigning the
        // params back to the window is what applies the change.
        val attributes: WindowManager.LayoutParams? = window?.attributes
        attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
        attributes?.height = ViewGroup.LayoutParams.MATCH_PARENT
        if (attributes != null) {
            window?.attributes = attributes
        }
    }

    private fun registerListener() {
        mImageClose.setOnClickListener(this)
        mDialogRootView.setOnClickListener(this)
        mPhotoView.setOnPhotoTapListener(object : OnLivePhotoTapListener {
            override fun onPhotoTap(view: View?, x: Float, y: Float) {
                dismiss()
            }
        })

    }

    /**
     * Matches the clicked view by identity; clicks from any other view are ignored.
     */
    override fun onClick(v: View?) {
        when (v) {
            mImageClose -> dismiss()
            mDialogRootView -> dismiss()
        }
    }

    /**
     * A null URL returns without building a controller, so the current image stays in place.
     * Passing the old controller lets Fresco reuse it instead of starting from scratch.
     */
    fun setImageUrl(imageUrl: String?) {
        imageUrl?.let {
            val controller: DraweeController = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(it))
                .setOldController(mPhotoView.getController())
                .setControllerListener(object :
                    BaseControllerListener<ImageInfo?>() {
                        override fun onFinalImageSet(
                            id: String?,
                            info: ImageInfo?,
                            animatable: Animatable?
                        ) {
                            // Only the final image's ImageInfo is used; its width and height go to
                            // mPhotoView.update, and a null info skips that call.
                            super.onFinalImageSet(id, info, animatable)
                            info?.let { imageInfo ->
                                mPhotoView.update(imageInfo.width, imageInfo.height)
                            }
                        }
                    })
                .build()
            mPhotoView.setController(controller)
        }
    }

    /**
     * The stored layout is set as content on every show, just before the base class displays the
     * dialog.
     */
    override fun show() {
        window?.setContentView(view)
        super.show()
    }
}
