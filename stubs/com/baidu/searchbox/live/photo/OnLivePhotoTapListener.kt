// Stand-in for the live SDK's photo view tap callback (com.baidu.searchbox.live.photo.OnLivePhotoTapListener):
// a tap on the photo, at x/y relative to the view.
package com.baidu.searchbox.live.photo

import android.view.View

interface OnLivePhotoTapListener {
    fun onPhotoTap(view: View?, x: Float, y: Float)
}
