/*
 * Lets the user adjust each picture of a path list, passed in the intent, in one shared crop view,
 * then renders, trims and saves JPEG copies and posts their paths over EventBus. Per-picture state
 * lives in two maps keyed by path: a translation and scale triple captured when the user leaves a
 * picture, and a fill or leave-blank flag set by the style button. Selecting a thumbnail saves the
 * old picture's position before loading the new one. The done button saves the current picture,
 * replays every picture through the crop view to render it, then restores the selected one.
 */
package com.baidu.fortunecat.ui.publisher.post

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.publisher.post.adapter.EditPicsAdapter
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.cropHorizontalBitmap
import com.baidu.fortunecat.utils.cropVerticalBitmap
import com.baidu.fortunecat.utils.isFoursquare
import com.baidu.searchbox.util.ImageUtils
import com.baidu.yimei.publisher.EditCompleteEvent
import com.baidu.yimei.publisher.TerminateEditPicEvent

import java.io.File

import kotlinx.android.synthetic.main.activity_crop_image_layout.*

import org.greenrobot.eventbus.EventBus

/**
 * Intent extra key for the ArrayList<String> of image paths read by getData.
 */
val PIC_LIST_TO_BE_CROPED = "pic_list_to_be_croped"

class CropImageActivity : FCActivity() {
    override fun ubcPageName(): String? {
        return "cropimage"
    }

    /**
     * Subdirectory of the app's external files directory that receives the cropped JPEGs.
     */
    private val CROP_IMG_DIR = "crop"

    private var mPicList = ArrayList<String>()
    private var mPicAdapter: EditPicsAdapter? = null
    /**
     * Style of the picture on screen, true meaning fill; pictures with no mStatusMap entry are
     * treated as fill.
     */
    private var isFillStatus: Boolean = true
    /**
     * Last location and scale read inside saveCroppedImgs; showCurSelectedImg falls back to these
     * when the selected picture has no saved matrix.
     */
    private var mCurTransX: Float = 0f
    private var mCurTransY: Float = 0f
    private var mCurScale: Float = 0f
    /**
     * Path to [transX, transY, scale], written by saveEditInfoWithIndex and replayed through
     * restoreLocation; a path listed twice shares one entry.
     */
    private var mMatrixMap = HashMap<String, FloatArray>()
    /**
     * Path to fill flag, written only by the style button; a missing entry means fill.
     */
    private var mStatusMap = HashMap<String, Boolean>()
    /**
     * Index into mPicList of the picture currently shown in crop_view.
     */
    private var mClickIndex = 0

    // Trims the blank bands left around the scaled image when it doesn't fill the crop view
    private fun cropBitmap(tobeCropBitmap: Bitmap, rawBitmap: Bitmap, scale: Float): Bitmap? {
        // Square images match neither branch and come back as the rendered bitmap unchanged.
        var ret: Bitmap? = tobeCropBitmap
        val bitmapWidth = rawBitmap.width
        val bitmapHeight = rawBitmap.height
        if (bitmapWidth > bitmapHeight) {
            if (crop_view.height > bitmapHeight * scale) {
                // The scaled image is centered, so the band is half the leftover height, e.g. view
                // height 1000, raw height 600, scale 1.2 gives 720 rows kept from offset 140.
                val newHeightOffset = ((crop_view.height - bitmapHeight * scale) / 2).toInt()
                ret = cropHorizontalBitmap(
                    tobeCropBitmap, newHeightOffset,
                    (bitmapHeight * scale).toInt()
                )
            }
        } else if (bitmapWidth < bitmapHeight) {
            // Portrait case mirrors the landscape one on width: trimmed only when the view is
            // wider than the scaled image.
            if (crop_view.width > bitmapWidth * scale) {
                val newWidthOffset = ((crop_view.width - bitmapWidth * scale) / 2).toInt()
                ret = cropVerticalBitmap(
                    tobeCropBitmap, newWidthOffset,
                    (bitmapWidth * scale).toInt()
                )
            }
        }
        return ret
    }

    private fun getCropImgDir(): String {
        val filesDir = getExternalFilesDir(CROP_IMG_DIR)
        // Only builds a path named from the current millisecond; the file itself is written later
        // by saveBitmap.
        return File(filesDir, "crop${System.currentTimeMillis()}.jpg").absolutePath
    }

    private fun getData() {
        val data = intent.getStringArrayListExtra(PIC_LIST_TO_BE_CROPED)
        // A missing extra leaves the empty default list, which onCreate answers by finishing.
        if (data != null) {
            mPicList = data
        }
    }

    private fun saveCroppedImgs(callback: (ArrayList<String>) -> Unit) {
        val cropResult = ArrayList<String>()
        for (path in mPicList) {
            // crop_view doubles as the renderer here: style, image and saved position are applied
            // per path before it is converted to a bitmap.
            val isFullStyle = mStatusMap[path] ?: true
            if (isFullStyle) {
                crop_view.changeFullStyle()
            } else {
                crop_view.changeLeaveBlankStyle()
            }
            crop_view.setImagePath(path)
            if (mMatrixMap[path] != null) {
                val matrixValues = mMatrixMap[path]!!
                crop_view.restoreLocation(
                    matrixValues[0], matrixValues[1],
                    matrixValues[2]
                )
            }
            // For a picture never given a saved matrix, this is whatever position setImagePath
            // left in the view.
            val location = crop_view.getLocation()
            mCurTransX = location[0]
            mCurTransY = location[1]
            mCurScale = crop_view.getScale()
            val tobeCropBitmap = crop_view.convertToBitmap()
            val rawBitmap = crop_view.getImageBitmap(path)
            val bitmap = cropBitmap(tobeCropBitmap, rawBitmap, mCurScale)
            val cropCacheDir = getCropImgDir()
            // A null crop result skips the picture, so the result list can be shorter than
            // mPicList.
            if (bitmap != null) {
                ImageUtils.saveBitmap(bitmap, cropCacheDir)
                cropResult.add(cropCacheDir)
            }
        }
        // The loop leaves the last picture in the view, so the selected one is put back before the
        // callback runs.
        showCurSelectedImg()
        callback.invoke(cropResult)
    }

    /**
     * Must run before crop_view loads another picture, or the position of the picture at index is
     * lost.
     */
    private fun saveEditInfoWithIndex(index: Int) {
        val location = crop_view.getLocation()
        val scale = crop_view.getScale()
        val matrixValues = floatArrayOf(location[0], location[1], scale)
        val key = mPicList[index]
        mMatrixMap[key] = matrixValues
    }

    private fun setFullStyle() {
        // The icon and label always offer the opposite style, here leave-blank.
        crop_view.changeFullStyle()
        pic_style_ic.setImageDrawable(resources.getDrawable(R.drawable.btn_liubai))
        pic_style_tv.setText(resources.getString(R.string.publisher_pic_edit_liubai))
    }

    private fun setLeaveBlankStyle() {
        crop_view.changeLeaveBlankStyle()
        pic_style_ic.setImageDrawable(resources.getDrawable(R.drawable.btn_puman))
        pic_style_tv.setText(resources.getString(R.string.publisher_pic_edit_puman))
    }

    private fun setupView() {
        top_bar_tv.setText(
            resources.getString(
                R.string.publisher_pic_edit_title,
                1, mPicList.size
            )
        )

        setPaddingStatusBarHeight(top_bar)

        val picLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mPicAdapter = EditPicsAdapter(this, mPicList)
        val divider = DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL).apply {
            setDrawable(resources.getDrawable(R.drawable.edit_pics_item_divider))
        }
        val recyclerView = edit_pics_rv
        recyclerView.apply {
            adapter = mPicAdapter
            layoutManager = picLayoutManager
            addItemDecoration(divider)
            setHasFixedSize(true)
        }
        // The first image is loaded on a 100 ms delay rather than at once.
        crop_view.postDelayed({
            if (mPicList.size > 0) {
                crop_view.setImagePath(mPicList[0])
            }
        }, 100)
        // Index 0 is read unguarded; onCreate finishes before setupView when the list is empty.
        if (isFoursquare(mPicList[0])) {
            pic_style_btn.visibility = View.GONE
        }

        back_ic.setOnClickListener {
            EventBus.getDefault().post(TerminateEditPicEvent(mPicList))
            finish()
        }

        pic_style_btn?.setOnClickListener {
            if (isFillStatus) {
                setLeaveBlankStyle()
            } else {
                setFullStyle()
            }
            isFillStatus = !isFillStatus
            // Records the new style under the current picture's path so switching and saving reuse
            // it.
            mStatusMap[mPicList[mClickIndex]] = isFillStatus
        }

        edit_complete.setOnClickListener {
            // Drops rapid repeat taps so the save pass and completion event are not run twice.
            if (isFastClick()) {
                return@setOnClickListener
            }
            saveEditInfoWithIndex(mClickIndex)
            saveCroppedImgs { result ->
                EventBus.getDefault().post(EditCompleteEvent(result))
                finish()
            }
        }

        // Adapter reports the previously selected and the newly tapped index.
        mPicAdapter?.picClickCallback = { oldClickIndex, newClickIndex ->
            if (mPicList.size > 0 && newClickIndex < mPicList.size) {
                // Tapping the current picture again skips the save; its position is still taken by
                // the done button.
                if (oldClickIndex != newClickIndex) {
                    saveEditInfoWithIndex(oldClickIndex)
                }
                mClickIndex = newClickIndex
                // Style is restored before the image is loaded, matching the order used in
                // saveCroppedImgs.
                isFillStatus = mStatusMap[mPicList[newClickIndex]] ?: true
                if (isFillStatus) {
                    setFullStyle()
                } else {
                    setLeaveBlankStyle()
                }

                crop_view?.setImagePath(mPicList[newClickIndex])
                if (mMatrixMap[mPicList[newClickIndex]] != null) {
                    val matrixValues = mMatrixMap[mPicList[newClickIndex]]!!
                    crop_view?.restoreLocation(
                        matrixValues[0], matrixValues[1],
                        matrixValues[2]
                    )
                }

                top_bar_tv.setText(
                    resources.getString(
                        R.string.publisher_pic_edit_title,
                        newClickIndex + 1, mPicList.size
                    )
                )

                if (isFoursquare(mPicList[newClickIndex])) {
                    pic_style_btn.visibility = View.GONE
                } else {
                    pic_style_btn.visibility = View.VISIBLE
                }
            } else if (mPicList.size == 0) {
                EventBus.getDefault().post(TerminateEditPicEvent(mPicList))
                finish()
            }
        }
    }

    private fun showCurSelectedImg() {
        val path = mPicList[mClickIndex]
        val isFullStyle = mStatusMap[path] ?: true
        if (isFullStyle) {
            setFullStyle()
        } else {
            setLeaveBlankStyle()
        }
        crop_view.setImagePath(path)
        if (mMatrixMap[path] != null) {
            val matrixValues = mMatrixMap[path]!!
            crop_view.restoreLocation(
                matrixValues[0], matrixValues[1],
                matrixValues[2]
            )
        } else {
            // No saved matrix for the selected path: reuse the location captured during the last
            // save pass.
            crop_view.restoreLocation(mCurTransX, mCurTransY, mCurScale)
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Posts the termination event after the base back handling, mirroring the back icon.
        EventBus.getDefault().post(TerminateEditPicEvent(mPicList))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate, ahead of content setup.
        setSlideNoTranslationStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_image_layout)
        getData()
        if (mPicList.isEmpty()) {
            finish()
            return
        }
        setupView()
    }
}
