/*
 * Lets the user choose a crop ratio for a list of image paths passed in the intent, position and
 * zoom each image in one shared crop view, and save cropped copies as JPEG files. getData reads
 * the paths and an optional preselected RatioType, setupView builds the thumbnail strip and the
 * ratio selector, and tapping a thumbnail swaps the image shown in the crop view. Each image's
 * translation and scale are kept in mMatrixMap, keyed by path; an entry is saved when the user
 * leaves that image and all entries are cleared when the ratio changes. On completion every image
 * is rendered through the crop view in turn, written to disk, and the new paths are posted through
 * EventBus. Going back posts a termination event instead.
 */
package com.baidu.fortunecat.ui.publisher.post

import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.baseui.HorizontalRecyclerView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.data.KvStorge
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.publisher.post.adapter.EditPicsAdapter
import com.baidu.fortunecat.ui.publisher.post.views.DisplayType
import com.baidu.fortunecat.ui.publisher.post.views.GUIDE_VERTICAL_OFFSET
import com.baidu.fortunecat.ui.publisher.post.views.PostCropGuideView
import com.baidu.fortunecat.ui.publisher.post.views.PostCropImageView
import com.baidu.fortunecat.ui.publisher.post.views.PostCropTypeView
import com.baidu.fortunecat.ui.publisher.post.views.RatioType
import com.baidu.fortunecat.ui.publisher.post.views.RatioTypeSelectEvent
import com.baidu.fortunecat.ui.utils.RateLayout
import com.baidu.fortunecat.utils.cropHorizontalBitmap
import com.baidu.fortunecat.utils.cropVerticalBitmap
import com.baidu.fortunecat.utils.isLowWHRatio
import com.baidu.fortunecat.utils.isMidWHRatio
import com.baidu.searchbox.util.ImageUtils
import com.baidu.yimei.publisher.EditCompleteEvent
import com.baidu.yimei.publisher.TerminateEditPicEvent

import java.io.File

import org.greenrobot.eventbus.EventBus

/**
 * Intent extra key for the image path list; getData looks it up with the same string literal.
 */
const val PIC_LIST_TO_BE_CROPED_FOR_POST = "pic_list_to_be_croped_for_post"

class PostCropImageActivity : FCActivity() {

    private var mPicAdapter: EditPicsAdapter? = null

    private var mPicList: ArrayList<String> = arrayListOf()

    /**
     * mCurTransX, mCurTransY and mCurScale hold the position of the last image rendered by
     * saveCroppedImgs. showCurSelectedImg falls back to them when the selected image has no saved
     * entry.
     */
    private var mCurTransX = 0F
    private var mCurTransY = 0F
    private var mCurScale = 0F

    /**
     * RATIO_UNKNOWN means no ratio has been chosen. prepareDisplayType then infers the offered
     * options from image shapes, and setCropStyle leaves the view unchanged.
     */
    private var mSelectRatioType: RatioType = RatioType.RATIO_UNKNOWN

    private val CROP_IMG_DIR = "crop"

    /**
     * Index into mPicList of the image now in the crop view; it is saved on completion and
     * redisplayed afterwards.
     */
    private var mClickIndex = 0

    /**
     * Maps an image path to [transX, transY, scale] read from the crop view; duplicate paths in
     * the list share one entry.
     */
    private var mMatrixMap = hashMapOf<String, FloatArray?>()

    /**
     * Top margin for the guide bubble: the selector's top within its parent plus the top bar
     * height, minus GUIDE_VERTICAL_OFFSET. For example, top 900 and bar 120 give 1020 minus the
     * offset. It reads laid-out positions, so callers run it inside post, and it returns 0 when no
     * selector is found.
     */
    private fun calculateGuideMarginTop(): Int {
        var marginTop = 0
        findViewById<PostCropTypeView>(R.id.pic_style_btn)?.let {
            val topBarHeight = findViewById<RelativeLayout>(R.id.top_bar)?.height ?: 0
            marginTop = findViewById<PostCropTypeView>(R.id.pic_style_btn).top +
                    topBarHeight -
                    GUIDE_VERTICAL_OFFSET
        }
        return marginTop
    }

    /**
     * Shows the options hint only when several ratios are offered (3:4 with 1:1, or all). A
     * KvStorge flag set on first display keeps it from appearing again, and in every other case
     * the guide is hidden.
     */
    private fun checkOptionalGuide(displayType: DisplayType) {
        if (displayType == DisplayType.DISPLAY_3_4_WITH_1_1 || displayType == DisplayType.DISPLAY_ALL) {
            if (KvStorge.getInstance()?.getBoolean(KvStorge.KEY_PIC_EDIT_OPTIONAL, false) != true) {
                findViewById<PostCropGuideView>(R.id.edit_guide)?.setGuideText(resources.getString(R.string.publisher_pic_edit_guide_optional))
                findViewById<PostCropGuideView>(R.id.edit_guide)?.setGuideMarginTop(calculateGuideMarginTop())
                findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.VISIBLE

                KvStorge.getInstance()?.setBoolean(KvStorge.KEY_PIC_EDIT_OPTIONAL, true)
            } else {
                findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.GONE
            }
        } else {
            findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.GONE
        }
    }

    /**
     * One-time hint after a ratio switch. With one image or fewer it returns early without
     * touching the guide's visibility. A lastRatioType of RATIO_UNKNOWN only hides the guide, and
     * otherwise the KvStorge flag limits the hint to a single showing.
     */
    fun checkShowSwitchGuide(lastRatioType: RatioType, curRatioType: RatioType) {
        //只有一張圖時，不彈出提示
        if (mPicList.size <= 1) {
            return
        }
        //第一次载入不显示
        if (lastRatioType == RatioType.RATIO_UNKNOWN) {
            findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.GONE
        } else {
            if (KvStorge.getInstance()?.getBoolean(KvStorge.KEY_PIC_EDIT_SWITCH_ALERT, false) != true) {
                findViewById<PostCropGuideView>(R.id.edit_guide)?.setGuideText(resources.getString(R.string.publisher_pic_edit_guide_switch_alert))
                findViewById<PostCropGuideView>(R.id.edit_guide)?.setGuideMarginTop(calculateGuideMarginTop())
                // Points the bubble at selector item 2 when 1:1 was picked, otherwise at item 0.
                findViewById<PostCropGuideView>(R.id.edit_guide)?.setGuideToStartOfItem(if (curRatioType == RatioType.RATIO_1_1) 2 else 0)
                findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.VISIBLE

                KvStorge.getInstance()?.setBoolean(KvStorge.KEY_PIC_EDIT_SWITCH_ALERT, true)
            } else {
                findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.GONE
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setSlideNoTranslationStyle()

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_post_crop_image_layout)
        getData()
        // Finishing on an empty list lets later code index mPicList[0] and mPicList[mClickIndex]
        // without checks.
        if (mPicList.isEmpty()) {
            finish()
            return
        }
        setupView()
    }

    override fun ubcPageName(): String {
        return "cropimage"
    }


    /**
     * Despite its name, this drops every saved position, so after a ratio change each image starts
     * fresh in the new frame shape.
     */
    private fun clearEditInfoWithIndex() {
        mMatrixMap.clear()
    }

    /**
     * Stores location[0], location[1] and scale of the crop view under the path at index. The !!
     * operators throw if the view is missing or returns null.
     */
    private fun saveEditInfoWithIndex(index: Int) {
        val curLocations = findViewById<PostCropImageView>(R.id.crop_view)?.location
        val curScale = findViewById<PostCropImageView>(R.id.crop_view)?.scale

        val newLocations = floatArrayOf(curLocations!![0], curLocations[1], curScale!!)

        mMatrixMap.put(mPicList[index], newLocations)
    }

    /**
     * tobeCropBitmap is the crop view's render and rawBitmap the source image. For a landscape or
     * square source whose scaled height is shorter than the view, y1 = view height − scaled
     * height, and (y1/2, scaled height) is passed to cropHorizontalBitmap. Example: a view 1000
     * high and a 800×600 source at scale 1.2 give 720, y1 = 280 and offset 140. Portrait sources
     * use widths instead, and if the image fills the view the render is returned uncropped.
     */
    private fun cropBitmap(tobeCropBitmap: Bitmap, rawBitmap: Bitmap, scale: Float): Bitmap? {
        var bitmap: Bitmap? = tobeCropBitmap
        if (rawBitmap.width >= rawBitmap.height) {
            //裁剪竖直水平方向，只留出可见区域
            val maskHeight = findViewById<PostCropImageView>(R.id.crop_view).getHeight()

            if (maskHeight.toFloat() > rawBitmap.height * scale) {
                val y1 = findViewById<PostCropImageView>(R.id.crop_view).getHeight() - rawBitmap.height * scale
                bitmap = cropHorizontalBitmap(tobeCropBitmap, (y1 / 2).toInt(), (rawBitmap.height * scale).toInt())
            }
        } else {
            //竖直方向裁剪
            val maskWidth = findViewById<PostCropImageView>(R.id.crop_view).getWidth()
            if (maskWidth.toFloat() > rawBitmap.width * scale) {
                val x1 = findViewById<PostCropImageView>(R.id.crop_view).getWidth() - rawBitmap.width * scale
                bitmap = cropVerticalBitmap(tobeCropBitmap, (x1 / 2).toInt(), (rawBitmap.width * scale).toInt())
            }
        }

        return bitmap
    }

    /**
     * File path under the app's external "crop" directory, named from the current time in
     * milliseconds.
     */
    private fun getCropImgDir(): String {
        return "${File(getExternalFilesDir(CROP_IMG_DIR), "crop${System.currentTimeMillis()}.jpg").absolutePath}"
    }

    private fun getData() {
        intent.getStringArrayListExtra("pic_list_to_be_croped_for_post")?.let { mPicList = it }

        // A value that is not a RatioType falls back to RATIO_UNKNOWN.
        intent.getSerializableExtra("select_ratio_type")?.let {
            mSelectRatioType = it as? RatioType ?: RatioType.RATIO_UNKNOWN
        }
    }

    /**
     * An explicit ratio maps straight to its display type. Otherwise the images are scanned: any
     * low-ratio image yields DISPLAY_ALL and stops the scan, a mid-ratio image yields
     * DISPLAY_3_4_WITH_1_1, and with neither it stays 1:1.
     */
    private fun prepareDisplayType(): DisplayType {
        //选择了指定样式,则得进入指定样式效果
        when (mSelectRatioType) {
            RatioType.RATIO_1_1 -> {
                return DisplayType.DISPLAY_1_1
            }
            RatioType.RATIO_3_4 -> {
                return DisplayType.DISPLAY_3_4
            }
            RatioType.RATIO_ORI -> {
                return DisplayType.DISPLAY_ORI
            }
            else -> {}
        }

        //默认 1:1
        var result = DisplayType.DISPLAY_1_1

        //上传宽图+长图,则默认显示 3:4+1:1+原图

        loop@ for (p in mPicList) {
            when {
                isLowWHRatio(p) -> {
                    result = DisplayType.DISPLAY_ALL
                    break@loop
                }
                isMidWHRatio(p) -> result = DisplayType.DISPLAY_3_4_WITH_1_1
            }
        }
        return result
    }

    /**
     * Reuses the on-screen crop view for each path in turn: apply the style, load the image,
     * restore any saved position, render, crop and save. A null crop skips that path, so the
     * result can be shorter than mPicList. All of this runs synchronously, and the shown image is
     * restored before the callback receives a copy of the list.
     */
    private fun saveCroppedImgs(callback: (ArrayList<String>) -> Unit) {
        val result = mutableListOf<String>()

        mPicList.forEach {
            setCropStyle(mSelectRatioType)

            findViewById<PostCropImageView>(R.id.crop_view).setImagePath(it)

            if (mMatrixMap[it] != null) {
                val defaultLocation = arrayOf(mMatrixMap[it]!![0], mMatrixMap[it]!![1], mMatrixMap[it]!![2])
                findViewById<PostCropImageView>(R.id.crop_view).restoreLocation(defaultLocation[0], defaultLocation[1], defaultLocation[2])
            }

            // Reads the position back after any restore so the scale passed to cropBitmap matches
            // the render. The last image's values are left as the fallback for showCurSelectedImg.
            val defaultLocation = findViewById<PostCropImageView>(R.id.crop_view).location
            mCurTransX = defaultLocation[0]
            mCurTransY = defaultLocation[1]
            mCurScale = findViewById<PostCropImageView>(R.id.crop_view).scale

            val cropped = cropBitmap(findViewById<PostCropImageView>(R.id.crop_view).convertToBitmap(), findViewById<PostCropImageView>(R.id.crop_view).getImageBitmap(it), mCurScale)

            val imgDir = getCropImgDir()
            if (cropped != null) {
                ImageUtils.saveBitmap(cropped, imgDir)
                result.add(imgDir)
            }
        }
        showCurSelectedImg()
        callback.invoke(ArrayList(result))
    }

    /**
     * Sets the container's aspect rate and the crop view's mode; original uses 0.75 like 3:4.
     * RATIO_UNKNOWN leaves both unchanged.
     */
    private fun setCropStyle(ratioType: RatioType) {
        when (ratioType) {
            RatioType.RATIO_1_1 -> {
                findViewById<RateLayout>(R.id.crop_view_container)?.rate = 1.0F
                findViewById<PostCropImageView>(R.id.crop_view).changeStyle1v1()
            }
            RatioType.RATIO_3_4 -> {
                findViewById<RateLayout>(R.id.crop_view_container)?.rate = 0.75F
                findViewById<PostCropImageView>(R.id.crop_view).changeStyle3v4()
            }
            RatioType.RATIO_ORI -> {
                findViewById<RateLayout>(R.id.crop_view_container)?.rate = 0.75F
                findViewById<PostCropImageView>(R.id.crop_view).changeStyleOri()
            }
            else -> {}
        }
    }

    private fun setupView() {
        // Title shows the 1-based position and the total count.
        findViewById<TextView>(R.id.top_bar_tv).text = resources.getString(R.string.publisher_pic_edit_title, 1, mPicList.size)
        setPaddingStatusBarHeight(findViewById<RelativeLayout>(R.id.top_bar))

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mPicAdapter = EditPicsAdapter(this, mPicList)
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.HORIZONTAL)
        itemDecoration.setDrawable(resources.getDrawable(R.drawable.edit_pics_item_divider))

        findViewById<HorizontalRecyclerView>(R.id.edit_pics_rv).apply {
            adapter = mPicAdapter
            setLayoutManager(layoutManager)
            addItemDecoration(itemDecoration)
            setHasFixedSize(true)
        }

        //延时载入第一张图片
        findViewById<PostCropImageView>(R.id.crop_view).postDelayed(Runnable {
            // Rechecks the list because the delayed runnable runs later.
            if (mPicList.size > 0) {
                findViewById<PostCropImageView>(R.id.crop_view)?.setImagePath(mPicList[0])
            }
        }, 100)

        //事件
        findViewById<FCImageView>(R.id.back_ic).setOnClickListener {
            EventBus.getDefault().post(TerminateEditPicEvent(mPicList))
            finish()
        }

        //画面样式类型
        val curDisplayType = prepareDisplayType()
        // Reselecting the current type does nothing. A real change clears all saved positions,
        // restyles the current image, logs the new type next to the default for this display type,
        // and checks the switch hint after the next layout pass.
        findViewById<PostCropTypeView>(R.id.pic_style_btn)?.setOnTypeSelectedCallback { lastRatioType, curRatioType ->
            if (lastRatioType != curRatioType) {
                clearEditInfoWithIndex()

                mSelectRatioType = curRatioType
                setCropStyle(mSelectRatioType)
                //ubc
                FortuneCatUbcUtils.mInstance.publishDynamicImageChangeUbcEvent(curRatioType.title,
                        findViewById<PostCropTypeView>(R.id.pic_style_btn)?.getDefaultSelectedType(curDisplayType)?.title)

                //更新引导位置
                findViewById<PostCropTypeView>(R.id.pic_style_btn)?.post {
                    checkShowSwitchGuide(lastRatioType, curRatioType)
                }
            }
        }
        // The selector gets its display type before the posted guide check, so the guide is
        // measured against the laid-out options.
        findViewById<PostCropTypeView>(R.id.pic_style_btn)?.setCurDisplayType(curDisplayType)
        findViewById<PostCropTypeView>(R.id.pic_style_btn)?.post {
            //选项引导图
            checkOptionalGuide(curDisplayType)
        }

        //设置一些事件
        findViewById<PostCropGuideView>(R.id.edit_guide)?.setOnClickListener {
            findViewById<PostCropGuideView>(R.id.edit_guide)?.visibility = View.GONE
        }
        // Completion first posts the chosen ratio. It then saves the current image's edits, which
        // are otherwise stored only when switching thumbnails, renders all crops and posts their
        // paths before finishing.
        findViewById<FCImageView>(R.id.edit_complete).setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            //更新数据
            EventBus.getDefault().post(RatioTypeSelectEvent(mSelectRatioType))

            saveEditInfoWithIndex(mClickIndex)
            saveCroppedImgs {
                //发送裁剪后的图片
                EventBus.getDefault().post(EditCompleteEvent(it))
                finish()
            }
        }
        //图片选项参数
        mPicAdapter?.picClickCallback = { oldPos, position ->
            if (mPicList.size > 0 && position < mPicList.size) {

                // Saves the image being left so its position survives the switch.
                if (oldPos != position) {
                    saveEditInfoWithIndex(oldPos)
                }

                //显示当前选中照片
                mClickIndex = position
                setCropStyle(mSelectRatioType)
                findViewById<PostCropImageView>(R.id.crop_view)?.setImagePath(mPicList[position])

                // The restore happens after setImagePath so the saved position applies to the
                // newly loaded image.
                if (mMatrixMap[mPicList[position]] != null) {
                    val defaultLocation = arrayOf(mMatrixMap[mPicList[mClickIndex]]!![0], mMatrixMap[mPicList[mClickIndex]]!![1], mMatrixMap[mPicList[mClickIndex]]!![2])

                    findViewById<PostCropImageView>(R.id.crop_view)?.restoreLocation(defaultLocation[0], defaultLocation[1], defaultLocation[2])
                }

                findViewById<TextView>(R.id.top_bar_tv).text = resources.getString(R.string.publisher_pic_edit_title, position + 1, mPicList.size)
            } else if (mPicList.size == 0) {
                // With no images left, posts the same termination event as the back icon and
                // closes.
                EventBus.getDefault().post(TerminateEditPicEvent(mPicList))
                finish()
            }
        }
    }

    private fun showCurSelectedImg() {
        //显示当前选中照片
        val curImgPath = mPicList[mClickIndex]
        setCropStyle(mSelectRatioType)
        findViewById<PostCropImageView>(R.id.crop_view).setImagePath(curImgPath)

        //准备位置信息
        if (mMatrixMap[curImgPath] != null) {
            val defaultLocation = arrayOf(mMatrixMap[curImgPath]!![0], mMatrixMap[curImgPath]!![1], mMatrixMap[curImgPath]!![2])
            findViewById<PostCropImageView>(R.id.crop_view).restoreLocation(defaultLocation[0], defaultLocation[1], defaultLocation[2])
        } else {
            //没有保存的位置时，使用最后一次裁剪的参数
            findViewById<PostCropImageView>(R.id.crop_view).restoreLocation(mCurTransX, mCurTransY, mCurScale)
        }
    }

    /**
     * Back navigation reports the current list as terminated after the default back handling.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBus.getDefault().post(TerminateEditPicEvent(mPicList))
    }
}
