/*
 * Gives FloatMessageManager typed access to the children of the float message layout, on top of
 * what FloatView does. Each property looks its view up by id every time it is read instead of
 * caching it. Reading infoLayout also applies elevation and a custom shadow outline, which
 * updateMessage does once for each shown message.
 */
package com.baidu.fortunecat.ui.floatmessage

import android.content.Context
import android.graphics.Outline
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.ui.live.widget.LiveRoomFanNumberView
import com.baidu.fortunecat.utils.extensions.dp2px

class FloatMessageView : FloatView {

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupView()
    }

    private fun setupView() {
    }

    /**
     * The getters return non-null types, so reading one when the id is not present fails at the
     * access with a NullPointerException.
     */
    val title: TextView
        get() = findViewById(R.id.float_message_title)

    val content: TextView
        get() = findViewById(R.id.float_message_content)

    val cover: NetImgView
        get() = findViewById(R.id.float_message_cover)

    val liveView: LiveRoomFanNumberView
        get() = findViewById(R.id.float_message_live_view)

    val userInfo: View
        get() = findViewById<LinearLayout>(R.id.float_message_user_info)

    val userName: TextView
        get() = findViewById(R.id.float_message_user_name)

    val userAvatar: NetImgView
        get() = findViewById(R.id.float_message_user_avatar)

    /**
     * The shadow outline has 0.2 alpha and a rect widened by 6dp on the left, right and bottom but
     * only 3dp on top, so the shadow reaches mostly sideways and down. Elevation and provider are
     * set again on every read.
     */
    val infoLayout: View
        get() {
            findViewById<LinearLayout>(R.id.float_message_info)?.apply {
                elevation = 6.dp2px().toFloat()
                outlineProvider = object : ViewOutlineProvider() {
                    override fun getOutline(view: View?, outline: Outline?) {
                        view ?: return
                        //设置透明度
                        outline?.alpha = 0.2f
                        //设置阴影区域的边界
                        outline?.setRect(
                            Rect(
                                (-6).dp2px(), (-3).dp2px(),
                                view.width + 6.dp2px(), view.height + 6.dp2px()
                            )
                        )
                    }
                }
            }
            // Looked up a second time rather than returning the styled result of the lookup above;
            // both find the same child.
            return findViewById<LinearLayout>(R.id.float_message_info)
        }

}
