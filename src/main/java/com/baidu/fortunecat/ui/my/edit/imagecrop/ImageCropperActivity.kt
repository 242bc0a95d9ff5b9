/*
 * Shows a picture in a crop view and returns the cropped image's path to whoever started this
 * activity. onCreate reads a local path from the MY_CROP_IMAGE_URI extra, resolves it to a URI,
 * loads the bitmap and hands it to crop_view. Confirm asks crop_view for the cropped image with
 * this activity as callback, and onCropImageSuccess sends the path back under MY_CROPPED_IMAGE
 * with RESULT_OK. Cancel just finishes.
 */
package com.baidu.fortunecat.ui.my.edit.imagecrop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.baidu.fortunecat.R
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.my.edit.imagecrop.event.CropImageCallback
import com.baidu.fortunecat.utils.getBitmapByUri
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.searchbox.ugc.utils.AlbumUriUtils
import kotlinx.android.synthetic.main.activity_image_copper.*

const val MY_CROPPED_IMAGE = "cropped_image"
const val MY_CROP_IMAGE_URI = "crop_image_uri"

class ImageCropperActivity : FCActivity(), View.OnClickListener, CropImageCallback {
    private var mLastClickTime: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        setNoneStyle()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_copper)
        setupViews()
        // With no extra, the activity stays open with an empty crop view, and only cancel does
        // anything useful.
        val imageUri = intent.getStringExtra(MY_CROP_IMAGE_URI) ?: return
        loadCropImage(imageUri)
    }

    private fun setupViews() {
        crop_cancel.setOnClickListener(this)
        crop_confirm.setOnClickListener(this)
    }

    private fun loadCropImage(localPath: String) {
        val uri = AlbumUriUtils.getUri(localPath)?.toString()
        // An unresolvable path finishes without setResult, so the caller receives the default
        // cancelled result.
        if (uri.isNullOrEmpty()) {
            finish()
            return
        }

        getBitmapByUri(uri, { bitmap ->
            dispatchMainLoopWork {
                crop_view.setImageBitmap(bitmap)
            }
        })
    }

    override fun onClick(v: View) {
        // Ignore clicks that follow the previous one within 2.5 seconds
        val currTime = System.currentTimeMillis()
        // Ignored clicks do not move mLastClickTime, so the 2500 ms window runs from the last
        // accepted click: accepted at 10000, a click at 11000 is dropped and one at 12500 passes.
        // The first click always passes because the field starts at 0.
        if (currTime - mLastClickTime < 2500) {
            return
        } else mLastClickTime = currTime

        when (v.id) {
            R.id.crop_cancel -> {
                finish()
            }
            R.id.crop_confirm -> {
                // While the view is still scaling, confirm does nothing, yet the click has already
                // used up the 2.5 s window.
                if (crop_view.isChangingScale.not()) {
                    crop_view.getCroppedImage(this)
                }
            }
        }
    }

    override fun onCropImageSuccess(imagePath: String?) {
        // The crop result can arrive after the activity is destroyed; in that case it is dropped.
        if (isDestroyed) return
        finishCrop(imagePath)
    }

    private fun finishCrop(imagePath: String?) {
        // A null path leaves the activity open with no result set.
        imagePath ?: return
        val intent = Intent()
        val extras = Bundle()
        extras.putString(MY_CROPPED_IMAGE, imagePath)
        intent.putExtras(extras)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
