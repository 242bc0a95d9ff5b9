/*
 * Shows one of four message screens in a single activity, chosen by the string extra stored under
 * KEY_MESSAGE_TYPE. onCreate inflates the layout and pads the title bar for the status bar, then
 * calls getFragment, which both sets up the shared title bar for the chosen type and returns the
 * matching fragment. That fragment then replaces the content of the message_content container. A
 * missing or unknown type leaves the container empty and also skips the dark title bar theme.
 */
package com.baidu.fortunecat.ui.message

import android.os.Bundle
import android.util.TypedValue
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.message.fragment.MessageCommentFragment
import com.baidu.fortunecat.ui.message.fragment.MessageFansFragment
import com.baidu.fortunecat.ui.message.fragment.MessageFragment
import com.baidu.fortunecat.ui.message.fragment.MessageLikeFragment
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight

class MessageActivity : FCActivity() {
    /**
     * Must run after setContentView, because every branch looks up title_bar in the inflated
     * layout; returns null when the extra is absent or matches none of the four types.
     */
    fun getFragment(): Fragment? {
        when (intent.getStringExtra(KEY_MESSAGE_TYPE)) {
            TYPE_MESSAGE -> {
                val fragment = MessageFragment.newInstance()
                val titleView = findViewById<TitleBarView>(R.id.title_bar)
                titleView.title = getString(R.string.message_title)
                val allRead = titleView.findViewById<TextView>(R.id.title_bar_right_text)
                titleView.rightText = resources.getString(R.string.message_title_all_read)
                titleView.rightTextColorId = R.color.color_CCAA8B
                // Sets the all-read label to 13 in dip units, overriding whatever size the title
                // bar gives its right text.
                allRead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                titleView.showBottomDivider = false
                // The all-read tap calls into this same fragment instance, so the instance
                // returned here must be the one that is added; a new instance would leave the
                // callback pointing at a fragment that is not shown.
                titleView.onClickRightTextCallback = { fragment.onAllReadClick() }
                titleView.onClickLeftIconCallback = { finish() }
                return fragment
            }
            TYPE_FANS -> {
                findViewById<TitleBarView>(R.id.title_bar).title = getString(R.string.message_fans_title)
                findViewById<TitleBarView>(R.id.title_bar).onClickLeftIconCallback = { finish() }
                findViewById<TitleBarView>(R.id.title_bar).showBottomDivider = false
                return MessageFansFragment.newInstance()
            }
            TYPE_COMMENT -> {
                findViewById<TitleBarView>(R.id.title_bar).title = getString(R.string.message_comment_title)
                findViewById<TitleBarView>(R.id.title_bar).onClickLeftIconCallback = { finish() }
                findViewById<TitleBarView>(R.id.title_bar).showBottomDivider = false
                return MessageCommentFragment.newInstance()
            }
            TYPE_LIKE -> {
                findViewById<TitleBarView>(R.id.title_bar).title = getString(R.string.message_like_title)
                findViewById<TitleBarView>(R.id.title_bar).onClickLeftIconCallback = { finish() }
                findViewById<TitleBarView>(R.id.title_bar).showBottomDivider = false
                return MessageLikeFragment.newInstance()
            }
        }
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)
        setPaddingStatusBarHeight(findViewById<TitleBarView>(R.id.title_bar))
        // Returning here skips both the transaction and setDarkTheme, so an unknown type shows
        // only the bare title bar.
        val fragment: Fragment = getFragment() ?: return
        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        transaction.replace(R.id.message_content, fragment)
        // Commits even if the activity state has already been saved, accepting that the
        // replacement may be lost on restore instead of throwing.
        transaction.commitAllowingStateLoss()
        // Runs after getFragment has set the title, colour and callbacks, and only when a fragment
        // was found.
        findViewById<TitleBarView>(R.id.title_bar).setDarkTheme()
    }

    override fun isLightStatusBar(): Boolean = false

    /**
     * Reports the same page name for all four message types.
     */
    override fun ubcPageName(): String? {
        return "message"
    }

    companion object {
        /**
         * Callers must put one of the four TYPE_ values under this key; any other string leads to
         * an empty screen.
         */
        const val KEY_MESSAGE_TYPE = "message_type"
        const val TYPE_FANS = "fans"
        const val TYPE_COMMENT = "comment"
        const val TYPE_LIKE = "like"
        const val TYPE_MESSAGE = "message"
    }
}
