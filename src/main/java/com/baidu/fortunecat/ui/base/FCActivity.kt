/*
 * Base activity that wraps the content view in a SlidingBackLayout for swipe-to-close, styles the
 * status bar or hides the system bars on each resume, and routes touch, back-press and fragment
 * work through shared helpers. A lifecycle observer is added in onCreate and does the per-state
 * wiring: a keyboard watcher and EventBus registration on create, status bar and stats on resume
 * and pause, teardown on destroy. With the slide style, finish() only starts the slide-back
 * animation, and the activity actually closes in onPanelOpened. Which finish style is set before
 * setContentView decides whether the content gets wrapped at all.
 */
package com.baidu.fortunecat.ui.base

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.android.support.appcompat.ScreenOrientationCompat
import com.baidu.android.util.devices.DeviceUtils
import com.baidu.fortunecat.baseui.SlidingBackLayout
import com.baidu.fortunecat.utils.ActivityAnimatorHelper
import com.baidu.fortunecat.utils.AppInvokeManager
import com.baidu.fortunecat.utils.KeyboardChangedEvent
import com.baidu.fortunecat.utils.KeyboardWatcher
import com.baidu.fortunecat.utils.NotchUtils
import com.baidu.fortunecat.utils.R
import com.baidu.fortunecat.utils.convertActivityFromTranslucent
import com.baidu.fortunecat.utils.convertActivityToTranslucent
import com.baidu.fortunecat.utils.hasNotchInScreenApi28
import com.baidu.fortunecat.utils.supportConvertActivityTranslucent
import com.baidu.fortunecat.utils.extensions.removeFromParent
import com.baidu.mobstat.StatService
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.searchbox.common.util.UIUtils
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus

@Suppress("LeakingThis")
open class FCActivity : AppCompatActivity(), SlidingBackLayout.PanelSlideListener {

    companion object {
        /**
         * Initial offset handed to the sliding layout in initSlideBack; setOffset can change it
         * later.
         */
        const val DEFAULT_OFFSET = 0.26f

        const val DURATION_TRANSLUCENT_RESTORE = 300L

        /**
         * Finish styles stored in mFinishStyle; only STYLE_SLIDE defers finish to the slide
         * animation and translates the previous activity, while STYLE_SLIDE_NO_TRANSLATION still
         * wraps the content and keeps swiping enabled.
         */
        const val STYLE_NONE = 1
        const val STYLE_SLIDE = 2
        const val STYLE_SLIDE_NO_TRANSLATION = 3
    }

    private var keyboardWatcher: KeyboardWatcher? = null

    /**
     * 智能全面屏模式，默认false
     * 1.当屏幕为全面屏时隐藏导航栏
     * 2.刘海屏状态栏设置全透明
     */
    open var isSmartFullScreenMode = false
    private var mInterceptBack = false
    open var enableKeyboardWatcher = false
    open var isEnableEventBus = false

    private var mMaskView: View? = null
    private var mSlidingBackLayout: SlidingBackLayout? = null

    /**
     * Defaults to STYLE_SLIDE, so unless a subclass changes it before setContentView, the content
     * is wrapped for sliding.
     */
    private var mFinishStyle = STYLE_SLIDE
    /**
     * True only while the window is converted away from translucent by onStart; translucentWindow
     * clears it when converting back, so that reversal happens at most once.
     */
    private var isCvtTranslucent = false
    private var isFirstStart = true
    private var isUseSharedElementAnim = false
    open var invokeBackBtn: TextView? = null

    /**
     * Compared by instance, so removeDispatchTouchEventListener only works with the same lambda
     * object that was added.
     */
    var mDispatchTouchEventListeners = mutableListOf<((ev: MotionEvent) -> Boolean)>()

    /**
     * These flags are read when the handlers run, not when the observer is built, so
     * enableKeyboardWatcher and isEnableEventBus must be set before ON_CREATE reaches this
     * observer.
     */
    private val defaultLifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            if (enableKeyboardWatcher) {
                // The keyboard callbacks are declared further down, but they are already
                // initialized here because this handler only runs after construction.
                keyboardWatcher = KeyboardWatcher(this@FCActivity)
                keyboardWatcher?.onKeyboardClosedCallback = onKeyboardClosedCallback
                keyboardWatcher?.onKeyboardShowHeightChangedCallback = onKeyboardShowHeightChangedCallback
                keyboardWatcher?.onKeyboardShownCallback = onKeyboardShownCallback
            }
            // The isRegistered check keeps a second ON_CREATE pass from registering twice;
            // ON_DESTROY does the mirror check before unregistering.
            if (isEnableEventBus && !EventBus.getDefault().isRegistered(this@FCActivity)) {
                EventBus.getDefault().register(this@FCActivity)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            keyboardWatcher?.destroy()
            keyboardWatcher = null
            if (isEnableEventBus && EventBus.getDefault().isRegistered(this@FCActivity)) {
                EventBus.getDefault().unregister(this@FCActivity)
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResume() {
            // This runs on every resume, so system UI flags changed while paused are set again
            // here.
            if (isSmartFullScreenMode) {
                checkIfNeedSetFullScreen()
            } else {
                handleStatusBar()
            }
            keyboardWatcher?.resume()
            StatService.onResume(this@FCActivity)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            keyboardWatcher?.pause()
            StatService.onPause(this@FCActivity)
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun handleInvokeTag() {
            AppInvokeManager.handleInvokeTagShow?.invoke(WeakReference(this@FCActivity))
        }
    }

    // 键盘状态：0 弹出，2 弹出后高度变化，1 收起
    private var onKeyboardShownCallback: (Int) -> Unit = { height ->
        EventBus.getDefault().post(KeyboardChangedEvent(0, height, hashCode()))
        onKeyboardShown(height)
    }

    private var onKeyboardShowHeightChangedCallback: (Int) -> Unit = { height ->
        EventBus.getDefault().post(KeyboardChangedEvent(2, height, hashCode()))
        onKeyboardShowHeightChanged(height)
    }

    private var onKeyboardClosedCallback: () -> Unit = {
        EventBus.getDefault().post(KeyboardChangedEvent(1, -1, hashCode()))
        onKeyboardClosed()
    }

    open fun onKeyboardShown(heightDiff: Int) {

    }

    open fun onKeyboardShowHeightChanged(heightDiff: Int) {

    }

    open fun onKeyboardClosed() {

    }

    open fun ubcPageName(): String? = null

    open fun isAutoPadding(): Boolean = false

    open fun isImmersiveStatusBar(): Boolean = true

    open fun isLightStatusBar(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // The value returned here is passed back after super.onCreate, so these two calls must
        // bracket it.
        val out = ScreenOrientationCompat.releaseFixedOrientation(this)
        super.onCreate(savedInstanceState)
        ScreenOrientationCompat.fixedOrientation(this, out)
        lifecycle.addObserver(defaultLifecycleObserver)
    }

    override fun onStart() {
        // Only the first start converts the window, and only for STYLE_SLIDE on devices where
        // supportConvertActivityTranslucent allows it; the result decides whether
        // translucentWindow has anything to undo.
        if (isFirstStart) {
            isFirstStart = false
            if (isSlideStyle() && supportConvertActivityTranslucent()) {
                isCvtTranslucent = convertActivityFromTranslucent(this)
            }
        }
        try {
            // Reported on every start, not just the first; any exception from the page-stat call
            // is printed and ignored, so it never blocks startup.
            ubcPageName()?.let { FCPageUBCRuntime.ubcInstance?.ubcPageShow(it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onStart()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
    }

    override fun setContentView(layoutResID: Int) {
        if (supportSlide()) {
            // With a null parent, the root's XML layout_* attributes are dropped; initSlideBack
            // gives the view MATCH_PARENT params instead.
            val view = LayoutInflater.from(this).inflate(layoutResID, null)
            super.setContentView(initSlideBack(view))
            // The activity itself becomes the panel listener, so slide progress drives the mask
            // and the final close.
            setSlideListener(this)
        } else {
            super.setContentView(layoutResID)
        }
    }

    override fun setContentView(view: View) {
        if (supportSlide()) {
            super.setContentView(initSlideBack(view))
            setSlideListener(this)
        } else {
            super.setContentView(view)
        }
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        if (supportSlide()) {
            super.setContentView(initSlideBack(view), params)
            setSlideListener(this)
        } else {
            super.setContentView(view, params)
        }
    }

    fun initSlideBack(contentView: View): View? {
        // Each call builds a new layout and mask and replaces the earlier references, so only the
        // last wrapped content is managed.
        mSlidingBackLayout = SlidingBackLayout(this)
        mSlidingBackLayout?.sliderFadeColor = resources.getColor(android.R.color.transparent)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        mMaskView = View(this)
        mMaskView?.setBackgroundResource(R.color.black60)
        // The mask is added before the content, so the content is drawn over it and is always the
        // last child, which handleStatusBar relies on.
        mSlidingBackLayout?.addView(mMaskView, params)
        // Detaching first keeps addView from failing when the view already has a parent.
        contentView.removeFromParent()
        mSlidingBackLayout?.addView(contentView, params)
        mSlidingBackLayout?.setOffset(DEFAULT_OFFSET)
        return mSlidingBackLayout
    }

    fun setSlideListener(slideListener: SlidingBackLayout.PanelSlideListener) {
        if (supportSlide()) {
            mSlidingBackLayout?.setPanelSlideListener(slideListener)
        }
    }

    fun setOffset(offset: Float) {
        mSlidingBackLayout?.setOffset(offset)
    }

    private fun isScreenSizeLarge(): Boolean {
        // 屏幕的高宽比大于16:9则认为是全面屏
        return DeviceUtils.ScreenInfo.getRealScreenHeight(AppRuntime.getAppContext()) * 1.0 / DeviceUtils.ScreenInfo.getDisplayWidth(AppRuntime.getAppContext()) > 16.0 / 9
    }

    open fun supportSlide(): Boolean {
        return isSlideStyle() || mFinishStyle == STYLE_SLIDE_NO_TRANSLATION
    }

    fun setNoneStyle() {
        // Changes after setContentView only turn swiping off; the wrapper stays in place.
        mFinishStyle = STYLE_NONE
        mSlidingBackLayout?.isSlideable = false
    }

    /**
     * 设置开启右进右出动画
     */
    fun setSlideStyle() {
        mFinishStyle = STYLE_SLIDE
        mSlidingBackLayout?.isSlideable = true
    }

    /**
     * 设置开启右进上出动画
     */
    fun setSlideNoTranslationStyle() {
        mFinishStyle = STYLE_SLIDE_NO_TRANSLATION
        mSlidingBackLayout?.isSlideable = true
    }

    /**
     * 退出时是否需要右进右出动画
     */
    private fun isSlideStyle(): Boolean {
        return mFinishStyle == STYLE_SLIDE
    }

    /**
     * 先分发给已注册的监听器，任一返回true则不再交给系统分发
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        try {
            var flag = false
            // Every listener gets every event; after one returns true, the rest still run but
            // their results are ignored, and the system is not given the event.
            mDispatchTouchEventListeners.forEach {
                if (flag) {
                    it.invoke(ev)
                } else {
                    flag = it.invoke(ev)
                }
            }
            if (flag) {
                return true
            }
            return super.dispatchTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            // Any exception from a listener or the system dispatch makes the event count as not
            // handled.
            return false
        }
    }

    fun getKeyboardWatcher(): KeyboardWatcher? {
        return keyboardWatcher
    }

    /**
     * 添加dispatchTouchEvent监听器
     */
    fun addDispatchTouchEventListener(li: (ev: MotionEvent) -> Boolean) {
        mDispatchTouchEventListeners.add(li)
    }

    /**
     * 移除dispatchTouchEvent监听器
     */
    fun removeDispatchTouchEventListener(li: (ev: MotionEvent) -> Boolean) {
        mDispatchTouchEventListeners.remove(li)
    }

    /**
     * 检查是否需要设置成全面屏模式
     *
     * 符合以下两个条件之一：①有刘海（挖孔） ②系统层使用的是全面屏
     * 则显示状态栏，否则隐藏导航栏
     */
    fun checkIfNeedSetFullScreen() {
        // Bars are hidden only when neither notch check finds a notch and the screen ratio is at
        // most 16:9; any notch or taller screen gets the normal status bar treatment.
        if (!hasNotchInScreenApi28()
                        && !NotchUtils.hasNotchInScreen
                        && !isScreenSizeLarge()) {
            setFullScreen()
        } else {
            handleStatusBar()
        }
    }

    open fun handleBackPress(): Boolean {
        return false
    }

    override fun onBackPressed() {
        val currFragmentList = supportFragmentManager.fragments
        if (currFragmentList.isEmpty()) {
            if (!handleBackPress()) {
                super.onBackPressed()
            }
            return
        }
        // Only a visible FCFragment can consume the press; the first one that returns true stops
        // the loop, and if none does, the activity hook and then the default handling run.
        for (fragment in currFragmentList) {
            if (fragment.isVisible && fragment is FCFragment) {
                if (fragment.onBackPressed()) {
                    return
                }
            }
        }
        if (!handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun finish() {
        if (mFinishStyle != STYLE_SLIDE) {
            super.finish()
        } else {
            // With a sliding layout, the window is made translucent and the slide-back is posted
            // to the decor view; the real close comes later in onPanelOpened. Without one, this
            // falls back to a normal finish.
            mSlidingBackLayout?.let {
                translucentWindow()
                getRootView().post { mSlidingBackLayout?.autoSlideBack() }
            } ?: super.finish()
        }
    }

    fun forceFinish() {
        // Closes right away and skips the slide-back path of the overridden finish.
        super.finish()
    }

    fun getRootView(): View {
        return window.decorView
    }

    private fun setFullScreen() {
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = option
    }

    override fun startActivity(intent: Intent, options: Bundle?) {
        super.startActivity(intent, options)
        // The same open transition follows each of the four start overloads, so every launch from
        // these activities uses it.
        overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
        overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit)
    }

    @SuppressLint("RestrictedApi")
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        overridePendingTransition(R.anim.anim_activity_open_enter, R.anim.anim_activity_open_exit)
    }

    fun handleStatusBar() {
        // A subclass returning false leaves the window's status bar settings untouched here.
        if (!isImmersiveStatusBar()) {
            return
        }
        with(window) {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
            var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // A light status bar gets dark icons; otherwise the stable-layout flag is used in its
            // place.
            flags = if (isLightStatusBar()) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            else flags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            decorView.systemUiVisibility = flags

            if (!isAutoPadding()) {
                // This return leaves handleStatusBar, not just the with block.
                return
            }
            // 处理back键容器布局
            val paddingTop = UIUtils.getStatusBarHeight()
            // If the content is wrapped, the padding goes on the real content view, which
            // initSlideBack added last, instead of on the sliding layout.
            var contentChildAt = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
            if (contentChildAt is SlidingBackLayout) {
                contentChildAt = contentChildAt.getChildAt(contentChildAt.childCount - 1)
            }
            // Sets top padding to the status bar height and clears the other sides, because the
            // layout draws under the transparent bar.
            contentChildAt.setPadding(0, paddingTop, 0, 0)

        }
    }

    fun translucentWindow() {
        // Only converts when onStart had converted the window away from translucent, and clears
        // the flag first, so repeated slide callbacks convert just once.
        if (isCvtTranslucent && isSlideStyle()) {
            isCvtTranslucent = false
            convertActivityToTranslucent(this)
        }
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
        // The mask fades as the panel slides: at offset 0 it is fully opaque, and at 0.75 its
        // alpha is 0.25.
        mMaskView?.alpha = 1 - slideOffset
        translucentWindow()
        if (isSlideStyle()) {
            // The previous activity gets slideOffset - 1, so an offset of 0.3 passes -0.7.
            ActivityAnimatorHelper.runPreActivityTranslation(slideOffset - 1, this)
        }
    }

    override fun onPanelOpened(panel: View) {
        if (isSlideStyle()) {
            ActivityAnimatorHelper.finishPreActivityTranslation(this)
        }

        if (isUseSharedElementAnim) {
            ActivityCompat.finishAfterTransition(this)
        } else {
            // Calls the base finish directly, because the overridden finish would start another
            // slide-back; the zero transitions stop a second animation from playing after the
            // slide.
            super.finish()
            this.overridePendingTransition(0, 0)
        }
    }

    override fun onPanelClosed(panel: View) {
        if (isSlideStyle()) {
            ActivityAnimatorHelper.finishPreActivityTranslation(this)
        }
    }

    fun setUseSharedElementAnim(isSharedElementAnim: Boolean) {
        this.isUseSharedElementAnim = isSharedElementAnim
    }

    /**
     * Fragment相关
     */
    open fun addFragmentToView(parentViewId: Int, fragment: Fragment?, backStack: Boolean = false) {
        if (fragment != null) {
            fragmentAction { fts, _ ->
                try {
                    // Pending commits are flushed first, so isAdded and the tag lookup reflect
                    // earlier calls.
                    supportFragmentManager.executePendingTransactions()
                    if (!fragment.isAdded) {
                        // The tag is the class simple name and the instance hashCode, such as
                        // "HomeFragment&1234", so the same instance is never added twice, while
                        // other instances of the same class can be.
                        val tag = fragment::class.java.simpleName + "&" + fragment.hashCode()
                        if (supportFragmentManager.findFragmentByTag(tag) == null) {
                            fts.add(parentViewId, fragment, tag)
                            if (backStack) {
                                fts.addToBackStack(tag)
                            }
                        }
                    } else {
                        if (fragment.isAdded) {
                            // An already added fragment is just shown again and marked visible to
                            // the user.
                            fts.show(fragment)
                            fragment.userVisibleHint = true
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun fragmentAction(action: (FragmentTransaction, FragmentManager) -> Unit) {
        supportFragmentManager.run {
            try {
                val fts = beginTransaction()
                action.invoke(fts, this)
                // Each call is one transaction. Committing with state loss allowed avoids the
                // exception after state is saved, but such a commit may be lost on restore. If the
                // action throws, the error is printed and nothing is committed.
                fts.commitAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    open fun removeFragment(fragment: Fragment?) {
        if (fragment != null) {
            fragmentAction { fts, _ ->
                if (fragment.isAdded) {
                    fts.remove(fragment)
                }
            }
        }
    }

    open fun hideFragment(fragment: Fragment?) {
        if (fragment != null) {
            fragmentAction { fts, _ ->
                if (!fragment.isHidden) {
                    fts.hide(fragment)
                }
            }
        }
    }

}
