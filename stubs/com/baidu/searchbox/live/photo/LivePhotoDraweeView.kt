// Stand-in for the live SDK's photo view (com.baidu.searchbox.live.photo.LivePhotoDraweeView): a Fresco drawee
// that shows the whole picture at its own aspect ratio once its size is known (update) and tells a listener of
// taps; no pinch zoom.
package com.baidu.searchbox.live.photo

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.facebook.drawee.view.SimpleDraweeView

class LivePhotoDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SimpleDraweeView(context, attrs) {

    private var tapListener: OnLivePhotoTapListener? = null

    private val detector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean = true

        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            tapListener?.onPhotoTap(this@LivePhotoDraweeView, e.x, e.y)
            return tapListener != null
        }
    })

    fun setOnPhotoTapListener(listener: OnLivePhotoTapListener?) {
        tapListener = listener
    }

    /** The picture's size in pixels, known once it is decoded. */
    fun update(imageInfoWidth: Int, imageInfoHeight: Int) {
        if (imageInfoWidth > 0 && imageInfoHeight > 0) {
            aspectRatio = imageInfoWidth.toFloat() / imageInfoHeight
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return detector.onTouchEvent(event) || super.onTouchEvent(event)
    }
}
