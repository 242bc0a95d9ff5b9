/*
 * Shows queued goods cards one at a time in a banner that grows in, stays on screen, then shrinks
 * away. addLatestGoodsTopGoods appends to goodsList and, when no card is running, starts the card
 * at index. startGoodsAnimation binds the data and runs the 400 ms expand; its end posts
 * closeRunnable 5000 ms later on the root child, and the 400 ms close then either advances index
 * to the next queued card or resets the queue. goodsList, index and isDoingAnimation are shared by
 * these steps, and clearTopMessageList and onDetachedFromWindow reset them.
 */
package com.baidu.fortunecat.ui.live.widget.goods

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.utils.toYuan
import com.baidu.fortunecat.utils.extensions.dp2px

/**
 * Length in ms of both the expand and the close animations.
 */
const val ANIMATION_TOP_GOODS_EXPAND_TIME = 400L
/**
 * Delay in ms between the end of the expand animation and the start of the close animation.
 */
const val ANIMATION_TOP_GOODS_SHOW_TIME = 5000L

class LiveRoomTopGoodsView : LinearLayout {

    /**
     * Card currently shown, passed to onClickTopViewListener on click; may be null.
     */
    private var goodsEntity: GoodsCardEntity? = null
    var onClickTopViewListener: ((GoodsCardEntity?) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        setupView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    //执行动画的Item index[即执行的是哪一条动画]
    internal var index: Int = 0

    //是否正在执行动画
    internal var  isDoingAnimation: Boolean = false

    /**
     * Latest sets kept so clearTopMessageList and onDetachedFromWindow can cancel them; each
     * animation call replaces the stored set.
     */
    private var animationExpandSet: AnimationSet? = null
    private var animationCloseSet: AnimationSet? = null

    /**
     * 关闭动画
     */
    internal fun doCloseAnimation() {
        // Fades out while scaling to zero around the view's bottom-left corner (pivot x 0, y 1 of
        // its own size), both over 400 ms in parallel.
        val alphaAnimation = AlphaAnimation(1.0f, 0f)
        alphaAnimation.duration = ANIMATION_TOP_GOODS_EXPAND_TIME
        val scale =
            ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        scale.duration = ANIMATION_TOP_GOODS_EXPAND_TIME
        // false lets each child animation keep its own interpolator.
        animationCloseSet = AnimationSet(false)
        animationCloseSet?.addAnimation(alphaAnimation)
        animationCloseSet?.addAnimation(scale)
        startAnimation(animationCloseSet)
        animationCloseSet?.setAnimationListener(animationCloseListener)
    }

    /**
     * 展开动画
     */
    private fun doExpandAnimation() {
        // Mirror of the close animation: grows from zero at the bottom-left corner while fading
        // in.
        val alphaAnimation = AlphaAnimation(0f, 1.0f)
        alphaAnimation.duration = ANIMATION_TOP_GOODS_EXPAND_TIME
        val scale =
            ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f)
        scale.duration = ANIMATION_TOP_GOODS_EXPAND_TIME
        animationExpandSet = AnimationSet(false)
        animationExpandSet?.addAnimation(alphaAnimation)
        animationExpandSet?.addAnimation(scale)
        startAnimation(animationExpandSet)
        animationExpandSet?.setAnimationListener(animationExpandListener)
    }

    /**
     * 队列中是否还有下一条待展示的消息
     */
    internal fun isLatestMessage(): Boolean{
        // True while a later card is still queued: with 3 cards, index 1 gives 1 < 2, true, and
        // index 2 gives false.
        return index < goodsList.size - 1
    }

    private val animationExpandListener = object : Animation.AnimationListener{
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // Schedules the close after the show time; clearTopMessageList removes this callback
            // from the same root view, so both must post and remove on it.
            findViewById<LinearLayout>(R.id.root)?.postDelayed(closeRunnable, ANIMATION_TOP_GOODS_SHOW_TIME)
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    }

    private val closeRunnable = Runnable {
        doCloseAnimation()
    }

    /**
     * Pending and shown cards in arrival order; index points at the one on screen.
     */
    internal var goodsList: MutableList<GoodsCardEntity> = mutableListOf()

    private val  animationCloseListener = object : Animation.AnimationListener{
        override fun onAnimationRepeat(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            // A card only counts as finished here, so cards added during the show time or the
            // close just wait in the list.
            isDoingAnimation = false
            setViewGone()
            // Either plays the next queued card or, when the last one has closed, empties the list
            // so the next added card lands at index 0.
            if (isLatestMessage()){
                index += 1
                startGoodsAnimation(goodsList.getOrNull(index))
            } else{
                index = 0
                goodsList.clear()
            }
        }

        override fun onAnimationStart(animation: Animation?) {
        }

    }

    /**
     * 更新 topBarView 数据
     *
     * @param topGoods
     */
    private fun setTopGoodsData(topGoods: GoodsCardEntity?) {
        topGoods?.let {
            // The cover loads only when there is a URL, rounded 3dp on every corner; a null card
            // leaves the earlier text and image in place.
            topGoods.cover?.imageUrl?.let { it1 ->
                NetImgUtils.mInstance.displayRoundImage(
                    it1, findViewById<NetImgView>(R.id.goods_cover), COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                    3.dp2px(),
                    3.dp2px(),
                    3.dp2px(),
                    3.dp2px()
                )
            }
            findViewById<TextView>(R.id.goods_name)?.text = it.title
            findViewById<TextView>(R.id.goods_price)?.text = it.finalPrice.toYuan()
        }
    }

    internal fun setViewGone(){
        visibility = View.GONE
    }

    private fun setupView(): Unit {
        // Inflates the layout into this view, which stays hidden until a card starts.
        View.inflate(context, R.layout.live_room_tops_goods_view, this)
        visibility = View.GONE
        setOnClickListener{
            onClickTopViewListener?.invoke(goodsEntity)
        }
    }

    internal fun startGoodsAnimation(goods: GoodsCardEntity?){
        // Sets VISIBLE before animating because the end of the close sets GONE; isDoingAnimation
        // stays true from here through the show time and the close.
        visibility = View.VISIBLE
        goodsEntity = goods
        setTopGoodsData(goods)
        isDoingAnimation = true
        doExpandAnimation()
    }

    /**
     * 刷新最新一条顶部商品消息
     * @param goodsEntity [GoodsCardEntity]
     */
    fun addLatestGoodsTopGoods(goodsEntity: GoodsCardEntity?) {
        // Null cards are ignored; while a card is running the new one only queues, otherwise it
        // plays at the current index, which is 0 after a reset.
        goodsEntity?.let {
            goodsList.add(it)
            if (isDoingAnimation){
                return
            }

            startGoodsAnimation(goodsList.getOrNull(index))
        }

    }

    /**
     * 清除队列中的[GoodsCardEntity]
     */
    fun clearTopMessageList(){
        // Drops queued cards, stops the animations, removes the pending close and hides the view,
        // so the next added card starts fresh at index 0.
        goodsList.clear()
        animationCloseSet?.cancel()
        animationExpandSet?.cancel()
        findViewById<LinearLayout>(R.id.root)?.removeCallbacks(closeRunnable)
        index = 0
        isDoingAnimation = false
        visibility = View.GONE
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        index = 0
        isDoingAnimation = false
        goodsList.clear()
        animationCloseSet?.cancel()
        animationExpandSet?.cancel()
    }

}
