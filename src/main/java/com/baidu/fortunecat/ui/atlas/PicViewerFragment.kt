/*
 * Shows a swipeable full-screen picture viewer over pictureInfoList that enters and leaves with
 * the scale animations of BaseImageScaleAnimationFragment. The caller fills the public fields
 * (list, initPos, rectList, callbacks) before the view exists. onViewCreated then builds the pager
 * and registers a page listener that keeps currentPos, the index label and curEnterPositionRect in
 * step. On back, tap or drag dismiss, the current page's bitmap and the rects from
 * getExitPositionRect go to dragExitLayout's exit controller. A long press offers to save the
 * current image to DCIM/Camera once storage permissions are granted.
 */
package com.baidu.fortunecat.ui.atlas

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.ui.atlas.immersive.BaseImageScaleAnimationFragment
import com.baidu.fortunecat.utils.andRequestPermissions
import com.baidu.fortunecat.utils.dialog.AppBottomSheetDialog
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.searchbox.picture.model.PictureInfo
import com.baidu.searchbox.util.ImageUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import java.io.File

class PicViewerFragment : BaseImageScaleAnimationFragment() {

    /**
     * Invoked only from onDragAnimationFinished, after the parent's drag animation completes.
     */
    var onCloseCallback :(() -> Unit )?= null

    /**
     * Must lie within pictureInfoList. It is used both to select the first page and for the first
     * index label.
     */
    var initPos = 0
    var currentPos = 0
    /**
     * Set only in init, and only for a non-empty list, so it stays 0 when there are no pictures.
     */
    var picCount = 0
    var onSelectionChangedCallback:((pos: Int) -> Unit)? = null

    /**
     * Starts as enterBitmap and is replaced by the visible page's bitmap on exit.
     * getExitPositionRect reads its aspect ratio.
     */
    var curBitmap :Bitmap? = null
    /**
     * Target rect of the exit animation. It becomes null when rectList is missing or shorter than
     * the selected position.
     */
    var curEnterPositionRect : Rect?= null
    var enterAnimationFinishCallback :(() -> Unit)? = null

    var pictureInfoList = ArrayList<PictureInfo>()
    /**
     * Indexed in parallel with pictureInfoList, one entry per page.
     */
    var rectList:List<Rect?>? = null

    var adapter:LightPicturePagerAdapter? = null

    /**
     * True between onDragBegin and onDragCancel. While it is set, long presses do not open the
     * save sheet.
     */
    private var isDraging = false

    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE
    )

    private val mLongClickListener = View.OnLongClickListener { v ->
        showSaveImageDialog()
        // Reports the long click as not consumed.
        false
    }

    private fun addOnPageChangeListener(){
        // The listener is added after init has set currentItem, so the initial selection does not
        // reach onPageSelected. That is why onEnterAnimationFinished writes the first label
        // itself.
        getView()?.findViewById<ViewPager>(R.id.pic_viewpager)?.addOnPageChangeListener(object  :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
                var animationView = animationImageView
                // Any scroll-state change detaches the enter-animation overlay, so it does not
                // stay above the pages once a swipe starts.
                animationView?.removeFromParent()
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                currentPos = position
                // The index is shown 1-based: position 2 of 5 pictures formats with 3 and 5.
                var des = context?.resources?.getString(R.string.atlas_bottom_index,position + 1,picCount)
                view?.findViewById<TextView>(R.id.bottom_des)?.text = des
                onSelectionChangedCallback?.invoke(currentPos)
                //rect the exit animation returns to
                val rects = rectList
                // For example, with 3 rects and position 4 the exit rect becomes null.
                curEnterPositionRect = if (rects != null && position < rects.size) rects[position] else null

            }
        })
    }

    private fun init(){

        //面板滑动
        getView()?.findViewById<ViewPager>(R.id.pic_viewpager)?.offscreenPageLimit = 2
        // Gap between adjacent pages is 18dp converted to pixels.
        getView()?.findViewById<ViewPager>(R.id.pic_viewpager)?.pageMargin = dip2px(18f).toInt()
        getView()?.findViewById<ViewPager>(R.id.pic_viewpager)?.setPageTransformer(true, ZoomOutPageTransformer())

        //进入相关
        currentPos = initPos
        curBitmap = enterBitmap
        curEnterPositionRect = enterPositionRect

        // An empty list creates no adapter, so the pager stays blank and picCount stays 0.
        if(pictureInfoList.size > 0){
            picCount = pictureInfoList.size
            adapter = LightPicturePagerAdapter(context,pictureInfoList)
            // Tapping a picture closes the viewer through the same scale exit as the back key.
            adapter?.onClickPicCallback = {
                onBackPressed()
            }
            adapter?.setLongClickListener(mLongClickListener)

            getView()?.findViewById<ViewPager>(R.id.pic_viewpager)?.setAdapter(adapter)
            getView()?.findViewById<ViewPager>(R.id.pic_viewpager)?.currentItem = initPos
        }
    }

    private fun showSaveImageDialog() {
        if (isDraging) {
            return
        }

        val activity: FragmentActivity = activity ?: return
        // There is one sheet entry, and the clicked position is ignored, so any item click starts
        // the save.
        val bottomSheetDialog = AppBottomSheetDialog(activity, arrayListOf("保存"))

        bottomSheetDialog.setOnItemClickListener { _, position ->
            andRequestPermissions(activity, permissions, onAllGranted = {
                val keepInstantBitmapUrl: String? =
                    adapter?.getItemByPosition(currentPos)?.mUrl

                NetImgUtils.mInstance.downloadImage(keepInstantBitmapUrl,
                    object : BaseBitmapDataSubscriber() {

                        override fun onNewResultImpl(bitmap: Bitmap?) {
                            bitmap?.let {
                                // The file goes under the external storage root in DCIM/Camera and
                                // is named by the millisecond timestamp plus .jpg.
                                val dcimFile: File = File(Environment.getExternalStorageDirectory().path + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator)
                                var imageFile = File(dcimFile, "${System.currentTimeMillis()}.jpg")
                                ImageUtils.saveBitmap(it, imageFile.absolutePath)

                                context?.let { context ->
                                    val uri = Uri.fromFile(imageFile)
                                    // The media scanner broadcast makes the new file visible to
                                    // gallery apps.
                                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                                    context.sendBroadcast(intent);

                                    UniversalToast.makeText(context, resources.getString(R.string.image_save_success)).showToast()
                                }
                            }
                        }

                        // Failure only shows a toast; nothing is retried.
                        override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                            context?.let { context ->
                                UniversalToast.makeText(context, resources.getString(R.string.image_save_fail)).showToast()
                            }
                        }
                    })
            }, onDenied = {
                context?.let { context ->
                    UniversalToast.makeText(context, resources.getString(R.string.no_external_storage_permission)).showToast()
                }
            })
        }
        bottomSheetDialog.window?.setDimAmount(0.4f)
        bottomSheetDialog.show()
    }

    /**
     * Example: a visible rect 540 wide over a container 1080 wide gives a scale of 0.5, so a
     * 1920-high container scales to 960. A 1000x500 bitmap gives a scaledRate of 0.54 and a height
     * of 270. The top then moves down (960-270)/2=345 and the bottom is top+270. With no bitmap
     * the width falls back to 1 and the height to 0, giving a zero-height rect.
     */
    override fun getExitPositionRect() :Rect {
        var exitPositionRect = Rect();
        var contentContainer = contentContainer
        // Without a container the result is an empty Rect.
        if(contentContainer == null) return exitPositionRect
        contentContainer?.getGlobalVisibleRect(exitPositionRect)

        // 因为 父容器被高度缩放，所以需要调整 exitPositionRect 的top,bottom
        // 因为容器是按照宽高比例缩放的，所以容器缩放的比例等于宽度缩放的比例
        val containerScale:Float = exitPositionRect.width()/contentContainer.width.toFloat()

        // 父容器的高度等比例缩放的高度
        val scaledHeight = contentContainer.height * containerScale
        // 图片宽度等比例缩放的高度
        val scaledRate = exitPositionRect.width()/(curBitmap?.width ?: 1).toFloat()
        val atlasViewScaledHeight = (curBitmap?.height ?: 0)*scaledRate

        // 图片在父容器内的垂直偏移距离
        val atlasViewTop = (scaledHeight - atlasViewScaledHeight)/2

        exitPositionRect.top = exitPositionRect.top + atlasViewTop.toInt()
        exitPositionRect.bottom = (exitPositionRect.top + atlasViewScaledHeight).toInt()

        return exitPositionRect
    }

    /**
     * The current bitmap is passed on only if it is not recycled, but both rects are always
     * refreshed before the exit animation starts. Returns true to consume the back press.
     */
    override fun onBackPressed(): Boolean {
        curBitmap = (adapter?.getCurrentView(currentPos) as? LightPictureBrowseView)?.bitmap
        if(curBitmap?.isRecycled == false){
            dragExitLayout?.exitAnimationController?.exitBitmap = curBitmap
        }
        dragExitLayout?.exitAnimationController?.enterPositionRect = curEnterPositionRect

        dragExitLayout?.exitAnimationController?.exitPositionRect = getExitPositionRect()

        dragExitLayout?.exitAnimationController?.doScaleExitAnimation()
        view?.findViewById<LinearLayout>(R.id.bottom_layout)?.visibility = View.GONE
        return true
    }

    /**
     * Fills the base-class view references the enter and exit animations rely on.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView =  inflater.inflate(R.layout.pic_viewer_fragment_layout, container, false)
        backgroundView = rootView?.findViewById(R.id.bg_view)
        dragExitLayout = rootView?.findViewById(R.id.exit_layout)
        contentContainer = rootView?.findViewById(R.id.atlas_viewpager_container)

        // The drag-exit layout takes touches only when the image is at its minimum scale (within
        // 0.0001), so a zoomed image pans instead. With no current view both values default to 1f,
        // which allows the drag.
        dragExitLayout?.isCanHandleTouchCallback = {
            var currentView = (adapter?.getCurrentView(currentPos) as? LightPictureBrowseView)
            var minScale = currentView?.getImageView()?.minScale ?: 1f
            var scale =  (adapter?.getCurrentView(currentPos) as? LightPictureBrowseView)?.getImageView()?.scale ?: 1f
            Math.abs(scale - minScale) < 0.0001
        }
        return rootView
    }

    override fun onDragAnimationFinished() {
        super.onDragAnimationFinished()
        onCloseCallback?.invoke()
    }

    /**
     * Same hand-off as onBackPressed, but it skips the recycled check and does not start the
     * animation itself.
     */
    override fun onDragStartDismiss() {
        curBitmap = (adapter?.getCurrentView(currentPos) as? LightPictureBrowseView)?.bitmap
        dragExitLayout?.exitAnimationController?.exitBitmap = curBitmap
        dragExitLayout?.exitAnimationController?.enterPositionRect = curEnterPositionRect

        dragExitLayout?.exitAnimationController?.exitPositionRect = getExitPositionRect()
    }

    override fun onDragBegin() {
        // The bottom label hides for the whole drag and comes back only on cancel.
        super.onDragBegin()
        view?.findViewById<LinearLayout>(R.id.bottom_layout)?.visibility = View.GONE
        isDraging = true
    }

    override fun onDragCancel() {
        super.onDragCancel()
        view?.findViewById<LinearLayout>(R.id.bottom_layout)?.visibility = View.VISIBLE
        isDraging = false
    }

    override fun onEnterAnimationFinished() {
        super.onEnterAnimationFinished()
        // A single picture shows its description, or hides the bar if the description is empty.
        // Several pictures show the index from initPos. With zero pictures the bar is left
        // untouched.
        if(picCount == 1){
            if(!TextUtils.isEmpty(pictureInfoList[0].description)){
                view?.findViewById<TextView>(R.id.bottom_des)?.text = pictureInfoList[0].description
                view?.findViewById<LinearLayout>(R.id.bottom_layout)?.visibility = View.VISIBLE
            } else {
                view?.findViewById<LinearLayout>(R.id.bottom_layout)?.visibility = View.GONE
            }
        } else if (picCount > 1){
            var des = context?.resources?.getString(R.string.atlas_bottom_index,initPos + 1,picCount)
            view?.findViewById<TextView>(R.id.bottom_des)?.text = des
            view?.findViewById<LinearLayout>(R.id.bottom_layout)?.visibility = View.VISIBLE
        }
        enterAnimationFinishCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init must run first so the pager has its adapter and initial item before the listener is
        // attached.
        init()
        addOnPageChangeListener()
    }

}
