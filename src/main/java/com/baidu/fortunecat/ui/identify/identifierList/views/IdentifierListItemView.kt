/*
 * Renders one identifier row with name, title, a joined skills line, an avatar sized and styled by
 * live state, and a button shown only for identify-type live rows. setData stores the entity and
 * then fills the texts, avatar and button. The row and button click listeners both read that
 * stored entity, so they act on the latest bind. Clicking the row opens the live room for a living
 * identify-type entity, or the user center otherwise, and then logs an event tagged by ubcFrom.
 * The button is built on first need and reused afterwards.
 */
package com.baidu.fortunecat.ui.identify.identifierList.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.modelconst.LIVE_TYPE_NORMAL
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.identify.identifierList.IDENTIFIER_LIST_FROM_LEFT
import com.baidu.fortunecat.ui.live.toLiveUbcString
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM
import com.baidu.fortunecat.ui.live.widget.avatar.ANCHOR_AVATAR_NORMAL
import com.baidu.fortunecat.ui.live.widget.avatar.AnchorAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.matchParent
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.textColor

class IdentifierListItemView : LinearLayout {

    /**
     * Only setData assigns this, so it holds either the last bound IdentifierEntity or null.
     */
    private var userEntity: UserEntity? = null

    /**
     * This stays null until the first living identify-type bind. After that it is only toggled
     * between VISIBLE and GONE.
     */
    private var applyIdentifyButton: View? = null

    var ubcFrom:String? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun createApplyButton(): View {
        return TextView(context).apply {
            text = "申请鉴宝"
            // Fixed 67 x 26 dp size, with a 3 dp start margin separating it from the preceding
            // sibling.
            layoutParams = LinearLayout.LayoutParams(dp2px(67), dp2px(26)).apply {
                marginStart = dp2px(3)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            // -0x1 is 0xFFFFFFFF as an ARGB int, which is opaque white.
            textColor = -0x1
            background = GradientDrawable().apply {
                cornerRadius = dp2px(19).toFloat()
                setColor(0xac8d71.opaque)
            }
            gravity = Gravity.CENTER
            setOnClickListener {
                // When isLoginAndAutoLogin returns false, the tap does nothing in this listener.
                // An entity with a null liveScheme also does nothing.
                if (PassportManager.isLoginAndAutoLogin())
                   userEntity?.let {

                       val roomId = it.liveScheme
                       if(roomId!=null) {
                           enterLiveRoom(context, roomId)
                       }
                   }
            }

            // The button appends itself as the last child of root_view while it is being built. If
            // root_view is not found, the button exists but is never attached.
            this@IdentifierListItemView.findViewById<LinearLayout>(R.id.root_view)?.addView(this)
        }
    }

    private fun loadProfessorPortrait() {
        // Rows that are not living keep a fixed 56 dp avatar with status 1. Living rows of liveType
        // 1 or 2 fill their container with status 7; other living rows keep the fixed avatar.
        when(userEntity?.isLiving == true){
            false -> {
                updateAvatarSize(false)
                findViewById<AnchorAvatarView>(R.id.professor_portrait)?.updateStatue(
                    ANCHOR_AVATAR_NORMAL,
                    userEntity = userEntity,
                    userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.BIG
                )
            }
            else ->{
                val liveType = userEntity?.liveType
                when(liveType == LIVE_TYPE_NORMAL) {
                    false -> {
                        when(liveType == LIVE_TYPE_IDENTIFY) {
                            false ->{
                                updateAvatarSize(false)
                                findViewById<AnchorAvatarView>(R.id.professor_portrait)?.updateStatue(
                                    ANCHOR_AVATAR_NORMAL,
                                    userEntity = userEntity,
                                    userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.BIG
                                )
                            }
                            else ->{
                                // Identify-type live rows pass true as the second argument, and
                                // normal live rows pass false. Otherwise the two branches are the
                                // same.
                                updateAvatarSize(true)
                                findViewById<AnchorAvatarView>(R.id.professor_portrait)?.updateStatue(
                                    ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM,
                                    true,
                                    userEntity,
                                    userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.BIG
                                )
                            }
                        }
                    }
                    else ->{
                        updateAvatarSize(true)
                        findViewById<AnchorAvatarView>(R.id.professor_portrait)?.updateStatue(
                            ANCHOR_AVATAR_LIVE_BORDER_WITH_HEAD_ANIM,
                            false,
                            userEntity,
                            userAvatarBaiJiaTagSizeType = UserAvatarBaiJiaTagSizeType.BIG
                        )
                    }
                }

            }
        }



    }

    /**
     * Joins skill names with "、" between them and none after the last, behind a fixed label. For
     * example, names A, B, C give "A、B、C". Null skills leave only the label.
     */
    private fun loadSkills(entity: IdentifierEntity?) {
        val sb = StringBuilder()
        // For an empty list the range 0..-1 is empty, so nothing is appended.
        entity?.skills?.let {
            (0..(it.size - 1)).forEach { index ->
                val item = it[index]
                val have_child_cate_str =
                        when (index == it.size - 1) {
                            true -> {
                                item.name
                            }
                            else -> {
                                item.name + "、"
                            }
                    }
                sb.append(have_child_cate_str)
            }
        }
        findViewById<TextView>(R.id.professor_skills)?.text = "鉴定范围：$sb"
    }

    private fun setupViews() {
        // Inflating with this as the root attaches the row layout's children directly to this
        // LinearLayout.
        View.inflate(context, R.layout.professor_list_item_layout, this)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            (when (userEntity?.isLiving == true) {
                false -> context.startUserCenterActivity(userEntity)
                true -> {
                    // The cast yields null for any entity that is not an IdentifierEntity. A null
                    // liveType fails the check and falls through to the user center.
                    val liveType = (userEntity as? IdentifierEntity)?.liveType
                    when (liveType == LIVE_TYPE_IDENTIFY) {
                        true -> {
                           userEntity?.let {
                               val roomId = it.liveScheme
                               if(roomId!=null) {
                                   enterLiveRoom(context, roomId)
                               }
                           }
                        }
                        else -> context.startUserCenterActivity(userEntity)
                    }
                }
            }).also {
                    // Runs after every click, whichever branch ran. This includes an identify-type
                    // live row whose null liveScheme opened nothing.
                    FortuneCatUbcUtils.mInstance.ubcEventIdentifierList("view",
                        if (ubcFrom == IDENTIFIER_LIST_FROM_LEFT) "applyappraisal & moreexperts" else "appraisaltab & applyappraisal",
                        userEntity?.userID, userEntity?.liveType?.toLiveUbcString())
                }    

        }
    }

    /**
     * Passing true makes the avatar fill its container for live styles. Passing false fixes it at
     * 56 dp square.
     */
    private fun updateAvatarSize(isLiving: Boolean) {
        findViewById<AnchorAvatarView>(R.id.professor_portrait)?.layoutParams?.run {
            when (isLiving) {
                true -> {
                    width = matchParent
                    height = matchParent
                }
                false -> {
                    width = dp2px(56)
                    height = dp2px(56)
                }
            }
        }
    }

    /**
     * Rows are recycled, so every bind rewrites the texts, avatar and button visibility from the
     * new entity. Fields left unchanged would show the previous row's data.
     */
    fun setData(entity: IdentifierEntity?){
        userEntity = entity
        findViewById<TextView>(R.id.professor_name)?.text = entity?.name
        findViewById<TextView>(R.id.professor_quality)?.text = entity?.title
        loadSkills(entity)
        loadProfessorPortrait()
        // Only a living row whose liveType is 2 shows the button; other rows hide it if it exists.
        when (
            entity?.isLiving == true &&
            entity.liveType == LIVE_TYPE_IDENTIFY) {
            true -> {
                (applyIdentifyButton ?: createApplyButton().also {
                    applyIdentifyButton = it
                })?.visibility = View.VISIBLE
            }
            else -> applyIdentifyButton?.visibility = View.GONE
        }
    }
}
