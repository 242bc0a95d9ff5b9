/*
 * Provides a three-tab bottom bar (album, video, photo) inflated from view_album_bottom_tab, whose
 * tap handlers only report the tab index 0, 1 or 2 through onTabClickCallback. Taps never restyle
 * the bar; the background, text colors, bold weight and indicator drawables change only when
 * changeCurrentTab is called with an index. viewTagColor is read inside changeCurrentTab, so it
 * must be set before that call to affect the styling. setAlbumType hides a tab and adjusts the
 * root padding, independently of which tab is styled as selected.
 */
package com.baidu.fortunecat.ui.publisher.common

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.setTextColor

class AlbumBottomTab : FrameLayout {
    /**
     * When true, changeCurrentTab uses the dark selected-indicator drawable and, for tabs 1 and 2,
     * the #C9A687 selected text color instead of #C9B273.
     */
    var viewTagColor: Boolean = false
    /**
     * Receives 0 for albumTab, 1 for videoTab and 2 for photoTab; while null, taps are ignored.
     */
    var onTabClickCallback: ((index: Int) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    /**
     * Shared by both constructors: inflates the layout into this FrameLayout, starts on the same
     * white background tab 0 uses, and wires each tab's click to its fixed index.
     */
    private fun init() {
        View.inflate(context, R.layout.view_album_bottom_tab, this)
        setBackgroundColor(Color.parseColor("#FFFFFF"))
        findViewById<TextView>(R.id.albumTab)?.setOnClickListener {
            onTabClickCallback?.invoke(0)
        }
        findViewById<TextView>(R.id.videoTab)?.setOnClickListener {
            onTabClickCallback?.invoke(1)
        }
        findViewById<TextView>(R.id.photoTab)?.setOnClickListener {
            onTabClickCallback?.invoke(2)
        }
    }

    /**
     * Restyles all three tabs for the given index; any value other than 0, 1 or 2 leaves the bar
     * unchanged. Each branch resets every tab's indicator drawable and bold flag, so nothing from
     * the previous selection survives; for example, switching from 2 to 0 removes photoTab's bold
     * text and selected drawable.
     */
    fun changeCurrentTab(tabId: Int) {
        when (tabId) {
            // Album tab: white background, black text for the selected tab and grey #979797 for
            // the other two.
            0 -> {
                setBackgroundColor(Color.parseColor("#FFFFFF"))
                findViewById<TextView>(R.id.albumTab)?.setTextColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.videoTab)?.setTextColor(Color.parseColor("#979797"))
                findViewById<TextView>(R.id.photoTab)?.setTextColor(Color.parseColor("#979797"))
                if (viewTagColor) {
                    findViewById<TextView>(R.id.albumTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_selected_dark)
                } else {
                    findViewById<TextView>(R.id.albumTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_selected)
                }
                findViewById<TextView>(R.id.videoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_normal)
                findViewById<TextView>(R.id.photoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_normal)

                findViewById<TextView>(R.id.albumTab)?.paint?.isFakeBoldText = true
                findViewById<TextView>(R.id.videoTab)?.paint?.isFakeBoldText = false
                findViewById<TextView>(R.id.photoTab)?.paint?.isFakeBoldText = false
            }
            1 -> {
                // Color.alpha(0) returns 0, and color int 0 is fully transparent, so in video mode
                // whatever lies behind the bar shows through.
                setBackgroundColor(Color.alpha(0))
                // #CCFFFFFF is white at alpha 0xCC (204/255, about 80%), used for unselected tabs
                // on the transparent or black backgrounds.
                findViewById<TextView>(R.id.albumTab)?.setTextColor(Color.parseColor("#CCFFFFFF"))
                findViewById<TextView>(R.id.photoTab)?.setTextColor(Color.parseColor("#CCFFFFFF"))
                findViewById<TextView>(R.id.albumTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_normal)
                if (viewTagColor) {
                    findViewById<TextView>(R.id.videoTab)?.setTextColor(Color.parseColor("#C9A687"))
                    findViewById<TextView>(R.id.videoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_selected_dark)
                } else {
                    findViewById<TextView>(R.id.videoTab)?.setTextColor(Color.parseColor("#C9B273"))
                    findViewById<TextView>(R.id.videoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_selected)
                }
                findViewById<TextView>(R.id.photoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_normal)

                findViewById<TextView>(R.id.albumTab)?.paint?.isFakeBoldText = false
                findViewById<TextView>(R.id.videoTab)?.paint?.isFakeBoldText = true
                findViewById<TextView>(R.id.photoTab)?.paint?.isFakeBoldText = false
            }
            2 -> {
                // Photo tab uses a solid black background, with the same translucent white for the
                // unselected tabs as the video branch.
                setBackgroundColor(Color.parseColor("#000000"))
                findViewById<TextView>(R.id.albumTab)?.setTextColor(Color.parseColor("#CCFFFFFF"))
                findViewById<TextView>(R.id.videoTab)?.setTextColor(Color.parseColor("#CCFFFFFF"))
                findViewById<TextView>(R.id.albumTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_normal)
                findViewById<TextView>(R.id.videoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_normal)
                if (viewTagColor) {
                    findViewById<TextView>(R.id.photoTab)?.setTextColor(Color.parseColor("#C9A687"))
                    findViewById<TextView>(R.id.photoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_selected_dark)
                } else {
                    findViewById<TextView>(R.id.photoTab)?.setTextColor(Color.parseColor("#C9B273"))
                    findViewById<TextView>(R.id.photoTab)?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_album_activity_tab_selected)
                }

                findViewById<TextView>(R.id.albumTab)?.paint?.isFakeBoldText = false
                findViewById<TextView>(R.id.videoTab)?.paint?.isFakeBoldText = false
                findViewById<TextView>(R.id.photoTab)?.paint?.isFakeBoldText = true
            }
        }
    }

    /**
     * albumType 0 hides videoTab and 1 hides photoTab, and each adds 50dp of left and right
     * padding to root_view, so the two remaining tabs share a narrower row.
     */
    fun setAlbumType(albumType: Int) {
        when (albumType) {
            0 -> {
                findViewById<TextView>(R.id.videoTab)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.root_view)?.setPadding(50.dp2px(), 0, 50.dp2px(), 0)
            }
            1 -> {
                findViewById<TextView>(R.id.photoTab)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.root_view)?.setPadding(50.dp2px(), 0, 50.dp2px(), 0)
            }
            else -> {

                // Any other value makes videoTab visible again and clears the padding; photoTab's
                // visibility is not changed in this branch.
                findViewById<TextView>(R.id.videoTab)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.root_view)?.setPadding(0, 0, 0, 0)
            }
        }
    }
}
