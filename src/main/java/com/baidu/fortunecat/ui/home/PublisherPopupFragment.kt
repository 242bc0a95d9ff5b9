/*
 * A full-screen popup fragment that offers three publish actions and a close button over a dimmed
 * mask. onActivityCreated runs the staggered enter animation, and the back key or any handled
 * click runs the exit animation. The last animator of the exit animation removes the fragment from
 * its FCActivity when it ends. isDoingAnimation is shared by these paths: it is set when either
 * animation starts and cleared from a padding update, and while it is set, clicks and back presses
 * are ignored.
 */
package com.baidu.fortunecat.ui.home

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator
import android.widget.TextView

import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.base.FCFragment
import com.baidu.fortunecat.ui.publisher.common.showPublisherPage
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.backgroundColor
import com.baidu.topic.TopicSelectManager
import com.baidu.ugc.publish.PublishDraftManager
import kotlinx.android.synthetic.main.home_publish_view_layout.*

/**
 * 首页发布视图
 */
class PublisherPopupFragment : FCFragment(),View.OnClickListener {

    // Read only in onCreateView, so it must be assigned before the view is created. When it is
    // set, the bitmap becomes the root background and the mask uses black_70; otherwise the mask
    // uses color_F2000000.
    var backgroundBitmap:Bitmap? = null

    // 是否正在执行动画
    internal var isDoingAnimation = false

    private fun closePublishView(){
        // 等退出动画结束
        dispatchMainLoopWork({
            removeFragment()
        },500)
    }

    // Delays are staggered so the buttons appear in order: publish dynamic at 30 ms, apply
    // identify at 100 ms, publish live at 160 ms. Each button's top padding overshoots from 8 dp
    // down to 0. The first padding animator to reach 0, at 30+230 = 260 ms, clears
    // isDoingAnimation.
    private fun doEnterAnimation(){
        // 背景动画
        view?.setAlphaAnim(0,200,0F,1F,AccelerateInterpolator())
        mask_view.setAlphaAnim(0,200,0F,1F,AccelerateInterpolator())

        // 关闭按钮动画
        btn_close.setAlphaAnim(30,170,1F,0.65F,null)
        btn_close.setRotationAnim(30,170,-45F,0F,null)

        // 文案按钮动画
        tv_publish_dynamic.setAlphaAnim(30,100,0F,1F,null)
        tv_publish_dynamic.setPaddingTopAnim(30,230,8F,0F,OvershootInterpolator(),null)
        // 申请鉴定
        tv_apply_identify.setAlphaAnim(100,100,0F,1F,null)
        tv_apply_identify.setPaddingTopAnim(100,230,8F,0F,OvershootInterpolator(),null)
        // 开通直播
        tv_publish_live.setAlphaAnim(160,100,0F,1F,null)
        tv_publish_live.setPaddingTopAnim(160,240,8F,0F,OvershootInterpolator(),null)
        isDoingAnimation = true
    }

    // The fades start at 60 ms and run for 170 ms, while each padding rises from 0 to 10 dp with
    // an anticipate curve. Only tv_publish_live's padding animator carries the listener, so the
    // fragment is removed when it ends at 160 ms, before the 230 ms fades finish.
    private fun doExitAnimation(){
        // 背景动画
        view?.setAlphaAnim(0,200,1F,0F,DecelerateInterpolator())
        mask_view.setAlphaAnim(0,200,1F,0F,DecelerateInterpolator())

        // 关闭按钮动画
        btn_close.setAlphaAnim(0,230,0.65F,1F,null)
        btn_close.setRotationAnim(0,230,0F,-45F,null)

        // 文案按钮动画
        tv_publish_dynamic.setAlphaAnim(60,170,1F,0F,null)
        tv_publish_dynamic.setPaddingTopAnim(0,160,0F,10F,AnticipateInterpolator(),null)
        // 申请鉴定
        tv_apply_identify.setAlphaAnim(60,170,1F,0F,null)
        tv_apply_identify.setPaddingTopAnim(0,160,0F,10F,AnticipateInterpolator(),null)
        val listener = object : Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                // 关闭页面
                removeFragment()
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        }
        // 开通直播
        tv_publish_live.setAlphaAnim(60,170,1F,0F,null)
        // 在末尾执行动画监听
        tv_publish_live.setPaddingTopAnim(0,160,0F,10F,AnticipateInterpolator(),listener)

        isDoingAnimation = true
    }

    // Does nothing when the host activity is null or is not an FCActivity.
    private fun removeFragment(){
        (activity as? FCActivity)?.removeFragment(this)
    }

    // A null interpolator makes the animator use linear timing.
    private fun View.setAlphaAnim(delay:Long,duration:Long, startValue: Float, endValue: Float, interpolator: Interpolator?){
        val animator = ObjectAnimator.ofFloat(this,View.ALPHA,startValue,endValue)
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = interpolator
        animator.start()
    }

    private fun View.setMarginBottomAnim(delay:Long,duration:Long,start:Float,end:Float,interpolator: Interpolator?){
        // Values are converted from dp to pixels before animating. The margin only changes when
        // the layoutParams are MarginLayoutParams.
        val animator = ObjectAnimator.ofFloat(start.dp2px().toFloat(),end.dp2px().toFloat())
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = interpolator
        animator.addUpdateListener {
            val value = it.animatedValue as Float
            (this.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = value.toInt()
        }
        animator.start()
    }

    private fun View.setPaddingTopAnim(delay:Long, duration:Long,start:Float,
                                       end:Float,interpolator: Interpolator?,listener: Animator.AnimatorListener?){
        // This is a targetless value animator; the view is changed only by the update listener
        // below, so the values are pixels converted from the dp arguments.
        val animator = ObjectAnimator.ofFloat(start.dp2px().toFloat(),end.dp2px().toFloat())
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = interpolator
        listener?.let {
            animator.addListener(it)
        }
        animator.addUpdateListener {
            // Only the top padding changes; the left, right and bottom paddings are passed back
            // unchanged.
            this.setPadding(this.paddingLeft,(it.animatedValue as Float).toInt(),this.paddingRight,this.paddingBottom)
            // The animated pixel value is compared with end as given. For the enter animation end
            // is 0, so 0 dp and 0 px match and the flag clears at the last frame.
            if (it.animatedValue as Float == end){
                isDoingAnimation = false
            }
        }
        animator.start()
    }

    private fun View.setRotationAnim(delay:Long,duration:Long,startValue: Float, endValue: Float, interpolator: Interpolator?){
        val animator = ObjectAnimator.ofFloat(this,View.ROTATION,startValue,endValue)
        animator.duration = duration
        animator.startDelay = delay
        animator.interpolator = interpolator
        animator.start()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Called here because the synthetic view references need the created view.
        doEnterAnimation()
    }

    // Always consumes the back press. It is ignored while an animation is running, so an exit
    // animation cannot restart halfway.
    override fun onBackPressed(): Boolean {
        if (isDoingAnimation){
            return true
        }
        // 关闭
        doExitAnimation()
        return true
    }

    override fun onClick(v: View?) {
        // Both an active animation and a rapid repeat tap suppress every action.
        if (!isDoingAnimation && !isFastClick()){
            when(v?.id){
                R.id.mask_view -> {
                    doExitAnimation()
                }
                R.id.tv_publish_dynamic -> {
                    FortuneCatUbcUtils.getMInstance().ubcContentClk(null,null,"createpost")
                    // Clears the draft text and the selected topic so the publisher page opens
                    // empty.
                    PublishDraftManager.setCurrentInputText(null)
                    TopicSelectManager.clearSelectTopicData()
                    showPublisherPage(requireContext())
                    // 退出
                    doExitAnimation()
                }
                R.id.tv_apply_identify -> {
                    FortuneCatUbcUtils.getMInstance().ubcContentClk(null,null,"applyappraisal")
                    requireContext().showSelectIdentifyDialog()
                    // 退出
                    doExitAnimation()
                }
                R.id.tv_publish_live -> {
                    val liveAuthCount = PassportManager.liveAuthCount()
                    // With more than one live authorization, the user picks one in
                    // SelectLiveDialog.
                    if (liveAuthCount > 1){
                        SelectLiveDialog(activity as Activity).show()
                    } else {
                        // A null or empty list returns from onClick before the exit animation, so
                        // the popup stays open.
                        val authInfo = PassportManager.getLiveAuthList()?.getOrNull(0) ?: return
                        FortuneCatUbcUtils.getMInstance().ubcEventClk(null,null,"liveadd")
                        if (!PassportManager.isLogin()){
                            // Starts login with an empty callback when the user is not logged in.
                            PassportManager.login({ })
                        }
                    }
                    // 退出
                    doExitAnimation()
                }
                com.baidu.ugc.R.id.btn_close -> {
                    doExitAnimation()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.home_publish_view_layout,container,false)

        val maskView = view.findViewById<View>(R.id.mask_view)
        val color: Int
        // The bitmap background lets the lighter mask show through.
        if (backgroundBitmap != null) {
            // 背景
            view.background = BitmapDrawable(backgroundBitmap)
            color = requireContext().resources.getColor(R.color.black_70)
        } else {
            color = requireContext().resources.getColor(R.color.color_F2000000)
        }
        maskView.backgroundColor = color

        // 设置点击事件
        maskView.setOnClickListener(this)
        // 发布动态
        view.findViewById<TextView>(R.id.tv_publish_dynamic).setOnClickListener(this)
        // 申请鉴定
        view.findViewById<TextView>(R.id.tv_apply_identify).setOnClickListener(this)
        // 发布直播
        view.findViewById<TextView>(R.id.tv_publish_live).setOnClickListener(this)
        // 关闭页面
        view.findViewById<FCImageView>(R.id.btn_close).setOnClickListener(this)

        // 选择有直播权限个数
        if (PassportManager.isLogin() && PassportManager.liveAuthCount() > 0){
            view.findViewById<TextView>(R.id.tv_publish_live).visibility = View.VISIBLE
        } else {
            view.findViewById<TextView>(R.id.tv_publish_live).visibility = View.GONE
        }

        return view
    }
}
