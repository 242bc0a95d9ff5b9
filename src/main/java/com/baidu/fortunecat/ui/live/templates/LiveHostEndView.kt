/*
 * Shows the host a full-screen, transparent end-of-live view and fills it through
 * IHostEndLiveView. The constructor inflates the layout and wires the close button to
 * hostEndLiveRoom.closeLiveRoom. initHostEndData sets only the anchor's avatar and nickname.
 * updHostEndData sets those and also the live duration and join count. onKeyEvent returns false
 * for every key.
 */
package com.baidu.fortunecat.ui.live.templates

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.ui.live.getLiveUserAvatarUrl
import com.baidu.fortunecat.ui.live.getLiveUserNickName
import com.baidu.fortunecat.ui.live.timeFormat
import com.baidu.fortunecat.ui.utils.blur
import com.baidu.fortunecat.utils.getBitmapByUri
import com.baidu.fortunecat.utils.scaleBitmap
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.fortunecat.utils.extensions.imageBitmap
import com.baidu.lemon.live.IHostEndLiveView
import com.baidu.lemon.live.model.LiveRoomEntity
import com.baidu.lemon.live.model.LiveUserInfoEntity
import com.baidu.lemon.live.room.HostEndLiveRoom

class LiveHostEndView(context: Context, hostEndLiveRoom: HostEndLiveRoom) : FrameLayout(context), IHostEndLiveView {

    init {
        backgroundColor = Color.TRANSPARENT
        View.inflate(context, R.layout.live_end_for_host_layout, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)

        // If the layout has no close_btn, no listener is attached and the view cannot close the
        // room itself.
        val closeIcon: FCImageView? = findViewById(R.id.close_btn)
        closeIcon?.let {
            closeIcon.setOnClickListener { hostEndLiveRoom.closeLiveRoom() }
        }
    }

    /**
     * Does nothing for a null or empty url. Otherwise it shrinks the loaded bitmap to a fifth of
     * each side before blurring with radius 15, so a 1000x800 image is blurred at 200x160. If
     * scaleBitmap yields null, null is set as the image.
     */
    private fun setBlurBackground(url: String) {
        if (!TextUtils.isEmpty(url)) {
            getBitmapByUri(url, {
                var endBitmap: Bitmap? = scaleBitmap(it,
                        it.width / 5, it.height / 5)
                endBitmap?.let {
                    endBitmap = it.blur(context, 15f)
                }
                findViewById<FCImageView>(R.id.live_end_for_anchor_root)?.imageBitmap = endBitmap
            })
        }
    }

    /**
     * Loads the avatar as a circle with the shared placeholder. A null nickname leaves the name
     * text empty.
     */
    private fun updateBasicInfo(liveRoomData: LiveRoomEntity?, liveUserData: LiveUserInfoEntity?) {
        val anchorHeadUrl = getLiveUserAvatarUrl(liveUserData)?:null
        val nickName = getLiveUserNickName(liveUserData)?:null

        NetImgUtils.mInstance.displayCircleImage(anchorHeadUrl,
                findViewById<NetImgView>(R.id.anchor_portrait),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
        findViewById<TextView>(R.id.anchor_name)?.text = nickName
    }

    override fun initHostEndData(liveRoomData: LiveRoomEntity?, liveUserData: LiveUserInfoEntity?, fromType: Int, authenMsg: String?, potrait: String?, nickName: String?) {
        updateBasicInfo(liveRoomData, liveUserData)
    }

    override fun updHostEndData(liveRoomData: LiveRoomEntity?, liveUserData: LiveUserInfoEntity?, nickName: String?) {
        updateBasicInfo(liveRoomData, liveUserData)
        // Null liveRoomData, liveDuration or joinCount are passed through as null, and a null join
        // count shows empty text.
        findViewById<TextView>(R.id.live_duration)?.text = timeFormat(liveRoomData?.liveDuration)
        findViewById<TextView>(R.id.live_audi_count)?.text =  liveRoomData?.joinCount?.toString()
    }

    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false marks the key as not handled, so the caller keeps its own handling.
        return false;
    }
}
