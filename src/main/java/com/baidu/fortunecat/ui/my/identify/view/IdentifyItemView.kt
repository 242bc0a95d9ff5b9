/*
 * Fills one row of the user's identification-request list from a CardEntity and turns taps on that
 * row into navigation, toasts or deletion. setData stores the entity in mCardEntity, then fills
 * the cover, video badge, avatar, title and time, and sets the status label and the optional
 * action button (identify_info_more) from verifyStatus and, once review has passed,
 * identifyStatus_2. The row click, the action button and the long-press all read that same field,
 * so they only act after setData has run. The click paths branch on the same status values that
 * setCardStatus used to style the row. Deletion does not remove the row itself; it only posts a
 * DeleteIdentifyEvent on EventBus from the request callback.
 */
package com.baidu.fortunecat.ui.my.identify.view

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.APP_TITLE
import com.baidu.fortunecat.DARK_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.FCImageView
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqIdentifyDelete
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.model.UserEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_CANNOT
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_FAKE
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_REAL
import com.baidu.fortunecat.modelconst.CARD_IDENTIFY_STATUS_WAITING
import com.baidu.fortunecat.modelconst.CARD_VERIFY_ACCELERATED_NO
import com.baidu.fortunecat.modelconst.CARD_VERIFY_ACCELERATED_YES
import com.baidu.fortunecat.modelconst.CARD_VERIFY_FAIL
import com.baidu.fortunecat.modelconst.CARD_VERIFY_ING
import com.baidu.fortunecat.modelconst.CARD_VERIFY_SUCCESS
import com.baidu.fortunecat.ui.identify.publish.ApplyIdentifyActivity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.my.avatar.FCUserAvatarView
import com.baidu.fortunecat.ui.my.avatar.UserAvatarBaiJiaTagSizeType
import com.baidu.fortunecat.ui.templates.redirectDetailPage
import com.baidu.fortunecat.ui.utils.parseSchemeIntentData
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.extensions.dip2px
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.timestampToReadableTimeString
import org.greenrobot.eventbus.EventBus

/**
 * Both constructors end in setupViews, so the layout and all listeners exist before setData is
 * first called.
 */
class IdentifyItemView : LinearLayout {

    /**
     * Set only by setData. While it is null, taps and the action button are ignored, and the
     * delete request returns before calling the server.
     */
    private var mCardEntity: CardEntity? = null

    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    private fun setupViews() {
        // Inflates into this LinearLayout itself, so every findViewById in the class searches this
        // row's own children.
        View.inflate(context, R.layout.identitfy_item_layout, this)
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setOnClickListener {
            // When isFastClick() is true the tap is dropped before the null check; the action
            // button below repeats the same guard and the same check.
            if (isFastClick()) {
                return@setOnClickListener
            }
            if (mCardEntity == null) {
                return@setOnClickListener
            }
            jumpToDetail()
        }
        // Returning true consumes the long-press, so the click listener does not also fire for it.
        // There is no null check here, so the dialog can open before setData, and the delete
        // request then returns early.
        setOnLongClickListener {
            showDeleteDialog()
            true
        }
        // If the layout has no identify_info_more view, no listener is attached and the button
        // paths are unreachable.
        findViewById<TextView>(R.id.identify_info_more)?.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            if (mCardEntity == null) {
                return@setOnClickListener
            }
            jumpToDetailFromMoreBtn()
        }
    }

    /**
     * 删除弹窗
     */
    private fun showDeleteDialog() {
        // The slot named cancel carries the delete label and the delete listener. The do-now slot
        // carries the cancel label and gets no listener here.
        val dialogParams = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mCancelText = resources.getString(R.string.delete)
            mDoNowText = resources.getString(R.string.cancel)
            mTitle = resources.getString(R.string.identify_delete_title)
            mContent = resources.getString(R.string.identify_delete_content)
            mCancelTextColor = resources.getColor(R.color.black, null)
            mDoNowTextColor = resources.getColor(R.color.black, null)
            mContentTextColor = resources.getColor(R.color.color_999999, null)
            mCancelListener = View.OnClickListener { doDeleteRequest() }
        }
        val dialog: AppDialog = AppDialog.Builder(context).create(dialogParams)
        // Touching outside does not dismiss the dialog, so the user must press one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * 删除请求
     */
    private fun doDeleteRequest() {
        // The id is captured here, so the event posted later carries this card's id even if
        // setData rebinds the view before the request answers. contentType and cardVersion are
        // read from the field at call time.
        val cardID = mCardEntity?.cardID ?: return
        FCHttpRequestUtility.reqIdentifyDelete(
            cardID,
            mCardEntity?.contentType, mCardEntity?.cardVersion,
            { _, _ ->
                EventBus.getDefault().post(DeleteIdentifyEvent(cardID))
            }
        )
    }

    /**
     * 内部详情页
     */
    private fun jumpToDetail() {
        //审核拒绝时跳转到申请页重新编辑
        if (mCardEntity?.verifyStatus == CARD_VERIFY_FAIL) {
            // Passes the entity as a single extra keyed "identify_reedit_entity", spread from a
            // one-pair array, so the apply screen opens prefilled for re-editing.
            context.internalStartActivity(
                ApplyIdentifyActivity::class.java,
                *arrayOf("identify_reedit_entity" to mCardEntity)
            )
        } else if (mCardEntity?.verifyStatus == CARD_VERIFY_ING || mCardEntity?.verifyStatus == CARD_VERIFY_ACCELERATED_NO || mCardEntity?.verifyStatus == CARD_VERIFY_ACCELERATED_YES) {
            // Any of the three in-review states only shows a toast; nothing is opened.
            UniversalToast.makeText(context, R.string.identify_list_verify_ing).show()
        } else {
            //初审通过时再看鉴定状态，如果是 待受理状态 ，弹toast不跳转
            if (mCardEntity?.verifyStatus == CARD_VERIFY_SUCCESS && mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_WAITING) {
                // Every other verifyStatus reaches this if. Only a passed review still waiting for
                // identification is blocked with a toast; all remaining combinations open the
                // detail page.
                UniversalToast.makeText(context, R.string.identify_list_identify_status_waiting).show()
            } else {
                // These flags are written onto the same entity object given to setData, so the
                // change stays on that object after the redirect. The value 4 matches the one used
                // by the action-button path.
                mCardEntity?.identifyFrom = 4
                mCardEntity?.idResultDialogAutoDisplay = false
                redirectDetailPage(
                    context,
                    mCardEntity
                )
            }
        }
    }

    /**
     *  右侧操作按钮点击：审核拒绝时重新编辑，鉴定完成时查看报告，审核中时打开跳转链接
     */
    private fun jumpToDetailFromMoreBtn() {
        // The action button covers three cases: rejected review, a final identification result,
        // and the two accelerated review states. Plain CARD_VERIFY_ING hides the button, so it
        // cannot be clicked then.
        if (mCardEntity?.verifyStatus == CARD_VERIFY_FAIL) {
            context.internalStartActivity(
                ApplyIdentifyActivity::class.java,
                *arrayOf("identify_reedit_entity" to mCardEntity)
            )
            // A "clk" report for the re-edit button. It pairs with the "view" report that
            // setCardStatus sends for the same button name when it shows a rejected card.
            FortuneCatUbcUtils.mInstance.ubcIdentifyReport(
                "3144",
                "myapplyappraisal",
                "clk",
                "appraisaleditbtn"
            )
        } else if (mCardEntity?.verifyStatus == CARD_VERIFY_SUCCESS && (mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_REAL || mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_FAKE || mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_CANNOT)) {
            // Reached only for a passed review whose identifyStatus_2 is one of the three final
            // results. Unlike the row click, this path sets idResultDialogAutoDisplay to true
            // before opening the detail page.
            mCardEntity?.identifyFrom = 4
            //认定状态 需要自动弹框
            mCardEntity?.idResultDialogAutoDisplay = true
            redirectDetailPage(
                context,
                mCardEntity
            )
            // Reports the view-report click. It pairs with the "view" report that
            // setIdentifyStatus sends for the same button name.
            FortuneCatUbcUtils.mInstance.ubcIdentifyReport(
                "3142",
                "myapplyappraisal",
                "clk",
                "appraisalrepbtn"
            )
        } else if (mCardEntity?.verifyStatus == CARD_VERIFY_ACCELERATED_YES || mCardEntity?.verifyStatus == CARD_VERIFY_ACCELERATED_NO) {
            // Only the accelerated states reach here. The URI parse happens inside the try, so a
            // malformed jumpURL throws and is swallowed, and nothing happens.
            try {
                // A null jumpURL makes the elvis return from the whole method before any parse.
                // Otherwise the URL is parsed as an intent: URI and handed to
                // parseSchemeIntentData.
                val intent = Intent.parseUri(mCardEntity?.jumpURL ?: return, Intent.URI_INTENT_SCHEME)
                parseSchemeIntentData(context, intent)
            } catch (e: Exception) {
                //无法解析的跳转链接直接忽略
            }
        }

    }

    private fun loadCover(url: String?) {
        // TextUtils.isEmpty is true for both null and "", so url!! below only runs on a non-empty
        // string. An empty URL shows the dark placeholder without calling the loader.
        if (!TextUtils.isEmpty(url)) {
            // The loader is given the same placeholder and a 4dp corner radius, converted to
            // pixels.
            NetImgUtils.mInstance.displayRoundImage(
                url!!, findViewById<NetImgView>(R.id.cover), DARK_IMAGE_PLACEHOLDER_DRAWABLE, 4f.dip2px()
            )
        } else {
            findViewById<NetImgView>(R.id.cover)?.setImageDrawable(DARK_IMAGE_PLACEHOLDER_DRAWABLE)
        }
    }

    /**
     * 作者头像+百家号
     */
    private fun loadUserPortrait(userEntity: UserEntity?) {
        // A null author returns without touching the portrait view.
        userEntity ?: return
        findViewById<FCUserAvatarView>(R.id.portrait)?.userEntity = userEntity
        // The size is set after userEntity, on the same FCUserAvatarView, choosing the BIG badge
        // size.
        findViewById<FCUserAvatarView>(R.id.portrait)?.userAvatarSize =
            UserAvatarBaiJiaTagSizeType.BIG
        
    }

    /**
     * 不同状态的信息
     *
     *      verifyStatus 1 初审通过 2 初审拒绝 3 初审待审核 6 重点审核 7 极速审核
     */
    private fun setCardStatus() {
        // Only the four review states listed here get their own styling. Success and any unlisted
        // value fall through to setIdentifyStatus.
        if (mCardEntity?.verifyStatus == CARD_VERIFY_ING) {
            //审核中
            findViewById<TextView>(R.id.identify_result)?.text =
                context.resources.getString(R.string.identify_waiting)
            findViewById<TextView>(R.id.identify_result)?.setTextColor(0xB9B1A7.opaque)
            // In plain review the button is GONE rather than INVISIBLE, so it takes no space and
            // its click handler cannot fire.
            findViewById<TextView>(R.id.identify_info_more)?.visibility = View.GONE
            findViewById<TextView>(R.id.identify_info_more)?.gravity = Gravity.CENTER
            findViewById<TextView>(R.id.identify_info_more)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
        } else if (mCardEntity?.verifyStatus == CARD_VERIFY_ACCELERATED_NO) {
            //云鉴定重点审核中
            findViewById<TextView>(R.id.identify_result)?.text =
                context.resources.getString(R.string.identify_waiting)
            findViewById<TextView>(R.id.identify_result)?.setTextColor(0xB9B1A7.opaque)
            // The two accelerated states share the same button through setCheckQuick; they differ
            // only in label string and label color.
            setCheckQuick()
        } else if (mCardEntity?.verifyStatus == CARD_VERIFY_ACCELERATED_YES) {
            //审核极速
            findViewById<TextView>(R.id.identify_result)?.text =
                context.resources.getString(R.string.identify_waiting_accelerated_yes)
            findViewById<TextView>(R.id.identify_result)
                ?.setTextColor(0xC9A687.opaque)
            setCheckQuick()
        } else if (mCardEntity?.verifyStatus == CARD_VERIFY_FAIL) {
            //审核拒绝
            findViewById<TextView>(R.id.identify_result)?.text =
                context.resources.getString(R.string.identify_refuse)
            findViewById<TextView>(R.id.identify_result)?.setTextColor(0xEF4546.opaque)

            // The rejected state turns the action button into the re-edit entry that
            // jumpToDetailFromMoreBtn handles.
            findViewById<TextView>(R.id.identify_info_more)?.text =
                context.resources.getString(R.string.identify_list_verify_reedit)
            findViewById<TextView>(R.id.identify_info_more)?.setTextColor(0xB9B1A7.opaque)
            findViewById<TextView>(R.id.identify_info_more)?.gravity = Gravity.CENTER
            findViewById<TextView>(R.id.identify_info_more)?.background =
                context.resources.getDrawable(R.drawable.identify_list_verify_reedit_bg)
            findViewById<TextView>(R.id.identify_info_more)?.visibility = View.VISIBLE
            // Clears any end icon that setCheckQuick set when this view was bound to an
            // accelerated card earlier.
            findViewById<TextView>(R.id.identify_info_more)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            // This view report is sent every time setData binds a rejected card, not once per
            // card.
            FortuneCatUbcUtils.mInstance.ubcIdentifyReport(
                "3143",
                "myapplyappraisal",
                "view",
                "appraisaleditbtn"
            )
        } else {
            // A passed review, or any verifyStatus not matched above, is styled from
            // identifyStatus_2.
            setIdentifyStatus()
        }
    }

    /**
     * 审核中显示加速审核入口
     */
    private fun setCheckQuick() {
        findViewById<TextView>(R.id.identify_info_more)?.text =
            context.resources.getString(R.string.identify_list_check_quick)
        findViewById<TextView>(R.id.identify_info_more)
            ?.setTextColor(0xC9A687.opaque)
        findViewById<TextView>(R.id.identify_info_more)?.background =
            context.resources.getDrawable(R.drawable.identify_list_verify_view_report_bg)
        // 8dp of horizontal padding and left-aligned text leave room for the speed icon placed at
        // the end.
        findViewById<TextView>(R.id.identify_info_more)?.setPadding(8f.dp2px(), 0, 8f.dp2px(), 0)
        findViewById<TextView>(R.id.identify_info_more)?.gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
        findViewById<TextView>(R.id.identify_info_more)?.compoundDrawablePadding = 0
        // The icon is attached only when ContextCompat.getDrawable returns a drawable; otherwise
        // the button keeps whatever compound drawables it had.
        context?.let { context ->
            val drawable = ContextCompat.getDrawable(context, R.drawable.identify_check_quick)
            drawable?.let {
                // The WithIntrinsicBounds call below sets the drawable's bounds from its intrinsic
                // size, so these bounds are replaced.
                it.setBounds(0, 0, it.minimumWidth, it.minimumHeight)
                findViewById<TextView>(R.id.identify_info_more)
                    ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        null,
                        null,
                        drawable,
                        null
                    )
            }
        }
        findViewById<TextView>(R.id.identify_info_more)?.visibility = View.VISIBLE
    }

    /**
     * 审核结束时需要试着显示鉴定状态
     */
    private fun setIdentifyStatus() {
        // The three final results share one label ("finished") and the view-report button; telling
        // them apart is left to the detail page.
        if (mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_REAL || mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_FAKE || mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_CANNOT) {
            findViewById<TextView>(R.id.identify_result)?.text =
                context.resources.getString(R.string.identify_finish)
            findViewById<TextView>(R.id.identify_result)
                ?.setTextColor(0xC9A687.opaque)
            findViewById<TextView>(R.id.identify_info_more)?.text =
                context.resources.getString(R.string.identify_list_identify_status_view_report)
            findViewById<TextView>(R.id.identify_info_more)
                ?.setTextColor(0xC9A687.opaque)
            findViewById<TextView>(R.id.identify_info_more)?.gravity = Gravity.CENTER
            findViewById<TextView>(R.id.identify_info_more)?.background =
                context.resources.getDrawable(R.drawable.identify_list_verify_view_report_bg)
            findViewById<TextView>(R.id.identify_info_more)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.identify_info_more)?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                null,
                null,
                null,
                null
            )
            FortuneCatUbcUtils.mInstance.ubcIdentifyReport(
                "3141",
                "myapplyappraisal",
                "view",
                "appraisalrepbtn"
            )
        } else if (mCardEntity?.identifyStatus_2 == CARD_IDENTIFY_STATUS_WAITING) {
            // Waiting identification uses INVISIBLE, not GONE, so the button keeps its space but
            // shows nothing. If identifyStatus_2 matches neither branch, no view is changed.
            findViewById<TextView>(R.id.identify_result)?.text =
                context.resources.getString(R.string.identify_ing)
            findViewById<TextView>(R.id.identify_result)?.setTextColor(0xB9B1A7.opaque)
            findViewById<TextView>(R.id.identify_info_more)?.gravity = Gravity.CENTER
            findViewById<TextView>(R.id.identify_info_more)?.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.identify_info_more)
                ?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null,
                    null,
                    null,
                    null
                )
        }
    }

    /**
     * Stores the entity before any other step, because setCardStatus and every click handler read
     * mCardEntity rather than the parameter.
     */
    fun setData(entity: CardEntity?) {
        mCardEntity = entity
        val coverUrl = entity?.cover?.imageUrl
        loadCover(coverUrl)
        // The video badge appears only when the runtime type is VideoCardEntity; a null entity
        // also hides it.
        if (mCardEntity is VideoCardEntity) {
            findViewById<FCImageView>(R.id.video_icon)?.visibility = View.VISIBLE
        } else {
            findViewById<FCImageView>(R.id.video_icon)?.visibility = View.GONE
        }
        val author = entity?.author
        loadUserPortrait(author)

        // A null or empty title falls back to APP_TITLE in square brackets, e.g. "[" + APP_TITLE +
        // "]".
        if (TextUtils.isEmpty(entity?.title)) {
            findViewById<TextView>(R.id.title)?.text = "[$APP_TITLE]"
        } else {
            findViewById<TextView>(R.id.title)?.text = entity?.title
        }

        setCardStatus()
        // With a null entity the time text is set to null, which a TextView shows as empty.
        findViewById<TextView>(R.id.browse_time)?.text = entity?.let {
            it.createDate.timestampToReadableTimeString()
        }
    }

}
