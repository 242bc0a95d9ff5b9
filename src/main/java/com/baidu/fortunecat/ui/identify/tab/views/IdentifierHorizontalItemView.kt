/*
 * Renders one identifier as a horizontal row: setData stores the entity as the user, then fills
 * the portrait, name, up to two skills and a live tag. Both constructors inflate the layout and
 * set the click handler first, so the synthetic view lookups in setData find their children. A
 * click reads the stored user at that moment. It opens the live room for an identify-type live
 * stream and the user center otherwise, then logs the click.
 */
package com.baidu.fortunecat.ui.identify.tab.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.widget.LinearLayout

import com.baidu.fortune.live.enterLiveRoom
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.IdCateEntity
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.modelconst.LIVE_TYPE_IDENTIFY
import com.baidu.fortunecat.ui.startUserCenterActivity
import com.baidu.fortunecat.utils.extensions.backgroundDrawable
import com.baidu.searchbox.common.runtime.AppRuntime
import kotlinx.android.synthetic.main.professor_horizontal_item_layout.view.*

class IdentifierHorizontalItemView : LinearLayout {

  constructor(context: Context) : super(context) {
    setupViews()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    setupViews()
  }

  private var liveTagView: View? = null

  private var userEntity: UserEntity? = null

  private fun loadCover(url: String?) {
    if (!TextUtils.isEmpty(url)) {
      // With a URL, the placeholder is passed as the fallback image; without one, it is set as the
      // background instead.
      NetImgUtils.mInstance.displayImage(url!!, professor_portrait,
          AppRuntime.getAppContext().resources.getDrawable(R.drawable.identify_professor_no_portrait))
    } else {
      professor_portrait?.backgroundDrawable =
          AppRuntime.getAppContext().resources.getDrawable(R.drawable.identify_professor_no_portrait)
    }

  }

  private fun loadSkills(skills: ArrayList<IdCateEntity>?) {
    if (skills == null) return

    val finalList: List<IdCateEntity>? = if (skills.size > 1) {
      // Two or more skills keep only the first two, so [A, B, C] shows "A、B"; an empty list gives
      // empty text.
      skills.subList(0, 2)
    } else {
      skills
    }
    //拼接字符串中间加上"、"
    professor_skills?.text = finalList?.joinToString("、") { it.name }

  }

  private fun setupViews() {

    View.inflate(context, R.layout.professor_horizontal_item_layout, this)

    setOnClickListener {
      val isLive = userEntity?.isLiving()

      if (isLive == true && userEntity?.liveType == LIVE_TYPE_IDENTIFY) {
        userEntity?.run {
          // If liveScheme is null, nothing opens, but the click is still logged below.
          liveScheme?.let { enterLiveRoom(context, it) }
        }
      } else {
        context.startUserCenterActivity(userEntity)
      }

      FortuneCatUbcUtils.mInstance.ubcEventIdentifier("clk", "", userEntity?.userID,
          if (userEntity?.isLiving() == true) "1" else "0")
    }
  }

  private fun showLiveTag() {
    if (userEntity?.isLiving() == true && userEntity?.liveType == LIVE_TYPE_IDENTIFY) {
      if (null == liveTagView) {
        // The stub replaces itself when inflated, so the tag view is cached and inflated at most
        // once; before that, hiding it does nothing.
        liveTagView = findViewById<ViewStub>(R.id.identify_live_professor_tag_stub)?.inflate()
      }
      liveTagView?.visibility = View.VISIBLE
    } else {
      liveTagView?.visibility = View.GONE
    }
  }

  fun setData(entity: IdentifierEntity?) {
    userEntity = entity
    loadCover(entity?.iconUrl)
    professor_name?.text = entity?.name
    loadSkills(entity?.skills)
    showLiveTag()
  }
}
