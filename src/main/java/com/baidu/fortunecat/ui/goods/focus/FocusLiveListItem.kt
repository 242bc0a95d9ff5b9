/*
 * Shows one followed user as a round avatar and a name, and logs analytics for that user.
 * Assigning userEntity rebinds both views and logs a "view" event. A tap opens the user's live
 * room through its liveScheme and logs a "clk" event. Both events carry the same JSON extra
 * holding the user's ID.
 */
package com.baidu.fortunecat.ui.goods.focus

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.UserEntity
import org.json.JSONObject

class FocusLiveListItem : FrameLayout {

    var userEntity: UserEntity? = null
        set(value) {
            // The field is stored first so that getUBCExtString below reads the new user's ID, not
            // the previous one.
            field = value
            findViewById<TextView>(R.id.tv_name)?.text = value?.name
            NetImgUtils.mInstance.displayCircleImage(
                    value?.iconUrl,
                    findViewById<NetImgView>(R.id.iv_avatar),
                    DARK_IMAGE_PLACEHOLDER_DRAWABLE
            )
            // This fires on every assignment, including null or the same user again.
            FortuneCatUbcUtils.mInstance.ubcFocusLiveList(
                    "malldiscover", "view", "liveavatar", getUBCExtString())
        }

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun getUBCExtString(): String {
        val jsonObject = JSONObject()
        // With a null user or ID, org.json drops the key, so the extra becomes "{}".
        jsonObject.put("buid", userEntity?.userID)
        return jsonObject.toString()
    }

    private fun setupView() {
        // Inflation must run before the setter's findViewById calls can find anything; both
        // constructors do this first.
        View.inflate(context, R.layout.view_focus_live_item, this)
        setOnClickListener {
            // If there is no scheme, nothing opens, but the click is still logged.
            userEntity?.liveScheme?.also { enterLiveRoom(context, it) }
            FortuneCatUbcUtils.mInstance.ubcFocusLiveList(
                    "malldiscover", "clk", "liveavatar", getUBCExtString())
        }
    }
}
