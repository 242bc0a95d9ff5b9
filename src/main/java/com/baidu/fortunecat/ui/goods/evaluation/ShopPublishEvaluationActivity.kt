/*
 * Lets the buyer review one order through four star bars, a text box capped at 140 characters, up
 * to three photos and a publish button. setupView reads order_id and fetches the order's cover,
 * title and shop, and setViewListener wires the bars, text watcher and photo grid. New photos
 * arrive from the album as an EditCompleteEvent on the EventBus. Publishing sends the four scores,
 * the text and the grid's paths through PublishManager, whose callbacks close the progress dialog
 * and then show either a success dialog or a toast.
 */
package com.baidu.fortunecat.ui.goods.evaluation

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.baseui.TitleBarView
import com.baidu.fortunecat.bean.GoodsEvaluateResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsPreEvaluate
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.databinding.ActivityShopPublishEvaluationBinding
import com.baidu.fortunecat.model.GoodsPreEvaluateEntity
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.base.FCActivity
import com.baidu.fortunecat.ui.goods.evaluation.ratingbar.OnStarTouchListener
import com.baidu.fortunecat.ui.publisher.common.AlbumActivity
import com.baidu.fortunecat.ui.publisher.common.PARAM_ALBUM_VIEW_COLOR_DARK
import com.baidu.fortunecat.ui.publisher.common.PARAM_CAPTURE_CONFIG
import com.baidu.fortunecat.ui.publisher.common.PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH
import com.baidu.fortunecat.ui.publisher.common.PARAM_MAX_SELECT_COUNT
import com.baidu.fortunecat.ui.publisher.common.PARAM_NEED_CROP
import com.baidu.fortunecat.ui.publisher.common.PublishManager
import com.baidu.fortunecat.ui.templates.focus.MultiImageComposer
import com.baidu.fortunecat.utils.setPaddingStatusBarHeight
import com.baidu.fortunecat.utils.dialog.AppDialog
import com.baidu.fortunecat.utils.dialog.AppLoadingDialog
import com.baidu.fortunecat.utils.extensions.getOpaque
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getScreenWidth
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.common.runtime.AppRuntime
import com.baidu.yimei.publisher.AlbumCaptureConfigs
import com.baidu.yimei.publisher.EditCompleteEvent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val EVALUATION_PUBLISH_REQUEST_CODE_FOR_IMAGES = 1000

class ShopPublishEvaluationActivity :
    FCActivity() {

    /**
     * Built on first show. It is not cancelable, so it stays up until publishSuccessCallback or
     * publishFailedCallback dismisses it.
     */
    private val publishProgressDialog: AppLoadingDialog by lazy(mode = LazyThreadSafetyMode.NONE) {
        AppLoadingDialog(this).apply {
            setCancelable(false)
            setContent("正在发布...")
        }
    }

    /**
     * Assigned first in onCreate; every other method reads its views through it.
     */
    private lateinit var evaluationView: ActivityShopPublishEvaluationBinding
    /**
     * Holds the pre-evaluate response; only updatePreEvaluateInfo writes it.
     */
    private var goodsPreEvaluateEntity: GoodsPreEvaluateEntity? = null
    private var evaluationContent = ""
    /**
     * Each score starts at 5, so an untouched bar is published as 5. The matching star listener
     * overwrites it with the tapped count.
     */
    private var descScore = 5
    private var goodsScore = 5
    private var serviceScore = 5
    private var deliveryScore = 5

    /**
     * Set only by requestGoodsPreEvaluate. requestPublicEvaluate checks isInitialized, because it
     * never gets set when the intent has no order_id.
     */
    lateinit var orderId: String

    private val textWatcher = object: TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(str: Editable?){
            // The edit hint icon shows only while the box is empty.
            if (str?.length == 0) {
                evaluationView.ivEdit.visibility = View.VISIBLE
            } else {
                evaluationView.ivEdit.visibility = View.GONE
            }

            if (str == null) return
            var num = String.format(getString(R.string.evaluation_des_edit_num), str.length)
            // Same limit that requestPublicEvaluate enforces, so at 141 characters the counter is
            // highlighted before publishing is refused.
            if (str.length > 140) {
                // Highlight the typed count (the part before "/") once the limit is exceeded
                val spanStr = SpannableStringBuilder(num)
                val index = num.indexOf("/")
                spanStr.setSpan(ForegroundColorSpan(0xe64344.getOpaque()),0,index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                evaluationView.tvEvaluationEditCount.text = spanStr
            } else {
                evaluationView.tvEvaluationEditCount.text = num
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back asks for confirmation instead of leaving at once; only the dialog's cancel button
     * finishes the screen.
     */
    override fun onBackPressed() {
        showExitEvaluationDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        evaluationView = ActivityShopPublishEvaluationBinding.inflate(layoutInflater)
        setContentView(evaluationView.root)

        FortuneCatUbcUtils.mInstance.evaluationClickEvent("2754", type = "view", page = "page", value = "assessedit")
        setupView()
        setViewListener()
        // Registered after the views exist, because the subscriber writes into the photo grid.
        // onDestroy unregisters it.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * If the result has no skuId, no dialog appears and the screen stays open once the progress
     * dialog closes.
     */
    private val publishSuccessCallback: (result: GoodsEvaluateResult?) -> Unit = { result ->
        publishProgressDialog.dismiss()
        result?.skuId?.let {
            showEvaluationSuccessDialog(it)
        }
    }

    /**
     * A blank message falls back to a fixed failure text.
     */
    private val publishFailedCallback: (msg: String) -> Unit = { msg ->
        publishProgressDialog.dismiss()
        val errMsg = if (msg.trim().isEmpty()) "发布失败" else msg
        UniversalToast.makeText(AppRuntime.getAppContext(), errMsg).show()
    }

    /**
     * The previewer's returned list replaces the grid's paths, so changes made there carry back;
     * setImageList still caps the list at three.
     */
    private fun enterPhotoPreviewer(index: Int) {
        com.baidu.yimei.publisher.startPreview(this, getSelectImgUrls(), index, true, true) {
            evaluationView.evaluatePhotoList.setImageList(it)
        }
    }

    private fun enterPhotoSelection() {
        val intent = Intent(this, AlbumActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.putExtra(PARAM_NEED_CROP, true)
        intent.putExtra(PARAM_CAPTURE_CONFIG, AlbumCaptureConfigs(false, "rate_1_1"))
        // Asks only for what is left: with one photo chosen, the album allows two more.
        val maxCount = 3 - (getSelectImgUrls()?.size ?: 0)
        intent.putExtra(PARAM_MAX_SELECT_COUNT, maxCount)
        intent.putExtra(PARAM_JUMP_PUBLISHER_PAGE_WHEN_FINISH, false)
        intent.putExtra("album_type", 0)
        intent.putExtra(PARAM_ALBUM_VIEW_COLOR_DARK, true)
        startActivityForResult(intent, 1000)
    }

    /**
     * Delivered on the main thread. Each path goes through addImageItem, which drops anything past
     * three. setPicStyle then swaps the large add button for the grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun OnAfterSelectImageEvent(event: EditCompleteEvent?) {
        if (event == null) {
            return
        }
        for (url in event.picList) {
            evaluationView.evaluatePhotoList.addImageItem(url)
        }
        setPicStyle()
    }

    private fun getSelectImgUrls() = evaluationView.evaluatePhotoList.getImageList()

    /**
     * The order id is stored before the request, so publishing stays possible even if this fetch
     * fails.
     */
    private fun requestGoodsPreEvaluate(orderId: String) {
        this.orderId = orderId
        // Success fills the header from the entity; failure only shows a toast.
        FCHttpRequestUtility.reqGoodsPreEvaluate(orderId,{ data ->
            updatePreEvaluateInfo(data?.entity)
        },{_->
            UniversalToast.makeText(AppRuntime.getAppContext(), "获取订单信息失败").show()
        })
    }

    private fun requestPublicEvaluate() {
        evaluationContent = evaluationView.etEvaluationEdit.text.toString()
        // The length check runs first, and the progress dialog is shown only after both checks
        // pass, so a refused publish never leaves it on screen.
        if (evaluationContent.length > 140) {
            UniversalToast.makeText(AppRuntime.getAppContext(), "不能超过140字哦").show()
            return
        }
        if (!this::orderId.isInitialized) {
            UniversalToast.makeText(AppRuntime.getAppContext(), "获取订单信息失败").show()
            return
        }
        publishProgressDialog.show()
        // Passes the grid's live list of paths along with the four scores and the text.
        PublishManager.requestPublicEvaluate(
            this.orderId, descScore , goodsScore,
            serviceScore, deliveryScore, evaluationContent, getSelectImgUrls(),
            publishSuccessCallback,
            publishFailedCallback
        )
    }

    private fun setPicList(data: Intent?) {
        data?.let {
                // Returns quietly when the intent lacks the pic_list_to_be_post extra.
                val imgUrls = data.getStringArrayListExtra("pic_list_to_be_post") ?: return
                for (imgUrl in imgUrls) {
                    evaluationView.evaluatePhotoList.apply {
                        addImageItem(imgUrl)
                    }
                }
                setPicStyle()
            }
    }

    private fun setPicStyle() {
        // With no photos the large add button shows and the grid hides. The grid's own add tile is
        // therefore seen only with one or two photos.
        if(getSelectImgUrls()?.size == 0) {
            evaluationView.apply {
                llEvaluationAddPic.visibility = View.VISIBLE
                evaluatePhotoList.visibility = View.GONE
            }
        } else {
            evaluationView.apply {
                llEvaluationAddPic.visibility = View.GONE
                evaluatePhotoList.visibility = View.VISIBLE
            }
        }
    }

    /**
     * A count of 0 hides the label and 1 to 5 show a rating word; any other count leaves the label
     * as it was.
     */
    private fun setStarEvaluationDesc(starCount: Int, desc:TextView) {
        when (starCount) {
            0 -> desc.visibility = View.GONE
            1 -> {
                desc.visibility = View.VISIBLE
                desc.text = "非常差"
            }
            2 -> {
                desc.visibility = View.VISIBLE
                desc.text = "差"
            }
            3 -> {
                desc.visibility = View.VISIBLE
                desc.text = "一般"
            }
            4 -> {
                desc.visibility = View.VISIBLE
                desc.text = "好"
            }
            5 -> {
                desc.visibility = View.VISIBLE
                desc.text = "非常好"
            }
        }
    }

    private fun setViewListener() {
        evaluationView.apply {
            etEvaluationEdit.addTextChangedListener(textWatcher)
            fcProductRatingBar.setOnStarTouchListener(object : OnStarTouchListener {
                override fun onStarTouch(count: Int) {
                    // Progress runs from 0 to 100 at twenty per star, so four stars give 80.
                    fcProductRatingBar.setStarProgress(count * 20f)
                    descScore = count
                    setStarEvaluationDesc(count, tvProduct)
                }

            })
            shopPublishEvaluationInfo.fcGoodsRatingBar.setOnStarTouchListener(object :
                OnStarTouchListener {
                override fun onStarTouch(count: Int) {
                    shopPublishEvaluationInfo.fcGoodsRatingBar.setStarProgress(count * 20f)
                    goodsScore = count
                    setStarEvaluationDesc(count, shopPublishEvaluationInfo.tvGoodsDesc)
                }
            })
            shopPublishEvaluationInfo.fcShopServiceRatingBar.setOnStarTouchListener(object :
                OnStarTouchListener {
                override fun onStarTouch(count: Int) {
                    shopPublishEvaluationInfo.fcShopServiceRatingBar.setStarProgress(count * 20f)
                    serviceScore = count
                    setStarEvaluationDesc(count, shopPublishEvaluationInfo.tvShopServiceDesc)
                }
            })
            shopPublishEvaluationInfo.fcDeliveryRatingBar.setOnStarTouchListener(object :
                OnStarTouchListener {
                override fun onStarTouch(count: Int) {
                    shopPublishEvaluationInfo.fcDeliveryRatingBar.setStarProgress(count * 20f)
                    deliveryScore = count
                    setStarEvaluationDesc(count, shopPublishEvaluationInfo.tvDeliveryDesc)
                }
            })
            llEvaluationAddPic.setOnClickListener {
                if (isFastClick()) return@setOnClickListener
                enterPhotoSelection()
            }
            tvPublish.setOnClickListener {
                if (isFastClick()) return@setOnClickListener
                requestPublicEvaluate()
            }
            // The grid's add tile opens the same album as the large add button.
            evaluatePhotoList.setOnAddButtonClickCallback {
                if (isFastClick()) return@setOnAddButtonClickCallback
                enterPhotoSelection()
            }
            evaluatePhotoList.setOnPhotoItemRemoveCallback {
                // Removing the last photo brings the large add button back.
                setPicStyle()
            }
            evaluatePhotoList.setOnPhotoItemClickCallback {
                if (isFastClick()) return@setOnPhotoItemClickCallback
                enterPhotoPreviewer(it)
            }
        }
    }

    private fun setupView() {
        setPaddingStatusBarHeight(findViewById<TitleBarView>(R.id.title_bar))
        // The picture area spans the screen width and takes MultiImageComposer.PIC_WIDTH as its
        // height.
        evaluationView.flEvaluationPic.layoutParams = LinearLayout.LayoutParams(getScreenWidth(),MultiImageComposer.PIC_WIDTH).apply {
            topMargin = 10.dp2px()
            bottomMargin = 15.dp2px()
        }

        // Without an order_id extra this returns early, so the title, divider and back-icon
        // handling below are not set either.
        val orderId = intent?.getStringExtra("order_id") ?: return
        requestGoodsPreEvaluate(orderId)
        evaluationView.titleBar.apply {
            setTitle("发布评价")
            showBottomDivider = false
            onClickLeftIconCallback = {
                showExitEvaluationDialog()
            }
        }
    }

    private fun showEvaluationSuccessDialog(skuId:String?) {
        // The back button only finishes the screen. The see-evaluation button opens
        // ShopAllEvaluationActivity for the sku, then finishes without a transition animation.
        val dialogParams = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mDoNowText = getString(R.string.back)
            mCancelText = getString(R.string.see_evaluation)
            mTitle = getString(R.string.evaluation_success)
            mCancelTextColor = resources.getColor(R.color.color_C9A687, null)
            mDoNowTextColor = resources.getColor(R.color.color_666666, null)
            mCancelListener = View.OnClickListener {
                // A null skuId makes this button do nothing.
                skuId?.let {
                    internalStartActivity(ShopAllEvaluationActivity::class.java,"sku_id" to it)
                    overridePendingTransition(0, 0)
                    finish()
                }
            }
            mDoNowListener = View.OnClickListener {
                finish()
            }
        }
        val appDialog = AppDialog.Builder(this).create(dialogParams)
        // Tapping outside does not close the dialog, so the user must choose one of the two
        // buttons.
        appDialog.setCanceledOnTouchOutside(false)
        appDialog.show()
    }

    private fun showExitEvaluationDialog() {
        // Only the cancel button gets a listener here; it finishes the screen without publishing.
        val dialogParams = AppDialog.AppDialogParams().apply {
            mBtnCount = 2
            mDoNowText = getString(R.string.back)
            mCancelText = getString(R.string.exit_evaluation)
            mTitle = getString(R.string.exit_evaluation_title)
            mContent = resources.getString(R.string.exit_evaluation_dec)
            mCancelTextColor = resources.getColor(R.color.color_C9A687, null)
            mDoNowTextColor = resources.getColor(R.color.color_666666, null)
            mCancelListener = View.OnClickListener {
                finish()
            }
        }
        val appDialog = AppDialog.Builder(this).create(dialogParams)
        // As with the success dialog, an outside tap does not close it.
        appDialog.setCanceledOnTouchOutside(false)
        appDialog.show()
    }

    /**
     * Ignores a null entity. The cover loads only when present, and the title and shop replace the
     * layout's text only when non-empty.
     */
    private fun updatePreEvaluateInfo(evaluateEntity: GoodsPreEvaluateEntity?) {
        if (evaluateEntity == null) {
            return
        }
        goodsPreEvaluateEntity = evaluateEntity

        evaluateEntity.cover?.let { cover ->
            NetImgUtils.mInstance.displayImage(cover,evaluationView.ivEvaluationCover, COMMON_IMAGE_PLACEHOLDER_DRAWABLE)
        }
        if (goodsPreEvaluateEntity?.title?.let { it.length > 0 } == true) {
            evaluationView.tvEvaluationTitle.text = goodsPreEvaluateEntity?.title
        }
        if (goodsPreEvaluateEntity?.shop?.let { it.length > 0 } == true) {
            evaluationView.shopPublishEvaluationInfo.tvShop.text = goodsPreEvaluateEntity?.shop
        }
    }
}
