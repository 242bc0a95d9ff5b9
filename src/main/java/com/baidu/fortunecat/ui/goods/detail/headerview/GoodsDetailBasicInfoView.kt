/*
 * A FrameLayout that fills the basic info block of a goods detail page from one
 * GoodsDetailResult.Data: price, title, a coupon header or a plain price header with
 * struck-through original price and sales count, guarantee, announcement, delivery address,
 * postage and a claimable coupon image. setGoodsDetailResult stores the data and calls
 * setBasicInfo, which fills price and name and then setHeaderStyle, which refreshes every other
 * part and rebinds the click listeners. The delivery address is resolved asynchronously, from the
 * last selected passport address when logged in and from the device location otherwise or on
 * failure, and then feeds updatePostageInfo. Fare replies for the current sku go first to the
 * optional external callback and then to the postage text. That callback is read only when a reply
 * arrives, so setting it before setGoodsDetailResult makes sure the first reply reaches it.
 */
package com.baidu.fortunecat.ui.goods.detail.headerview

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.baidu.android.ext.widget.toast.UniversalToast
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.core.base.FCHttpRequestUtility
import com.baidu.fortunecat.core.base.reqGoodsDetailReceiveCoupon
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.passport.PassportManager
import com.baidu.fortunecat.ui.goods.BasicAddressInfo
import com.baidu.fortunecat.ui.goods.detail.GoodsPostageRequestManager
import com.baidu.fortunecat.ui.goods.generateBasicAddressFromLocation
import com.baidu.fortunecat.ui.goods.generateBasicAddressFromPassport
import com.baidu.fortunecat.ui.goods.getAddressFromLocation
import com.baidu.fortunecat.ui.goods.getAddressFromPassport
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.my.edit.getLastSelectedAddress
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.getActivity
import com.baidu.fortunecat.utils.extensions.getFragmentActivity
import com.baidu.fortunecat.utils.extensions.safeShow
import com.baidu.fortunecat.utils.extensions.saveTwoDecimal
import com.baidu.fortunecat.utils.extensions.subZeroAndDot
import com.baidu.fortunecat.utils.extensions.toWanCharacterUnit
import com.baidu.fortunecat.utils.isActivityActive
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.goods_detail_basic_info_layout.view.*

class GoodsDetailBasicInfoView: FrameLayout {

    // State shared by every method and read again by click listeners at click time; while null,
    // setBasicInfo returns early and nothing is drawn.
    private var goodsDetailResult: GoodsDetailResult.Data? = null

    // Optional listener that receives each fare reply matching the current sku, before this view
    // updates its own postage text.
    private var goodsProductFareCallback: ((skuId: String, price: Double, pack: Int) -> Unit)? = null

    constructor(context: Context): super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        setupView()
    }

    // Inflates the layout into this view; the synthetic view references used everywhere else
    // resolve against it, so both constructors call this.
    private fun setupView() {
        FrameLayout.inflate(context, R.layout.goods_detail_basic_info_layout, this)
    }

    private fun setBasicInfo(goodsDetailResult: GoodsDetailResult.Data?) {
        // With no data or no goods, the method returns and leaves any earlier texts in place.
        val goodsEntity = goodsDetailResult?.goods ?: return
        goods_detail_price?.text = goodsEntity.finalPrice.toString().subZeroAndDot()
        setHeaderStyle(goodsEntity)
        goods_detail_name?.text = goodsEntity.title
    }

    // Each call re-runs the guarantee, delivery, announcement and coupon setup as well, so a
    // re-entry through noCouponCallback also triggers another address lookup and fare request.
    fun setHeaderStyle(goodsEntity: GoodsCardEntity) {
        if (goodsEntity.coupon?.isNotEmpty() == true) {
            goods_detail_coupon_view?.visibility = View.VISIBLE
            fl_goods_detail_price?.visibility = View.GONE
            goods_detail_coupon_view?.goodsCardEntity = goodsEntity
            // When the coupon view reports no coupons left, the list is emptied and this method
            // re-entered, which then shows the plain price header.
            goods_detail_coupon_view?.noCouponCallback = {
                goodsEntity.coupon = listOf()
                setHeaderStyle(goodsEntity)
            }
        } else {
            fl_goods_detail_price?.visibility = View.VISIBLE
            goods_detail_coupon_view?.visibility = View.GONE
            // The original price is shown only when it is nonzero and above the final price, e.g.
            // final 79 and original 99 shows it, while an original of 0 or 79 hides it.
            if (goodsEntity.originalPrice.compareTo(0.0) != 0 && goodsEntity.finalPrice < goodsEntity.originalPrice) {
                goods_detail_price_original?.visibility = View.VISIBLE
                goods_detail_price_original?.text = resources.getString(R.string.goods_price, goodsEntity.originalPrice.toString().subZeroAndDot())
                // Assigning flags replaces every paint flag with strike-through alone, which is
                // why anti-aliasing is switched back on in the next line.
                goods_detail_price_original?.paint?.flags = Paint.STRIKE_THRU_TEXT_FLAG
                goods_detail_price_original?.paint?.isAntiAlias = true
            } else {
                goods_detail_price_original?.visibility = View.GONE
            }
            if (goodsEntity.paymentNum > 0) {
                goods_detail_count?.visibility = View.VISIBLE
                goods_detail_count?.text = "已售 " + goodsEntity.paymentNum.toWanCharacterUnit()
            } else {
                goods_detail_count?.visibility = View.GONE
            }
        }
        updateGuaranteeInfo()
        updateDeliveryInfo()
        setAnnouncement(goodsDetailResult?.notice)
        // The coupon row is hidden when there is no sendCoupon or its id is 0; otherwise the image
        // follows the received state.
        if (goodsDetailResult?.sendCoupon == null || goodsDetailResult?.sendCoupon?.couponId == 0L) {
            ll_coupon?.visibility = View.GONE
        } else {
            ll_coupon?.visibility = View.VISIBLE
            //设置券图（领取以前的图片和已经领取了的）
            if (true == goodsDetailResult?.sendCoupon?.isReceived) {
                loadUrlToImageView(goodsDetailResult?.sendCoupon?.imgReceive)
            } else {
                loadUrlToImageView(goodsDetailResult?.sendCoupon?.imgNotReceive)
            }
        }
        // The listener is replaced on each call and captures that call's goodsEntity, so only the
        // latest entity is used for claiming.
        iv_coupon?.setOnClickListener {
            if (isFastClick()) {
                return@setOnClickListener
            }
            // After a successful login the claim goes ahead without the already-received toast,
            // but getGoodsDetailCoupon repeats its own received check.
            if (!PassportManager.isLogin()) {
                //未登录就进行登录
                PassportManager.login({ success ->
                    if (success) {
                        getGoodsDetailCoupon(goodsEntity)
                    }
                })
            } else {
                // Read through the getter at click time, so it reflects isReceived set by an
                // earlier successful claim.
                if (0L != getGoodsDetailResult()?.sendCoupon?.couponId && true == getGoodsDetailResult()?.sendCoupon?.isReceived) { //不能领取优惠券
                    showToast("您已经领取过这张优惠券啦")
                    return@setOnClickListener
                }
                getGoodsDetailCoupon(goodsEntity)
            }
        }
    }

    private fun loadUrlToImageView(url: String?) {
        // Glide is started only when the context resolves to an active activity; otherwise the
        // image is silently left as it was.
        if (context != null && isActivityActive(context.getActivity())) {
            Glide.with(context).load(url).into(iv_coupon)
        }
    }

    fun getGoodsDetailCoupon(goodsEntity: GoodsCardEntity) {
        // A request is sent only when isReceived is exactly false; with no sendCoupon, isReceived
        // is null and nothing happens.
        if (0L != this.goodsDetailResult?.sendCoupon?.couponId && false == this.goodsDetailResult?.sendCoupon?.isReceived) {
            val couponId = goodsDetailResult?.sendCoupon?.couponId ?: return
            // The coupon value is sent multiplied by 100, e.g. 5.5 becomes 550.0; a null value
            // sends 0.0 and a null skuId sends an empty string.
            FCHttpRequestUtility.reqGoodsDetailReceiveCoupon(couponId,
                    goodsEntity.skuId ?: "",
                    (goodsDetailResult?.sendCoupon?.value ?: 0.0) * 100, {
                //这里设置券图（领取以后的图片）
                loadUrlToImageView(goodsDetailResult?.sendCoupon?.imgReceive)
                // Marking it received makes later taps end at the already-received toast instead
                // of another request.
                goodsDetailResult?.sendCoupon?.isReceived = true
            }, {
                // The failure message from the request is shown as it is.
                showToast(it.errorMsg)
            })
        }
    }

    private fun showToast(string: String?) {
        // Same active-activity guard as the image load, so no toast is raised for a finishing
        // activity.
        if (context != null && isActivityActive(context.getActivity())) {
            UniversalToast.makeText(context, string).show()
        }
    }

    private fun updateGuaranteeInfo(){
        // The guarantee text is always set, but the listener is attached only for a non-empty list
        // and is never cleared, so one from earlier data stays bound.
        goods_detail_guarantee?.text = goodsDetailResult?.guarantee
        if (goodsDetailResult?.guaranteeList?.isNotEmpty() == true) {
            goods_detail_guarantee_info?.setOnClickListener {
                context?.getActivity()?.let {
                    val guaranteeDialog = GoodsDetailBasicGuaranteeDialog.Builder(it)
                            .guaranteeInfo(getGoodsDetailResult()?.guaranteeList).build()
                    guaranteeDialog.window?.setDimAmount(0.5f)
                    guaranteeDialog?.safeShow()
                }
            }
        }
    }

    private fun updateDeliveryInfo() {
        // On success the address gets a red pin icon and postage is requested; on failure both the
        // delivery and postage texts show the no-address string.
        getDeliveryInfo { success, basicAddressInfo ->
            if (success && null != basicAddressInfo) {
                goods_detail_delivery?.text = basicAddressInfo.addressStr
                goods_detail_delivery?.compoundDrawablePadding = 4.dp2px()
                goods_detail_delivery?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_address_red), null, null, null)
                updatePostageInfo(basicAddressInfo)
            } else {
                goods_detail_delivery?.text = resources.getString(R.string.goods_detail_no_address)
                goods_detail_postage?.text = resources.getString(R.string.goods_detail_no_address)
            }
        }

        //修改地址入口
        goods_detail_delivery_info?.setOnClickListener {
            // The user's pick replaces the shown address and refreshes postage; a failed or empty
            // pick leaves the current text unchanged.
            getAddressFromPassport() { success, passportAddressEntity ->
                if (success && null != passportAddressEntity) {
                    //选择好地址之后更新运费相关内容
                    goods_detail_delivery?.text = passportAddressEntity.addressRegion + passportAddressEntity.addressDetail
                    goods_detail_delivery?.compoundDrawablePadding = 4.dp2px()
                    goods_detail_delivery?.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.mipmap.ic_address_red), null, null, null)
                    updatePostageInfo(generateBasicAddressFromPassport(passportAddressEntity))
                }
            }
        }
    }

    private fun setAnnouncement(newValue: String?) {
        // A null or empty notice hides the announcement view.
        if (newValue.isNullOrEmpty()) {
            goods_detail_announcement?.visibility = View.GONE
        } else {
            goods_detail_announcement?.text = newValue
            goods_detail_announcement?.visibility = View.VISIBLE
        }
    }

    // Fallback order: last selected passport address, then device location; when not logged in,
    // location only.
    private fun getDeliveryInfo(callback:(Boolean, BasicAddressInfo?)->Unit) {
        if (PassportManager.isLogin()) {
            getLastSelectedAddress() { success, lastPassportAddressEntity ->
                if (success && null != lastPassportAddressEntity) {
                    callback.invoke(true, generateBasicAddressFromPassport(lastPassportAddressEntity))
                } else {
                    //选择的列表地址为空，获取定位
                    getLocationAddress() { success, basicAddressInfo ->
                        callback.invoke(success, basicAddressInfo)
                    }
                }
            }
        } else {
            //未登录，获取定位
            getLocationAddress() { success, basicAddressInfo ->
                callback.invoke(success, basicAddressInfo)
            }
        }
    }

    // Does nothing without a skuId; each reply is compared with the sku it was requested for, so a
    // reply for another sku is dropped.
    fun updatePostageInfo(basicAddressInfo: BasicAddressInfo?) {
        goodsDetailResult?.goods?.skuId?.let {
            GoodsPostageRequestManager.requestGoodsProductFareInfo(it, basicAddressInfo) { skuId, price, pack ->
                if (it == skuId) {
                    //执行外面自定义的运费回调
                    goodsProductFareCallback?.invoke(skuId, price, pack)

                    // Postage text by pack: 0 with price 0 shows the no-address string, 1 with
                    // price 0 shows free, 0 or 1 with a price shows it through saveTwoDecimal, and
                    // -1 or any other value shows unknown.
                    when (pack) {
                        -1 -> {
                            goods_detail_postage?.text = resources.getString(R.string.goods_detail_postage_unknown)
                        }
                        0 -> {
                            if (price == 0.0) {
                                goods_detail_postage?.text = resources.getString(R.string.goods_detail_no_address)
                            } else {
                                goods_detail_postage?.text = resources.getString(R.string.goods_detail_postage_info, price.saveTwoDecimal())
                            }
                        }
                        1 -> {
                            if (price == 0.0) {
                                goods_detail_postage?.text = resources.getString(R.string.goods_detail_postage_free)
                            } else {
                                goods_detail_postage?.text = resources.getString(R.string.goods_detail_postage_info, price.saveTwoDecimal())
                            }
                        }
                        else -> {
                            goods_detail_postage?.text = resources.getString(R.string.goods_detail_postage_unknown)
                        }
                    }
                }
            }
        }
    }

    fun getLocationAddress(callback:(Boolean, BasicAddressInfo?)->Unit) {
        // Location lookup needs a FragmentActivity; without one the callback reports failure at
        // once.
        val fragmentActivity: FragmentActivity? = context?.getFragmentActivity()
        if (null != fragmentActivity) {
            getAddressFromLocation(fragmentActivity) { success, locationAddressEntity ->
                if (success && null != locationAddressEntity) {
                    callback.invoke(true, generateBasicAddressFromLocation(locationAddressEntity))
                } else {
                    callback.invoke(false, null)
                }
            }
        } else {
            callback.invoke(false, null);
        }
    }

    fun getGoodsDetailResult(): GoodsDetailResult.Data? = goodsDetailResult

    fun getGoodsProductFareCallback(): ((skuId: String, price: Double, pack: Int) -> Unit)? = goodsProductFareCallback

    // The only entry point that draws; passing null clears the stored data but leaves the views
    // unchanged.
    fun setGoodsDetailResult(value: GoodsDetailResult.Data?) {
        goodsDetailResult = value
        setBasicInfo(value)
    }

    // Only stores the listener; it is invoked from updatePostageInfo on matching fare replies.
    fun setGoodsProductFareCallback(value:((skuId: String, price: Double, pack: Int) -> Unit)?) {
        goodsProductFareCallback = value
    }

}
