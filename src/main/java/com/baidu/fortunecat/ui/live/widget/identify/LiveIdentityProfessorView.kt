/*
 * Shows a professor identity badge whose Lottie animation is set to loop at construction, played
 * each time the view is attached and cancelled on detach, so it runs only while the view is in a
 * window.
 */
package com.baidu.fortunecat.ui.live.widget.identify

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FcLottieAnimationView

class LiveIdentityProfessorView : LinearLayout {

  constructor(context: Context?) : super(context)

  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

  init {
    initView()
  }

  private fun initView() {

    View.inflate(context, R.layout.live_identity_professor, this)
    findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.loop(
      true
    )
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.playAnimation()
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    findViewById<FcLottieAnimationView>(R.id.liveIngLottie)?.cancelAnimation()
  }

  /**
   * 设置背景图
   */
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // After each measure pass the bgLL child is given the badge background again, loaded from
    // resources.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    findViewById<RelativeLayout>(R.id.bgLL)?.apply {
      background = this@LiveIdentityProfessorView.context?.resources?.getDrawable(R.drawable.live_identity_professor_bg)
    }
  }
}
