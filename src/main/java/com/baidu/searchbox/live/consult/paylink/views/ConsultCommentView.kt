/*
 * Builds a rating panel where the user picks one to five stars, toggles up to four tag labels
 * whose texts depend on the chosen star count, and submits a comment. On construction it inflates
 * the layout, wires click handlers and requests per-star tag lists from the repository; a failed
 * request hides the tag row. render takes a ShowConsultCommentAction from the store state and uses
 * it to build the submission params, the title and the button text, so a submit click does nothing
 * until render has seen that action. On submit, the star score and the ids of the selected tags go
 * into params, the listener hears of the click, and the repository result comes back through
 * submitCallback.
 */
package com.baidu.searchbox.live.consult.paylink.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.consult.paylink.ConsultAction
import com.baidu.searchbox.live.consult.paylink.LiveConsultPaylinkRepository
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultCommentResponseBean
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultCommentTagsBean
import com.baidu.searchbox.live.consult.paylink.data.LiveConsultParams
import com.baidu.searchbox.live.data.OnDataLoaded
import com.baidu.searchbox.live.data.Result
import com.baidu.searchbox.live.di.LiveSdkRuntime
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.LiveStore
import com.baidu.searchbox.live.utils.LiveUIUtils

/**
 * 评论功能view，包括评分以及tag
 */
class ConsultCommentView @JvmOverloads constructor(val store: LiveStore?, context: Context, private var submitListener: SubmitCommentListener) :
  RelativeLayout(context), ReduxView<LiveState>, View.OnClickListener {
  /**
   * 0 means no star has been picked yet; setScore stores 1 to 5, and the guards in onClick ignore
   * a click on the star that is already chosen.
   */
  private var scoreStar = 0

  private lateinit var star1: ImageView
  private lateinit var star2: ImageView
  private lateinit var star3: ImageView
  private lateinit var star4: ImageView
  private lateinit var star5: ImageView

  private var starsLayout: LinearLayout? = null
  private lateinit var satisfyScoreTv: TextView
  private lateinit var commentTv1: TextView
  private lateinit var commentTv2: TextView
  private lateinit var commentTv3: TextView
  private lateinit var commentTv4: TextView
  private lateinit var submitButton: Button
  private var tagsLayout: LinearLayout? = null
  private lateinit var mRootView: View

  /**
   * Per-star tag lists from the fetch. It stays null unless a success arrives with errno 0, and
   * activeCommentPanel only reveals the tag row once it is set.
   */
  private var dataList: LiveConsultCommentTagsBean.DataBean? = null
  /**
   * Tag list for the current star count; entry i supplies both the text of commnetTvArr[i] and the
   * tagId submitted for that label.
   */
  private var tags: List<LiveConsultCommentTagsBean.DataBean.StarBean>? = null

  /**
   * Created in initView and applied to starsLayout each time a new star is picked.
   */
  private var activeLayoutParams: LinearLayout.LayoutParams? = null

  /**
   * Order matters: positions 0 to 3 match comment_1 to comment_4 and the indices into tags.
   */
  private val commnetTvArr = ArrayList<TextView>()
  private val starList = ArrayList<ImageView>()
  /**
   * Only seeds the tag field when render builds params; a submit overwrites that field with the
   * selected ids.
   */
  private var currentTagId: String? = ""

  /**
   * Null until render sees a ShowConsultCommentAction; a submit is ignored while it is null.
   */
  private var params: LiveConsultParams.FetchConsultCommentParams? = null
  private var isChat: Boolean = false
  private var anonymous = false //标识是否是匿名评论，决定提交按钮文案并传给 submitBtnClick
  private val repository: LiveConsultPaylinkRepository by lazy { LiveConsultPaylinkRepository() }

  init {
    initView()
  }

  /**
   * Moves the stars down 37dp, swaps in the generic comment title, and shows the submit button,
   * plus the tag row if tags have loaded, once a star is picked.
   */
  private fun activeCommentPanel() {
    activeLayoutParams?.run {
      topMargin = LiveUIUtils.dp2px(37f)
      starsLayout?.layoutParams = this
    }
    satisfyScoreTv?.let {
      it.text =
          context.resources.getText(R.string.liveshow_consult_comment_des)
    }
    tagsLayout?.let {
      if (dataList != null) {
        it.visibility = View.VISIBLE
      }
    }
    submitButton.visibility = View.VISIBLE
  }

  /**
   * Copies tag names into the labels by position. Labels beyond the size of tags keep their
   * previous text, tags past the fourth are never shown, and a null tags list changes nothing.
   */
  private fun changeTags() {
    tags?.let {
      val size = it.size
      for (index: Int in 0 until size) {
        val bean = it[index]
        if (index < commnetTvArr.size) {
          commnetTvArr[index].text = bean.name
        }
      }
    }
  }

  //ON K86, OFF K51_1
  private fun changeTextColor(textView: TextView, isSelect: Boolean) {
    if (isSelect) {
      textView.setTextColor(context.resources.getColor(R.color.liveshow_alc86))
    } else {
      textView.setTextColor(context.resources.getColor(R.color.liveshow_alc51_1))
    }

  }

  private fun initCommentTv() {
    commentTv1 = mRootView.findViewById(R.id.comment_1)
    commentTv2 = mRootView.findViewById(R.id.comment_2)
    commentTv3 = mRootView.findViewById(R.id.comment_3)
    commentTv4 = mRootView.findViewById(R.id.comment_4)

    commentTv1.setOnClickListener(this)
    commentTv4.setOnClickListener(this)
    commentTv2.setOnClickListener(this)
    commentTv3.setOnClickListener(this)

    commnetTvArr.add(commentTv1)
    commnetTvArr.add(commentTv2)
    commnetTvArr.add(commentTv3)
    commnetTvArr.add(commentTv4)
  }

  private fun initStars() {
    star1 = mRootView.findViewById(R.id.satisfy_image_star1)
    star2 = mRootView.findViewById(R.id.satisfy_image_star2)
    star3 = mRootView.findViewById(R.id.satisfy_image_star3)
    star4 = mRootView.findViewById(R.id.satisfy_image_star4)
    star5 = mRootView.findViewById(R.id.satisfy_image_star5)

    starList.add(star1)
    starList.add(star2)
    starList.add(star3)
    starList.add(star4)
    starList.add(star5)

    star1.setOnClickListener(this)
    star2.setOnClickListener(this)
    star3.setOnClickListener(this)
    star4.setOnClickListener(this)
    star5.setOnClickListener(this)
  }

  private fun initView() {
    val layoutInflater = LayoutInflater.from(context)
    // Passing this as the root attaches the inflated layout to this view, and inflate then returns
    // the root, so mRootView is this view itself.
    mRootView = layoutInflater.inflate(R.layout.liveshow_consult_comment_layout, this)
    starsLayout = mRootView.findViewById(R.id.active_panel_stars)
    tagsLayout = mRootView.findViewById(R.id.conment_tags_layout)

    initCommentTv()
    initStars()

    satisfyScoreTv = mRootView.findViewById(R.id.satisfy_score_title)
    submitButton = mRootView.findViewById(R.id.submit_button)
    submitButton.setOnClickListener(this)

    satisfyScoreTv?.let {
      it.text = context.resources.getText(R.string.liveshow_consult_active_user)
    }

    // 获取tag失败不展示tag 选择框
    repository.fetchConslultTags(object : OnDataLoaded<Result<LiveConsultCommentTagsBean>> {
      override fun onDataLoaded(data: Result<LiveConsultCommentTagsBean>) {
        // Both failure branches set the row INVISIBLE, which keeps its space in the layout. If a
        // star is picked before dataList is set, tags becomes null for that pick, and the labels
        // keep their text until another star is clicked.
        if (data is Result.Success) {
          // A nonzero errno leaves dataList null and hides the tag row.
          if (data.data.errno == 0) {
            dataList = data.data.list.data
          } else {
            tagsLayout?.visibility = View.INVISIBLE
          }
        } else if (data is Result.Error) {
          tagsLayout?.let {
            it.visibility = View.INVISIBLE
          }
        }
      }
    })
    activeLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    findViewById<LinearLayout>(R.id.commentContainer).setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        if (LiveSdkRuntime.isDebug()) {
        }
      }
    })
  }

  /**
   * Clears the selection and the off color on all four labels, because each star count brings its
   * own tag list. It then paints the stars: with score 3, indices 0 to 2 get the selected drawable
   * and indices 3 and 4 the unselected one.
   */
  private fun setScore(score: Int) {
    activeCommentPanel()
    changeTags()
    commnetTvArr.forEachIndexed { index, _ ->
      commnetTvArr[index].isSelected = false
      commnetTvArr[index].setTextColor(context.resources.getColor(R.color.liveshow_alc51_1))
    }
    scoreStar = score
    starList.forEachIndexed { index, _ ->
      if (index >= score) {
        starList[index].setImageResource(R.drawable.liveshow_consult_comment_star_udselected)
      } else {
        starList[index].setImageResource(R.drawable.liveshow_consult_comment_star_selected)
      }
    }

  }

  /**
   * Each star branch sets tags before setScore, so changeTags reads the new star's list. The
   * branch writes the per-score title afterwards because activeCommentPanel has just replaced that
   * title with the generic text.
   */
  override fun onClick(v: View?) {
    when {
      v?.id == R.id.satisfy_image_star1 -> {
        if (scoreStar != 1) {
          tags = dataList?.star1
          setScore(1)
          satisfyScoreTv.text = context.resources.getString(R.string.liveshow_consult_comment_score1)
        }
      }
      v?.id == R.id.satisfy_image_star2 -> {
        if (scoreStar != 2) {
          tags = dataList?.star2
          setScore(2)
          satisfyScoreTv.text = context.resources.getString(R.string.liveshow_consult_comment_score2)
        }
      }
      v?.id == R.id.satisfy_image_star3 -> {
        if (scoreStar != 3) {
          tags = dataList?.star3
          setScore(3)
          satisfyScoreTv.text = context.resources.getString(R.string.liveshow_consult_comment_score3)
        }
      }
      v?.id == R.id.satisfy_image_star4 -> {
        if (scoreStar != 4) {
          tags = dataList?.star4
          setScore(4)
          satisfyScoreTv.text = context.resources.getString(R.string.liveshow_consult_comment_score4)
        }
      }
      v?.id == R.id.satisfy_image_star5 -> {
        if (scoreStar != 5) {
          tags = dataList?.star5
          setScore(5)
          satisfyScoreTv.text = context.resources.getString(R.string.liveshow_consult_comment_score5)
        }
      }
      v?.id == R.id.submit_button -> {

        if (params != null) {
          params?.star = scoreStar
          // Joins the ids of the selected labels, each followed by a comma except the fourth. With
          // labels 1 and 3 selected the string is "id1,id3,"; the size checks skip a selected
          // label that has no matching tag.
          val builder: StringBuilder = StringBuilder()
          tags?.run {
            if (commentTv1.isSelected && size > 0) {
              builder.append(get(0)?.tagId).append(",")
            }
            if (commentTv2.isSelected && size > 1) {
              builder.append(get(1)?.tagId).append(",")
            }
            if (commentTv3.isSelected && size > 2) {
              builder.append(get(2)?.tagId).append(",")
            }
            if (commentTv4.isSelected && size > 3) {
              builder.append(get(3)?.tagId)
            }
          }
          params?.tag = builder.toString()

          // Fires before the request is sent, whatever its outcome.
          if (null != submitListener) {
            submitListener?.submitBtnClick(scoreStar, isChat, anonymous)
          }
          // Success with errno 0 reports the value of scoreStar at the time the callback runs; a
          // nonzero errno or a Result.Error reports false with star 0.
          repository.submitConsultComment(params!!, object : OnDataLoaded<Result<LiveConsultCommentResponseBean>> {
            override fun onDataLoaded(data: Result<LiveConsultCommentResponseBean>) {
              if (data is Result.Success) {
                if (data.data.errno == 0) {
                  submitListener?.submitCallback(true, scoreStar)
                } else {
                  submitListener?.submitCallback(false, 0)
                }
              } else if (data is Result.Error) {
                submitListener?.submitCallback(false, 0)
              }
            }
          })
        }
      }

      // The four labels toggle independently, so any number can be selected; submit reads the
      // View's isSelected flags, not a separate field.
      v?.id == R.id.comment_1 -> {
        commentTv1.isSelected = !commentTv1.isSelected
        changeTextColor(commentTv1, commentTv1.isSelected)
      }
      v?.id == R.id.comment_2 -> {
        commentTv2.isSelected = !commentTv2.isSelected
        changeTextColor(commentTv2, commentTv2.isSelected)
      }
      v?.id == R.id.comment_3 -> {
        commentTv3.isSelected = !commentTv3.isSelected
        changeTextColor(commentTv3, commentTv3.isSelected)
      }
      v?.id == R.id.comment_4 -> {
        commentTv4.isSelected = !commentTv4.isSelected
        changeTextColor(commentTv4, commentTv4.isSelected)
      }
    }

  }

  /**
   * rootView is View.getRootView(), the top of the hierarchy this view is attached to, not
   * mRootView.
   */
  fun setRoomViewClickListener(listener: View.OnClickListener) {
    rootView.setOnClickListener(listener)
  }


  /**
   * Only a ShowConsultCommentAction changes anything; other actions leave the panel as it is. The
   * anchor and user uids and the room id come from liveBean through safe calls, so they are null
   * when liveBean is absent. The star and tag values built in here are replaced at submit time.
   */
  override fun render(state: LiveState) {
    val action = state.action
    if (action is ConsultAction.ShowConsultCommentAction) {
      isChat = action.isChat
      anonymous = action.anonmous
      findViewById<TextView>(R.id.liveshow_consult_introduce_title).text = action.title
      params = LiveConsultParams.FetchConsultCommentParams(
          state.liveBean?.anchorUserInfo?.uid, state.liveBean?.loginUserInfo?.uid, action.orderId,
          action.orderType, state.liveBean?.roomId, scoreStar, currentTagId!!
      )
      // Anonymous comments get their own button text; the same flag is passed on to
      // submitBtnClick.
      if (anonymous) {
        submitButton.text = context.resources.getString(R.string.liveshow_consult_submit_anonymous)
      } else {
        submitButton.text = context.resources.getString(R.string.liveshow_consult_comment_submit)
      }

    }
  }

  /**
   * 评论提交相关的回调处理
   */
  interface SubmitCommentListener {
    /**
     * 点击提交评论按钮时执行
     */
    fun submitBtnClick(score: Int, isChat: Boolean, anonymous: Boolean)

    /**
     * 提交评论结果回调
     */
    fun submitCallback(isSuccess: Boolean, star: Int)
  }


}
