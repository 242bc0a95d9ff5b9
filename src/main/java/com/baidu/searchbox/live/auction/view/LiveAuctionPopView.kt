/*
 * Shows an auction card in a live room in two layouts: a compact card (mRootView) with the goods
 * image, title, countdown and one action button, and an expanded bidding panel (mLargeRootView)
 * with minus and plus steps, an editable offer and a bid button. show() binds a LiveAuctionModel
 * and starts a per-second CountDownTimer. Its ticks feed updateTime(), which writes the countdown
 * to both layouts and switches them to their ended state at zero. The offer lives in finalPrice
 * and is moved by the steppers, the LiveSendOfferDialog input and the notAlready/outAlready price
 * updates. Bids, payment, login, closing and analytics events all leave through OnCallBack, and
 * render() supplies the screen code sent with each report.
 */
package com.baidu.searchbox.live.auction.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.CharacterStyle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.baidu.live.arch.frame.ext.ReduxView
import com.baidu.live.utils.StringHelper
import com.baidu.live.utils.TextHelper
import com.baidu.searchbox.live.auction.data.LiveAuctionParams
import com.baidu.searchbox.live.auction.model.LiveAuctionModel
import com.baidu.searchbox.live.business.R
import com.baidu.searchbox.live.data.pojo.LiveBean
import com.baidu.searchbox.live.frame.LiveState
import com.baidu.searchbox.live.frame.Screen
import com.baidu.searchbox.live.lib.NetWorkUtils
import com.baidu.searchbox.live.shopping.goods.view.ShoppingTagTextView
import com.baidu.searchbox.live.utils.AccountManager
import com.baidu.searchbox.live.utils.LiveUIUtils
import com.baidu.searchbox.live.utils.SkinUtils
import com.baidu.searchbox.live.utils.ToastUtils
import com.facebook.drawee.view.SimpleDraweeView

import org.json.JSONObject

class LiveAuctionPopView : RelativeLayout, ReduxView<LiveState>, View.OnClickListener, LiveSendOfferDialog.ISendOfferDialogListener {
    /**
     * The single auction countdown; timeWork() cancels any earlier one before creating a new one,
     * and hide() and destroy() cancel it and drop the reference.
     */
    private var timer: CountDownTimer? = null
    private lateinit var mRootView: ViewGroup
    private lateinit var mLargeRootView: ViewGroup
    private var auctionIcon: SimpleDraweeView? = null
    private var auctionStatus: TextView? = null
    private var auctionTitle: TextView? = null
    private var auctionImg: SimpleDraweeView? = null
    private var auctionPrice: TextView? = null
    private var auctionDecr: TextView? = null
    private var auctionIncr: TextView? = null
    private var auctionNumber: TextView? = null
    private var auctionOut: TextView? = null
    private var auctionTime: TextView? = null
    private lateinit var mShopImage: SimpleDraweeView
    private lateinit var mShopDesc: ShoppingTagTextView
    private lateinit var mShopTime: TextView
    private lateinit var mShopPrice: TextView
    private var finalPrice = -1.0//最终加价
    private var decreasePrice = -1.0//最低加价
    /**
     * Starting offer captured in show() and switchIncreaseDecrease(); at countdown end
     * updateTime() hides the card when finalPrice still equals it.
     */
    private var mTempPrice = -1.0
    /**
     * Step size for the plus and minus buttons, taken from the model's plusPrice as a whole
     * number; it stays -1 until switchIncreaseDecrease() runs.
     */
    private var plusPrice = -1L
    var callBack: OnCallBack? = null
    private var mDialog: LiveSendOfferDialog? = null
    private var mPhotoDialog: LiveAuctionPhotoDialog? = null
    /**
     * Set when the pay card is bound; the pay branch of the mGoToBuy click acts only while this is
     * true.
     */
    private var isPay = false
    private var internalTime = 1000L//内部计时时间
    /**
     * Model bound by show(); price updates and goToBuy() write into this object rather than
     * replacing it.
     */
    var currentModel: LiveAuctionModel? = null
    var isShow: Boolean = false
    /**
     * Analytics payload; every report first writes leftTime into it as "duration" via
     * changeDuration(), and reports are skipped while it is null.
     */
    var jsonObject: JSONObject? = null
    var leftTime: Int = -1//剩余多少秒
    private lateinit var mStartView: TextView
    private lateinit var mGoToBuy: TextView
    private var mAuctionTime: Long = 0 //竞拍倒计时
    private var liveBean: LiveBean? = null
    private var screen: Screen? = null
    /**
     * Screen code sent with reports: 1 for vertical full, 3 for horizontal full, 2 otherwise, and
     * -1 before the first render().
     */
    private var mScreen: Int = -1

    var image: String? = ""//封面图地址

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        // A tap on the view that no child consumes opens the photo dialog with the model image.
        this.setOnClickListener(this)
        LayoutInflater.from(context).inflate(R.layout.liveshow_auction_view, this)
        mRootView = findViewById(R.id.liveshow_auction_pop_view)
        mShopImage = mRootView.findViewById(R.id.liveshow_shopping_goods_pop_image_large)
        mShopDesc = mRootView.findViewById(R.id.liveshow_goods_base_title_large)
        mShopTime = mRootView.findViewById(R.id.liveshow_shopping_goods_pop_count_down)
        mShopPrice = mRootView.findViewById(R.id.liveshow_shopping_goods_pop_price_large)
        mGoToBuy = mRootView.findViewById(R.id.liveshow_auction_pop_action_large)
        mGoToBuy.setOnClickListener(this)

        mShopImage.setOnClickListener(this)
        mShopDesc.setOnClickListener(this)
        mShopTime.setOnClickListener(this)
        mShopPrice.setOnClickListener(this)

        // Expanded bidding panel; the switch methods keep exactly one of it and mRootView visible.
        mLargeRootView = findViewById(R.id.liveshow_aution_incre_decre)

        mStartView = findViewById(R.id.liveshow_acction_start)
        auctionIcon = mLargeRootView.findViewById(R.id.liveshow_auction_icon)
        auctionStatus = mLargeRootView.findViewById(R.id.liveshow_auction_status)
        auctionTitle = mLargeRootView.findViewById(R.id.auction_title)
        auctionImg = mLargeRootView.findViewById(R.id.liveshow_auction_img)
        auctionPrice = mLargeRootView.findViewById(R.id.liveshow_acction_value)
        auctionDecr = mLargeRootView.findViewById(R.id.liveshow_acction_decrease)
        auctionIncr = mLargeRootView.findViewById(R.id.liveshow_acction_increase)
        auctionNumber = mLargeRootView.findViewById(R.id.liveshow_acction_number)
        auctionOut = mLargeRootView.findViewById(R.id.liveshow_acction_out)
        auctionTime = mLargeRootView.findViewById(R.id.liveshow_acction_time)
        auctionDecr?.setOnClickListener(this)
        auctionIncr?.setOnClickListener(this)
        auctionNumber?.setOnClickListener(this)
        auctionOut?.setOnClickListener(this)
        // The offer dialog reports back through the ISendOfferDialogListener methods further down.
        mDialog = LiveSendOfferDialog()
        mPhotoDialog = LiveAuctionPhotoDialog(context)
        mDialog?.setInputDialogListener(this)
    }

    /**
     * Writes duration into the given object itself, so the shared jsonObject keeps the latest
     * value between reports, then returns its JSON text; callers only reach it inside
     * jsonObject?.apply, where the object is non-null.
     */
    private fun changeDuration(json: JSONObject?,duration: Int): String {
        json?.put("duration", duration)
        return json?.toString()!!
    }

    @SuppressLint("SetTextI18n")
    private fun switchIncreaseDecrease() {
        context ?: return
        mRootView.visibility = View.GONE
        mLargeRootView.visibility = View.VISIBLE

        auctionIcon?.setBackgroundResource(R.drawable.liveshow_auction_period)
        auctionStatus?.text = context.getString(R.string.liveshow_in_auction)
        val textTittle = currentModel?.title ?: ""
        val interceptString = TextHelper.interceptString(textTittle, 20)
        auctionTitle?.text = interceptString
        auctionImg?.setImageURI(currentModel?.image)
        if (auctionPrice != null) {
            val price = currentModel?.price ?: -1.0
            auctionPrice?.text = StringHelper.numFormatWanNa(price)
        }

        if (auctionDecr != null) {
            auctionDecr?.text = "-${StringHelper.numFormatOverWanNa(currentModel?.plusPrice?.toLong() ?: -1L)}"
        }
        auctionDecr?.setOnClickListener(null)
        // Recolours the button's own GradientDrawable background, so the layout must give this
        // view that drawable type for the cast to hold.
        val drawableDe = auctionDecr?.background as GradientDrawable
        drawableDe.setColor(context.resources.getColor(R.color.liveshow_alc10_alpha20))
        if (auctionIncr != null) {
            auctionIncr?.text = "+${StringHelper.numFormatOverWanNa(currentModel?.plusPrice?.toLong() ?: -1L)}"
        }
        val price = currentModel?.currentPrice?.toDouble() ?: -1.0
        val tempPrice = price + (currentModel?.plusPrice?.toLong() ?: -1L)
        finalPrice = tempPrice
        decreasePrice = tempPrice
        mTempPrice = tempPrice
        auctionNumber?.text = "¥${StringHelper.numFormatWanNa(finalPrice)}"
        auctionTime?.setTextColor(context.resources.getColor(R.color.liveshow_alc51))
        val temp = (currentModel?.plusPrice?.toFloat() ?: -1L).toLong()
        plusPrice = temp
        // mAuctionTime holds the seconds seen by the last updateTime(); at zero the time label is
        // hidden rather than showing 0.
        if (mAuctionTime <= 0) {
            auctionTime?.visibility = View.GONE
        } else {
            auctionTime?.visibility = View.VISIBLE
            auctionTime?.text = "${mAuctionTime}"
        }
        auctionOut?.setOnClickListener(this)
        auctionOut?.text = context.getString(R.string.liveshow_auction_out)
        val dra = auctionOut?.background as GradientDrawable
        dra.setColor(context.resources.getColor(R.color.liveshow_alc86))
        mStartView.text = context.getString(R.string.liveshow_auction_list_start_price)
    }

    /**
     * Swaps to the compact card and rebinds it as the pay card through updateUi(); the held
     * model's duration is cleared to -1 first.
     */
    private fun switchSmallPay() {
        mRootView.visibility = View.VISIBLE
        mLargeRootView.visibility = View.GONE
        currentModel?.duration = -1
        currentModel?.let { updateUi(it) }
    }

    /**
     * Restarts the countdown for duration seconds, ticking every internalTime ms. Each tick stores
     * the whole seconds left in leftTime and passes the raw milliseconds to updateTime(). The
     * finish call passes 0 so the end state is drawn.
     */
    private fun timeWork(duration: Int) {
        if(timer != null){
            timer?.cancel()
            timer = null
        }
        timer = object : CountDownTimer(duration * 1000L, internalTime) {
            override fun onFinish() {
                updateTime(0)
            }

            override fun onTick(millisUntilFinished: Long) {
                leftTime = (millisUntilFinished / 1000).toInt()
                updateTime(millisUntilFinished)
            }
        }
        timer?.start()
    }

    @SuppressLint("SetTextI18n")
    internal fun updateTime(time: Long) { // 刷新倒计时
        context ?: return
        mAuctionTime = time / 1000
        val timeSeconds = time * 1.0 / 1000

        val hour = (time / 1000) / (60 * 60)
        val minute = ((time / 1000) % (60 * 60)) / 60
        val second = (time / 1000 % 60)
        val total = hour * 60 + minute
        val timeText: String = when {
            total > 99 -> {
                String.format("%03d:%02d", total, second)
            }
            0 <= total && 99 >= total -> {
                String.format("%02d:%02d", total, second)
            }
            else -> {
                ""
            }
        }
        // At the end, if the offer was never moved from mTempPrice the card is simply hidden;
        // otherwise both layouts stay up, but their bid and pay buttons turn grey and lose their
        // listeners.
        if ((mAuctionTime == 0L)||(timeSeconds == 0.0)) {//结束
            if (finalPrice == mTempPrice) {
                hide()
                return
            }
            auctionOut?.text = context.getString(R.string.liveshow_auction_out)
            auctionTime?.text = ""
            val dra = auctionOut?.background as GradientDrawable
            dra.setColor(context.resources.getColor(R.color.liveshow_alc86_alpha20))
            auctionOut?.setOnClickListener(null)
            mShopTime.text = context.getString(R.string.liveshow_auction_time_over)
            mGoToBuy.text = context.getString(R.string.liveshow_auction_out)
            val drawableGoToBuy = mGoToBuy.background as GradientDrawable
            drawableGoToBuy.setColor(context.resources.getColor(R.color.liveshow_alc86_alpha20))
            mGoToBuy.setOnClickListener(null)
        } else if (timeSeconds < 20) {// 最后20秒状态转化
            if (mLargeRootView.visibility == View.VISIBLE) {
                if (timeSeconds < 10) {//第一阶段
                    // Under 10 s each tick starts a one-second timer that redraws tenths every 100
                    // ms: with time 7400 and 900 ms left it shows "7.9秒". These inner timers are
                    // not held in timer, so cancelling the main countdown leaves a started one to
                    // run out its second.
                    object :CountDownTimer(1000L,100L){
                        override fun onTick(millisUntil: Long) {
                            val num = (time / 1000).toString() +"."+(millisUntil / 100)+"秒"
                            auctionTime?.text = getTimeText(num)
                        }

                        override fun onFinish() {
                        }

                    }.start()
                } else {//第二阶段
                    auctionTime?.text = getTimeText("${time / 1000}秒")
                }
                if(mShopDesc != null){
                    mShopDesc.setTitleContent(context.getString(R.string.liveshow_auction_stop_at_once),currentModel?.title)
                }
                if (auctionTime != null) {
                    auctionStatus?.text = context.getString(R.string.liveshow_auction_stop_at_once)
                    auctionTime?.setTextColor(context.resources.getColor(R.color.liveshow_alc86))
                }
            } else {
                mShopTime.text = timeText
                auctionTime?.setTextColor(context.resources.getColor(R.color.liveshow_alc51))
                auctionTime?.text = timeText
            }
        } else {//正常的时间转化
            mShopTime.text = timeText
            auctionTime?.setTextColor(context.resources.getColor(R.color.liveshow_alc51))
            auctionTime?.text = timeText
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUi(model: LiveAuctionModel?) {
        context ?: return
        model ?: return
        mRootView.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(image)) {
            mShopImage.setImageURI(Uri.parse(image))
        }
        mShopDesc.setTitleContent(context.getString(R.string.liveshow_auction_end),model.title)
        if (mAuctionTime != 0L || (currentModel?.endStatus == LiveAuctionParams.AUCTION_END_STATUS_TIME_OVER)) {
            mGoToBuy.text = context.getString(R.string.liveshow_auction_to_pay)
            val dra = mGoToBuy.background as GradientDrawable
            dra.setColor(context.resources.getColor(R.color.liveshow_alc86))
            mGoToBuy.setOnClickListener(this)
            // Reports the pay-now impression only when an analytics payload exists.
            jsonObject?.apply {
                callBack?.reportAuction("show", "pay_now",changeDuration(jsonObject,leftTime),mScreen)
            }
        } else {
            mGoToBuy.text = context.getString(R.string.liveshow_auction_out)
            val drawableGoToBuy = mGoToBuy.background as GradientDrawable
            drawableGoToBuy.setColor(context.resources.getColor(R.color.liveshow_alc86_alpha20))
            mGoToBuy.setOnClickListener(null)
        }
        mShopTime.text = context.getString(R.string.liveshow_auction_time_over)
        mShopPrice.text = getPriceText(context.getString(R.string.liveshow_auction_end_price) + StringHelper.numFormatWanNa(model.currentPrice?.toDouble() ?: -1.0), 4)
        isPay = true
    }

    /**
     * Styles the first length-1 characters at 13dp in one colour and the character at index 3 at
     * 12dp in another. Callers pass 4, so indexes 0 to 2 get the first style and index 3 the
     * second, while the rest of the text keeps the TextView's own style.
     */
    private fun getPriceText(allText: String?, length: Int): SpannableString? {
        allText ?: return null
        val spannableString = SpannableString(allText)
        val style1: CharacterStyle = object : CharacterStyle() {
            override fun updateDrawState(tp: TextPaint) {
                tp.color = SkinUtils.getColor(context.resources, R.color.liveshow_alc51)
                tp.bgColor = 0
                tp.textSize = LiveUIUtils.dp2px(13f).toFloat()
                tp.isUnderlineText = false
            }
        }
        val style2: CharacterStyle = object : CharacterStyle() {
            override fun updateDrawState(tp: TextPaint) {
                tp.color = SkinUtils.getColor(context.resources, R.color.liveshow_alc86)
                tp.bgColor = 0
                tp.textSize = LiveUIUtils.dp2px(12f).toFloat()
                tp.isUnderlineText = false
            }
        }

        spannableString.setSpan(style1, 0, length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(style2, 3, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Enlarges and bolds every character except the last, so in "5秒" only the number is drawn at
     * 22dp.
     */
    private fun getTimeText(allText: String?): SpannableString? {
        allText ?: return null
        val spannableString = SpannableString(allText)
        val style1: CharacterStyle = object : CharacterStyle() {
            override fun updateDrawState(tp: TextPaint) {
                tp.color = SkinUtils.getColor(context.resources, R.color.liveshow_free_gift_obtain_countdown_view_bg_color)
                tp.bgColor = 0
                tp.isFakeBoldText = true
                tp.textSize = LiveUIUtils.dp2px(22f).toFloat()
                tp.isUnderlineText = false
            }
        }
        spannableString.setSpan(style1, 0, spannableString.length - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    /**
     * Stops the countdown and hides both layouts without calling callBack.close(), unlike hide();
     * it also clears isPay.
     */
    fun destroy() {
        timer?.cancel()
        mRootView.visibility = View.GONE
        mLargeRootView.visibility = View.GONE
        isPay = false
        isShow = false
        timer = null
    }

    @SuppressLint("SetTextI18n")
    fun goToBuy(model: LiveAuctionModel) {
        // The held model is marked 2 and the view switches to the pay card only when the incoming
        // model is 2.
        if (model.endStatus == LiveAuctionParams.AUCTION_END_STATUS_TIME_OVER) {
            currentModel?.endStatus = LiveAuctionParams.AUCTION_END_STATUS_TIME_OVER
            timer?.cancel()
            isPay = true
            switchSmallPay()
        }
    }

    /**
     * Closing path used by the countdown end, by ended statuses in show() and by the pay click; it
     * notifies the owner through close().
     */
    fun hide() {
        mRootView.visibility = View.GONE
        mLargeRootView.visibility = View.GONE
        isShow = false
        timer?.cancel()
        timer = null
        callBack?.close()
    }

    @SuppressLint("SetTextI18n")
    fun notAlready(model: LiveAuctionModel) {
        context ?: return
        currentModel?.currentPrice = model.currentPrice
        currentModel?.price = model.price
        val price = model.currentPrice?.toDouble() ?: -1.0
        finalPrice = price + (currentModel?.plusPrice ?: 0) * 1.0
        decreasePrice = finalPrice
        auctionNumber?.text = "¥${StringHelper.numFormatWanNa(finalPrice)}"
        mStartView.text = context.getString(R.string.liveshow_auction_current)
        auctionPrice?.text = StringHelper.numFormatWanNa(price)
        auctionStatus?.text = context.getString(R.string.liveshow_in_auction)
        val dra = auctionOut?.background as GradientDrawable
        dra.setColor(context.resources.getColor(R.color.liveshow_alc86))
        auctionOut?.text = context.getString(R.string.liveshow_auction_out)
        auctionOut?.setOnClickListener(this)
        mShopPrice.text = getPriceText(context.getString(R.string.liveshow_auction_current_price) + StringHelper.numFormatWanNa(price), 4)
    }

    override fun onClick(v: View?) {
        // Set when the model's status allows opening the bidding panel.
        var userFulData = false
        when {
            v == this -> {
                mPhotoDialog?.show()
                mPhotoDialog?.setImageUrl(currentModel?.image)
            }
            v == mGoToBuy -> {
                // Pay path: close the card first, then pay through the model's cmdAndroid scheme
                // when it has one, or else request a pay scheme by goods id.
                if (currentModel?.endStatus == LiveAuctionParams.AUCTION_END_STATUS_TIME_OVER) {//直接支付
                    if (isPay) {
                        hide()
                        if (!TextUtils.isEmpty(currentModel?.cmdAndroid)) {
                            callBack?.goToScheme(currentModel?.cmdAndroid ?: "")
                        } else {
                            callBack?.requesePayScheme(currentModel?.goodId ?: "")
                        }
                        jsonObject?.apply {
                            callBack?.reportAuction("click", "pay_now",changeDuration(jsonObject,leftTime),mScreen)
                        }
                    }
                } else {//开始竞拍
                    // Only the START and STARTING statuses open the bidding panel; the bid_now
                    // click is reported for any status.
                    if (currentModel?.status == LiveAuctionParams.AUCTION_START) {
                        userFulData = true
                    } else {
                        if (currentModel?.status == LiveAuctionParams.AUCTION_STARTING) {
                            userFulData = true
                        }
                    }
                    if (userFulData) {
                        switchIncreaseDecrease()
                        callBack?.startAuction(false)
                    }
                    jsonObject?.apply {
                        callBack?.reportAuction("click", "bid_now",changeDuration(jsonObject,leftTime),mScreen)
                    }
                }
            }
            v == auctionIncr -> {
                // Each plus step makes minus usable again, since the offer is now above the floor.
                auctionDecr?.setOnClickListener(this)
                val drawableDe = auctionDecr?.background as GradientDrawable
                drawableDe.setColor(context.resources.getColor(R.color.liveshow_alc10))
                finalPrice += plusPrice
                auctionNumber?.text = "¥${StringHelper.numFormatWanNa(finalPrice)}"
            }
            v == auctionDecr -> {
                // Minus greys itself out once the offer reaches the floor: from 120 with step 10
                // and floor 110, one press gives 110 and disables it.
                finalPrice -= plusPrice
                if (finalPrice <= decreasePrice) {
                    val drawableDe = auctionDecr?.background as GradientDrawable
                    drawableDe.setColor(context.resources.getColor(R.color.liveshow_alc10_alpha20))
                    auctionDecr?.setOnClickListener(null)
                }
                auctionNumber?.text = "¥${StringHelper.numFormatWanNa(finalPrice)}"
                jsonObject?.apply {
                    callBack?.reportAuction("click", "import_price",changeDuration(jsonObject,leftTime),mScreen)
                }
            }
            v == auctionNumber -> {
                // Opens the typed-offer dialog, whose result arrives in onInputBack() and
                // onClickSend().
                mDialog?.show(context)
                jsonObject?.apply {
                    callBack?.reportAuction("click", "import_price",changeDuration(jsonObject,leftTime),mScreen)
                }
            }
            v == auctionOut -> {
                // Bidding needs login and a network. Without login it goes to callBack.login();
                // offline it shows a toast and returns; otherwise the current offer is sent with
                // the held model.
                if (AccountManager.isLogin()) {// 已登录
                    if (!NetWorkUtils.isNetworkConnected()) {
                        val msg = context.resources.getString(R.string.liveshow_shopping_list_no_network)
                        ToastUtils.show(msg, Toast.LENGTH_LONG)
                        return
                    }
                    currentModel?.let { callBack?.increasePrice(finalPrice, it) }
                } else {
                    callBack?.login()
                }
            }
            // Every area of the compact card opens the photo dialog; only the reported element
            // name differs by area.
            v == mShopImage||v == mShopDesc||v == mShopTime||v == mShopPrice -> {
                mPhotoDialog?.show()
                mPhotoDialog?.setImageUrl(currentModel?.image)
                if(v == mShopImage){
                    jsonObject?.apply {
                        callBack?.reportAuction("click", "product_Image",changeDuration(jsonObject,leftTime),mScreen)
                    }
                }else if(v == mShopDesc){
                    jsonObject?.apply {
                        callBack?.reportAuction("click", "title",changeDuration(jsonObject,leftTime),mScreen)
                    }
                }else{
                    jsonObject?.apply {
                        callBack?.reportAuction("click", "other_areas",changeDuration(jsonObject,leftTime),mScreen)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Parses the returned text as a number and drops the fraction, then asks for a toast when it
     * exceeds 1.2 times the offer. With finalPrice 110 the limit is 132, so 133 triggers it. The
     * offer itself is not changed here.
     */
    override fun onInputBack(content: String?) {
        val price = content?.toFloat()?.toLong() ?: -1L
        if (price > finalPrice * 1.2) {
            callBack?.showToast()
        }
    }

    override fun onShowInput() {}
    override fun onInputError(content: String?) {}
    /**
     * Takes the typed text as the new offer and closes the dialog; decreasePrice and the minus
     * button state are left as they were.
     */
    override fun onClickSend(content: String?) {
        finalPrice = content?.toDouble() ?: -1.0
        auctionNumber?.text = "¥${StringHelper.numFormatWanNa(finalPrice)}"
        mDialog?.dismiss()
    }

    @SuppressLint("SetTextI18n")
    fun outAlready(model: LiveAuctionModel) {
        context ?: return
        currentModel?.currentPrice = model.currentPrice
        currentModel?.price = model.price
        val price = model.currentPrice?.toDouble() ?: -1.0
        finalPrice = price + (currentModel?.plusPrice ?: 0) * 1.0
        decreasePrice = finalPrice
        auctionPrice?.text = StringHelper.numFormatWanNa(price)
        auctionNumber?.text = "¥${StringHelper.numFormatWanNa(finalPrice)}"
        mStartView.text = context.getString(R.string.liveshow_auction_current)
        val dra = auctionOut?.background as GradientDrawable
        dra.setColor(context.resources.getColor(R.color.liveshow_alc86_alpha20))
        auctionOut?.text = context.getString(R.string.liveshow_auction_out_already)
        auctionOut?.setOnClickListener(null)
    }

    @SuppressLint("SetTextI18n")
    fun show(model: LiveAuctionModel) {
        context ?: return
        mRootView.visibility = View.VISIBLE
        mLargeRootView.visibility = View.GONE
        mGoToBuy.setOnClickListener(this)
        auctionOut?.setOnClickListener(this)
        // Reads currentModel before it is replaced further down, so this starts from the
        // previously bound model; with none bound both fallbacks apply and the result is -2.0.
        finalPrice = (currentModel?.currentPrice?.toDouble() ?: -1.0) + (currentModel?.plusPrice?.toLong() ?: -1L)
        mTempPrice = finalPrice
        // Only positive durations start the countdown; leftTime still takes the raw value for
        // reports.
        if (model.duration > 0) {
            timeWork(model.duration)
        }
        leftTime = model.duration
        isShow = true
        currentModel = model
        mRootView.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(model.image)) {
            image = model.image
            mShopImage.setImageURI(Uri.parse(model.image))
        }
        // In-progress statuses make mGoToBuy a buy button and tell the owner a small card started.
        // Ended statuses hide and return, which also cancels a timer started just above. Any other
        // status keeps the current button state.
        if (model.status == LiveAuctionParams.AUCTION_START || model.status == LiveAuctionParams.AUCTION_STARTING) {
            mShopDesc.setTitleContent(context.getString(R.string.liveshow_in_auction),model.title)
            mGoToBuy.text = context.getString(R.string.liveshow_auction_to_buy)
            val dra = mGoToBuy.background as GradientDrawable
            dra.setColor(context.resources.getColor(R.color.liveshow_alc86))
            mGoToBuy.setOnClickListener(this)
            jsonObject?.apply {
                callBack?.reportAuction("show", "title",changeDuration(jsonObject,leftTime),mScreen)
            }
            callBack?.startAuction(true)
        } else if (model.status == LiveAuctionParams.AUCTION_STOP || model.status == LiveAuctionParams.AUCTION_CANCEL || model.status == LiveAuctionParams.AUCTION_ENDING || model.status == LiveAuctionParams.AUCTION_TIME_OUT) {
            hide()
            return
        }
        // Shows the model's current price on the compact card with the four-character prefix
        // styling from getPriceText().
        mShopPrice.text = getPriceText(context.getString(R.string.liveshow_auction_current_price) + StringHelper.numFormatWanNa(model.currentPrice?.toDouble() ?: -1.0), 4)
        jsonObject?.apply {
            callBack?.reportAuction("show", "bid_now",changeDuration(jsonObject,leftTime),mScreen)
        }
    }

    /**
     * Keeps the latest live data and turns the screen mode into the numeric code attached to
     * reports.
     */
    override fun render(state: LiveState) {
        liveBean = state.liveBean
        screen = state.screen
        if (screen == Screen.VFull) {
            mScreen = 1
        } else if (screen == Screen.HFull) {
            mScreen = 3
        } else {
            mScreen = 2
        }
    }
    /**
     * Owner hooks for all actions the card cannot perform itself: bidding, payment by scheme or
     * goods id, toasts, closing, login, reporting an auction start (true from show(), false from
     * the bidding panel) and analytics.
     */
    interface OnCallBack {
        fun increasePrice(price: Double, currentModel: LiveAuctionModel)
        fun requesePayScheme(goodId: String)
        fun goToScheme(cmd: String)
        fun showToast()
        fun close()
        fun login()
        fun startAuction(isSmallCard: Boolean)
        /**
         * type is "show" or "click", value names the element, goodsCard is the jsonObject text
         * with duration, and screen is mScreen.
         */
        fun reportAuction(type: String, value: String,goodsCard: String,screen: Int)
    }
}
