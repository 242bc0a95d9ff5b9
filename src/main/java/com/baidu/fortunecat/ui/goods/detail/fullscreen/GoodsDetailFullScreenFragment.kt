/*
 * Shows a product's videos and images full screen, starting at currentPos; mixList and skuId come
 * from the caller. onActivityCreated fades the view in, builds the adapter, registers the page
 * listener, jumps to currentPos and fills the "n of total" counter. Each page change posts the new
 * position over EventBus, and when the first entry is a video it also posts pause or resume
 * events. A long press on an image opens a one-item sheet whose choice asks for storage
 * permissions, downloads the current image, saves it as a JPEG under DCIM/Camera and requests a
 * media scan. The close button and back both fade out, and the fragment is removed from its
 * FCActivity when the root fade ends.
 */
package com.baidu.fortunecat.ui.goods.detail.fullscreen

import android.Manifest
import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.model.MixVideoImageEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.goods.detail.video.GoodsDetailVideoPlayerManger
import com.baidu.fortunecat.ui.goods.detail.video.MixImageVideoPosition
import com.baidu.fortunecat.ui.goods.detail.video.PlayCloseEvent
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.searchbox.util.ImageUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import org.greenrobot.eventbus.EventBus
import java.io.File

class GoodsDetailFullScreenFragment : FCFragment() {

    private var goodsDetailImageVideoAdapter: GoodsDetailFullScreenAdapter? = null
    /**
     * mixList, currentPos and skuId are read in onActivityCreated, so they must be assigned before
     * then; the pager keeps currentPos updated afterwards.
     */
    var mixList: List<MixVideoImageEntity>? = null
    var currentPos: Int = 0
    var skuId: String? = null
    private var isAlreadyPostPause: Boolean = false //当前全屏是否状态已发送暂停

    /**
     * Both permissions must be granted before an image is saved; otherwise the denial toast is
     * shown.
     */
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_goods_image_video_layout, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view?.findViewById<FCImageView>(R.id.btn_close)?.setOnClickListener {
            doExitAnimation()
        }
    }


    /**
     * Returning true consumes back so the fragment leaves only after the fade-out, not at once.
     */
    override fun onBackPressed(): Boolean {
        doExitAnimation()
        return true
    }

    private fun doEnterAnimation() {
        view?.let {
            setAlphaAnim(it, 0, 300, 0.0f, 1.0f, AccelerateInterpolator(), null)
        }
        // The fragment view and its root child both fade from 0 to 1 over 300 ms with no delay.
        setAlphaAnim(view?.findViewById<View>(R.id.root)!!, 0, 300, 0.0f, 1.0f, AccelerateInterpolator(), null)
    }

    private fun doExitAnimation() {
        // The shared player's controller is removed only when closing on the first page.
        if (currentPos == 0) {
            GoodsDetailVideoPlayerManger.goodsDetailVideoPlayer?.removeVideoController()
        }
        // The close event is posted at once, before the fade-out has run.
        EventBus.getDefault().post(PlayCloseEvent(isClosed = true))
        view?.let {
            setAlphaAnim(it, 0, 300, 1.0f, 0.0f, DecelerateInterpolator(), null)
        }
        // Only the root's animator carries the listener, so removeFragment runs once, when that
        // fade ends.
        setAlphaAnim(view?.findViewById<View>(R.id.root)!!, 0, 300, 1.0f, 0.0f, DecelerateInterpolator(), object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                removeFragment()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    private fun removeFragment() {
        val activity = activity as? FCActivity
        activity?.removeFragment(this@GoodsDetailFullScreenFragment)
    }

    /**
     * Starts an alpha animation on view from one value to another, with the given delay, duration
     * and interpolator; the listener is optional.
     */
    private fun setAlphaAnim(
        view: View,
        delay: Long,
        duration: Long,
        from: Float,
        to: Float,
        interpolator: Interpolator,
        animatorListener: Animator.AnimatorListener?,
    ) {
        val objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to)
        objectAnimator.duration = duration
        objectAnimator.startDelay = delay
        objectAnimator.interpolator = interpolator
        objectAnimator.start()
        animatorListener?.let {
            objectAnimator.addListener(it)
        }
    }

    /**
     * For example, currentPos 2 in a list of 5 formats atlas_bottom_index with 3 and 5, because
     * the shown index counts from 1.
     */
    private fun setCurrentVpPosition() {
        val text = context?.resources?.getString(
            R.string.atlas_bottom_index,
            (currentPos + 1),
            mixList?.size
        )
        view?.findViewById<TextView>(R.id.tv_pic_count)?.let {
            it.text = text
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        doEnterAnimation()
        // With a null mixList no adapter is built and the pager stays empty.
        goodsDetailImageVideoAdapter = mixList?.let {
            GoodsDetailFullScreenAdapter(context, it, skuId)
        }
        goodsDetailImageVideoAdapter?.setLongClickListener(longClickListener)
        view?.findViewById<ViewPager>(R.id.view_pager)?.setAdapter(goodsDetailImageVideoAdapter)
        // An unlimited offscreen limit keeps every page instantiated, so the adapter never
        // destroys a page while the user swipes.
        view?.findViewById<ViewPager>(R.id.view_pager)?.offscreenPageLimit = Int.MAX_VALUE
        view?.findViewById<ViewPager>(R.id.view_pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                currentPos = position
                setCurrentVpPosition()
                EventBus.getDefault().post(MixImageVideoPosition(currentPos))
                // With entries [video, image, image], going from 0 to 1 posts one pause, 1 to 2
                // posts nothing, and 2 back to 0 posts a resume and clears the flag.
                if (mixList?.getOrNull(0)?.videoEntity != null) {
                    if (currentPos == 0) {
                        EventBus.getDefault().post(GoodsDetailVideoFullScreenStateEvent(isPause = false))
                        isAlreadyPostPause = false
                    } else {
                        if (!isAlreadyPostPause) {
                            isAlreadyPostPause = true
                            EventBus.getDefault().post(GoodsDetailVideoFullScreenStateEvent(isPause = true))
                        }
                    }
                }
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageScrollStateChanged(p0: Int) {
            }
        })
        // The jump happens after the listener is registered, so a move to another page reports its
        // position like a swipe.
        view?.findViewById<ViewPager>(R.id.view_pager)?.setCurrentItem(currentPos)
        // The counter is set directly as well, so it is filled even when no page-change callback
        // fires for the start page.
        setCurrentVpPosition()
    }

    /**
     * Returns false, so the long press is not reported as consumed.
     */
    private val longClickListener = View.OnLongClickListener {
        showSaveImageDialog()
        false
    }

    private fun showSaveImageDialog() {
        activity?.let {
            val menuList = arrayListOf("保存")
            val dialog = AppBottomSheetDialog(it, menuList)
            // position and item are ignored because the menu holds only the save entry.
            dialog.setOnItemClickListener { position, item ->
                activity?.let { activity ->
                    andRequestPermissions(
                        activity, permissions,
                        onAllGranted = {
                            val mixEntity = mixList?.getOrNull(currentPos)
                            mixEntity?.imageEntity?.imageUrl?.let { imageUrl ->
                                NetImgUtils.mInstance.downloadImage(imageUrl, object : BaseBitmapDataSubscriber() {
                                    // A null bitmap ends the save without any toast.
                                    override fun onNewResultImpl(bitmap: Bitmap?) {
                                        if (bitmap != null) {
                                            // The target folder is the Camera folder inside DCIM
                                            // at the root of external storage.
                                            val localFile = File(
                                                Environment.getExternalStorageDirectory().path + File.separator +
                                                        Environment.DIRECTORY_DCIM + File.separator +
                                                        "Camera" + File.separator
                                            )
                                            // The file is named after the current time in
                                            // milliseconds, so each save gets its own name.
                                            val filePic = File(localFile, "${System.currentTimeMillis()}.jpg")

                                            // saveBitmap is given the full path of the new JPEG
                                            // file.
                                            ImageUtils.saveBitmap(bitmap, filePic.absolutePath)
                                            context?.let { context ->
                                                val uri = Uri.fromFile(filePic)
                                                // The scan broadcast asks the media scanner to add
                                                // the new file so galleries can see it.
                                                context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                                                UniversalToast.makeText(context, resources.getString(R.string.image_save_success)).showToast()
                                            }
                                        }
                                    }

                                    // A failed download shows the save-failed toast, if the
                                    // fragment still has a context.
                                    override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                                        context?.let { context ->
                                            UniversalToast.makeText(context, resources.getString(R.string.image_save_fail)).showToast()
                                        }
                                    }
                                })
                            }
                        },

                        onDenied = {
                            context?.let { context ->
                                UniversalToast.makeText(context, resources.getString(R.string.no_external_storage_permission)).showToast()
                            }
                        }
                    )
                }
            }
            // The area behind the sheet is dimmed to 0.4 before the sheet is shown.
            dialog.window?.setDimAmount(0.4f)
            dialog.show()
        }
    }

}
