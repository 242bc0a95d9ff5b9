/*
 * Entry points for showing pictures. Three of them overlay a PicViewerFragment on the activity's
 * content view and remove it again on close. The fourth hands the list to PicViewerActivity
 * through PicViewerDataManager. Each ImageEntity becomes a PictureInfo with des used for both text
 * fields. The overlay variants return without showing anything unless the activity is an
 * FCActivity.
 */
package com.baidu.fortunecat.ui.atlas

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import com.baidu.fortunecat.model.ImageEntity
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.picture.model.PictureInfo

/**
 * This variant also passes the enter bitmap and per-item rects for the enter animation, plus
 * callbacks for when that animation finishes and when the selection changes.
 */
fun openPicViewer(
    imgList : List<ImageEntity>?,
    activity: Activity?,
    initPos: Int,
    enterBitmap: Bitmap?,
    rectList: List<Rect?>,
    enterAnimationFinishCallback: (()-> Unit)? = null,
    onSelectionChangedCallBack: ((Int) -> Unit)? = null) {
    if (imgList.isNullOrEmpty() || activity !is FCActivity) return

    PicViewerFragment().also {
        it.initPos = initPos
        it.enterBitmap = enterBitmap
        // The rect for the start item is used only if initPos is within the list. For example,
        // with 3 rects and initPos 5, it is null.
        it.enterPositionRect = if (initPos < rectList.size) rectList[initPos] else null
        it.rectList = rectList
        // The lambda captures this fragment, so closing removes exactly the fragment that was
        // added.
        it.onCloseCallback = {
            activity.removeFragment(it)
        }
        it.enterAnimationFinishCallback = enterAnimationFinishCallback
        it.onSelectionChangedCallback = onSelectionChangedCallBack
        val picList = ArrayList<PictureInfo>()
        for(img in imgList) {
            picList.add(PictureInfo(img.imageUrl, img.des, img.des))
        }
        it.pictureInfoList = picList
        activity.addFragmentToView(android.R.id.content, it)
    }
}

/**
 * This variant is the same overlay without an enter animation or callbacks.
 */
fun openPicViewer(
    imgList : List<ImageEntity>?,
    activity: Activity?,
    initPos: Int) {
    if (imgList.isNullOrEmpty() || activity !is FCActivity) return

    PicViewerFragment().also {
        it.initPos = initPos
        it.onCloseCallback = {
            activity.removeFragment(it)
        }
        val picList = ArrayList<PictureInfo>()
        for(img in imgList) {
            picList.add(PictureInfo(img.imageUrl, img.des, img.des))
        }
        it.pictureInfoList = picList
        activity.addFragmentToView(android.R.id.content, it)
    }
}

/**
 * This variant takes any Context because it launches an activity instead of adding a fragment.
 */
fun openPicViewer(
    context: Context,
    imgList : List<ImageEntity>?,
    initPos: Int) {
    if (imgList.isNullOrEmpty()) return
    val picList = ArrayList<PictureInfo>()
    for(img in imgList) {
        picList.add(PictureInfo(img.imageUrl, img.des, img.des))
    }
    // Both values must be stored before the launch, because PicViewerActivity reads them when it
    // sets up its views.
    PicViewerDataManager.picList = picList
    PicViewerDataManager.initPos = initPos
    context.internalStartActivity(PicViewerActivity::class.java)
}

/**
 * Shows one URL with empty text. initPos is left at the fragment's own default.
 */
fun openPicViewer(imgUrl : String?, activity: Activity?) {
    if (imgUrl == null || activity !is FCActivity) return
    PicViewerFragment().also {
        it.onCloseCallback = {
            activity.removeFragment(it)
        }
        val picList = ArrayList<PictureInfo>()
        picList.add(PictureInfo(imgUrl, "", ""))
        it.pictureInfoList = picList
        activity.addFragmentToView(android.R.id.content, it)
    }
}
