/*
 * Renders one anchor avatar and name and routes taps on it. When the user is live, bindData hooks
 * an update listener onto the adapter's shared animator so the avatar icon scales with it.
 * Otherwise it unhooks the listener and resets the scale to 1, which matters because recycled
 * holders keep the last scale applied. Clicks on a live user open the live room and log two click
 * events, while other users open their user center.
 */
package com.baidu.fortunecat.ui.live

import android.animation.ValueAnimator
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_WITH_NO_HEAD_ANIM
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import kotlin.LazyThreadSafetyMode.NONE

class AnchorLiveHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mAnchorNameView: TextView? by lazy(NONE) {
        itemView.findViewById(R.id.anchorNameTv)
    }

    private val mAnchorAvatarView: AnchorAvatarView? by lazy(NONE) {
        itemView.findViewById(R.id.anchorAvatarItemView)
    }


    fun bindData(userEntity: UserEntity?, valueAnimator: ValueAnimator) {
        // A null userEntity gives false here.
        val isLianMai = userEntity?.liveType == LIVE_TYPE_IDENTIFY
        if (userEntity?.isLiving() == true) {
            mAnchorAvatarView?.updateStatue(
                ANCHOR_AVATAR_LIVE_BORDER_WITH_NO_HEAD_ANIM,
                isLianMai,
                userEntity,
                UserAvatarBaiJiaTagSizeType.BIG
            )
            // Removing before adding keeps this holder registered at most once, since the same
            // animator and listener survive repeated binds.
            valueAnimator.removeUpdateListener(valueAnimatorUpdateListener)
            valueAnimator.addUpdateListener(valueAnimatorUpdateListener)
        } else {
            mAnchorAvatarView?.updateStatue(ANCHOR_AVATAR_NORMAL, userEntity = userEntity, userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.BIG)
            // The badge is pinned bottom-right with 6dp margins only in the non-live state.
            mAnchorAvatarView?.userAvatarView?.findViewById<ImageView>(R.id.iv_baijia_type)
                ?.apply {
                    val lp = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lp.bottomMargin = 6.dp2px()
                    lp.rightMargin = 6.dp2px()
                    lp.gravity = Gravity.BOTTOM or Gravity.RIGHT
                    this.layoutParams = lp
                }
            // Unhooking stops further pulses, but the last applied scale would stay on a recycled
            // view, so it is forced back to 1.
            valueAnimator.removeUpdateListener(valueAnimatorUpdateListener)
            mAnchorAvatarView?.anchorIconSimpleDraweeView?.scaleX = 1.0f
            mAnchorAvatarView?.anchorIconSimpleDraweeView?.scaleY = 1.0f
        }
        mAnchorAvatarView?.customIconSize = 50
        mAnchorAvatarView?.layoutParams?.height = 65.dp2px()
        mAnchorAvatarView?.layoutParams?.width = 65.dp2px()
        mAnchorAvatarView?.setImageURI(userEntity?.iconUrl)
        // Renders the icon into a hardware layer, which the animator's scale changes can reuse
        // without redrawing its content.
        mAnchorAvatarView?.anchorIconSimpleDraweeView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        mAnchorNameView?.text = userEntity?.name
        // Logs a display event on every bind, so an item scrolled back into view logs again; the
        // ext argument is null when liveType is null.
        FortuneCatUbcUtils.mInstance.ubcDisplay(
            "1831",
            "attention",
            "liveavatar",
            userEntity?.liveType?.toLiveUBCExt()?.toString()
        )
    }

    fun setItemClickListener(userEntity: UserEntity?) {
        // A fresh listener is set on each bind, capturing that bind's entity and replacing the
        // previous listener.
        itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (userEntity?.isLiving() == true) {
                    // Without a liveScheme nothing opens, but both click events are still logged.
                    userEntity.liveScheme?.let {
                        enterLiveRoom(FortuneCatApplication.context, it)
                    }

                    FortuneCatUbcUtils.mInstance.ubcEventClk(
                        "attention",
                        "portraitregion",
                        null
                    )
                    FortuneCatUbcUtils.mInstance.clickEvent(
                        "1831",
                        "attention",
                        null,
                        "liveavatar",
                        userEntity.liveType?.toLiveUBCExt()?.toString()
                    )
                } else {
                    // isFastClick gates only the user-center path.
                    if(!isFastClick()){
                        FortuneCatApplication.context?.startUserCenterActivity(userEntity)
                    }
                }

            }
        })
    }

    /**
     * Held as one property per holder so the same instance can be removed later; it casts
     * animatedValue to Float, which matches the ofFloat animator it is given.
     */
    private val valueAnimatorUpdateListener =
        ValueAnimator.AnimatorUpdateListener {
            mAnchorAvatarView?.anchorIconSimpleDraweeView?.scaleX =
                it.animatedValue as Float
            mAnchorAvatarView?.anchorIconSimpleDraweeView?.scaleY =
                it.animatedValue as Float
        }
}
