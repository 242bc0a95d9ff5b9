/*
 * Runs the entry scale animation once the activity exists and reports whether any animation is
 * running. doEnterAnimation hides the real content and gives the exit controller the background,
 * container and start rect. It then lets the subclass register its drag listener, asks for the
 * animated view and end rect in that order, and starts the enter controller. The controller's
 * finish callback shows the content again before calling the subclass hook.
 */
package com.baidu.fortunecat.ui.atlas.immersive

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.baidu.fortunecat.ui.atlas.immersive.animations.EnterAnimationController
import com.baidu.fortunecat.ui.base.FCFragment

abstract class BaseScaleAnimationFragment : FCFragment() {

    var dragExitLayout: DragExitLayout? = null
    var backgroundView: View? = null
    val enterAnimationController: EnterAnimationController by lazy(LazyThreadSafetyMode.NONE) { EnterAnimationController() }
    var contentContainer: FrameLayout? = null
    var enterPositionRect: Rect? = null

    abstract fun createAnimationView(): View?

    abstract fun getEndRect(): Rect?

    abstract fun onEnterAnimationFinished()

    abstract fun initDragExitLayout()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        doEnterAnimation()
    }


    private fun doEnterAnimation() {

        // The content stays hidden until the enter animation finishes, so only the animated view
        // is visible.
        contentContainer?.visibility = View.GONE

        dragExitLayout?.exitAnimationController?.backgroundView = backgroundView
        dragExitLayout?.exitAnimationController?.contentContainer = contentContainer
        dragExitLayout?.exitAnimationController?.enterPositionRect = enterPositionRect

        initDragExitLayout()

        val animationView = createAnimationView()
        val endRect = getEndRect()

        enterAnimationController.backgroundView = backgroundView
        enterAnimationController.onEnterAnimationFinished = {
            contentContainer?.visibility = View.VISIBLE

            onEnterAnimationFinished()
        }
        enterAnimationController.executeEnterAnimation(animationView, enterPositionRect, endRect)
    }

    /**
     * True while either the enter controller or, when a drag layout is set, its exit controller
     * reports an animation in progress.
     */
    fun isDoingAnimation(): Boolean {
        if (enterAnimationController.isDoingAnimation) return true
        if (dragExitLayout?.exitAnimationController?.isDoingAnimation == true) return true
        return false
    }

}
