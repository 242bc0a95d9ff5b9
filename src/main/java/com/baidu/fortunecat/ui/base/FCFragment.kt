package com.baidu.fortunecat.ui.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * Base of the app's fragments. FCActivity hands the back key to its visible FCFragments first.
 */
open class FCFragment : Fragment() {

    private var enableEventBus = false

    /**
     * Set before super.onCreate: the fragment then receives its @Subscribe events from create to
     * destroy.
     */
    fun setEnableEventBus(enable: Boolean) {
        enableEventBus = enable
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (enableEventBus && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /** True when this fragment consumed the back press, so the activity does nothing more. */
    open fun onBackPressed(): Boolean = false

    /** The page name used in this page's statistics; null for none. */
    open fun ubcPageName(): String? = null
}
