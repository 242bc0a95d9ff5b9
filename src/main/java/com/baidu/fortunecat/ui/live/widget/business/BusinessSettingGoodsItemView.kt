/*
 * Renders one goods card (cover image, title, price, free-delivery tag and shop name) from a
 * GoodsCardEntity. Depending on the page type given at construction, it also adds one trailing
 * control: a delete button, an ordered check button or an import button. Assigning goodsEntity
 * drives everything: its setter calls updateView, which fills the inflated layout and then calls
 * one attach method that shows its own control and hides the others. The delete and import views
 * are created on first need and reused on later binds, and the import button's look follows
 * importState.
 */
package com.baidu.fortunecat.ui.live.widget.business

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.ui.live.widget.goods.OrderCheckButton
import com.baidu.fortunecat.ui.utils.transPriceUnit
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.wrapContent

@SuppressLint("ViewConstructor")
class BusinessSettingGoodsItemView(
    context: Context,
    adapterType: Int,
    selectedGoods: List<GoodsCardEntity>
) : LinearLayout(context) {

    /**
     * Each assignment, including null, re-binds the whole view; with null, every text field
     * receives null.
     */
    var goodsEntity: GoodsCardEntity? = null
        set(value) {
            field = value
            updateView()
        }

    private var varPageType = adapterType
        set(value) {
            field = value
        }

    /**
     * Read only for page type 2, where an item here with the same skuId marks the bound goods as
     * imported.
     */
    private val varSelectedGoods = selectedGoods

    /**
     * Only shows and sets the number, so call it after assigning goodsEntity: page types 1 and 2
     * hide this view when they bind, and type 0 makes it visible.
     */
    fun setSerialIndex(index: Int) {
        findViewById<TextView>(R.id.tv_goods_serial_index)?.run {
            visibility = View.VISIBLE
            text = index.toString()
        }
    }

    private val importedBg by lazy {
        GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            it.cornerRadius = 12.dp2px().toFloat()
            it.setColor(Color.parseColor("#D64B4C"))
        }
    }

    private val unimportedBg by lazy {
        GradientDrawable().also {
            it.shape = GradientDrawable.RECTANGLE
            it.cornerRadius = 12.dp2px().toFloat()
            it.setStroke(2, resources.getColor(R.color.color_CCCCCC))
        }
    }

    /**
     * The setter restyles tvImport at once; before the import view exists, the null-checked calls
     * have no effect.
     */
    var importState = false
        set(value) {
            field = value
            updateImportButton(value)
        }

    private fun updateImportButton(importState: Boolean) {
        // Not imported means the button is clickable with white text on importedBg; imported means
        // it is disabled, with grey text on the outlined unimportedBg.
        if (importState.not()) {
            tvImport?.isEnabled = true
            tvImport?.text = context.getString(R.string.import_goods)
            tvImport?.setTextColor(resources.getColor(R.color.color_white))
            tvImport?.background = importedBg
        } else {
            tvImport?.isEnabled = false
            tvImport?.text = context.getString(R.string.already_imported)
            tvImport?.setTextColor(resources.getColor(R.color.color_CCCCCC))
            tvImport?.background = unimportedBg
        }
    }

    var btnDelete: ImageButton? = null

    var tvImport: TextView? = null

    /**
     * Inflates into this view, so every findViewById below depends on it running before
     * goodsEntity is first set.
     */
    init {
        setupView()
    }

    private fun setupView() {
        inflate(context, R.layout.view_business_setting_goods_item, this)
    }

    private fun attachCheckButton(order: Int?) {
        // Passes the entity's selectedSort, which may be null, to the check button, then shows it
        // and hides the serial index, delete and import views.
        findViewById<OrderCheckButton>(R.id.btn_check)?.check(order)
        findViewById<TextView>(R.id.btn_check)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_goods_serial_index)?.visibility = View.GONE
        btnDelete?.visibility = View.GONE
        tvImport?.visibility = View.GONE
    }

    private fun attachDeleteButton() {
        // Created once and kept in btnDelete, so repeated binds only toggle visibility rather than
        // adding another button; it sits at the bottom end corner of root_rl.
        if (btnDelete == null) {
            btnDelete = ImageButton(context).apply {
                background = null
                setImageResource(R.mipmap.ic_business_live_goods_delete)
            }
            val params = RelativeLayout.LayoutParams(wrapContent, wrapContent)
            params.addRule(RelativeLayout.ALIGN_PARENT_END)
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            findViewById<RelativeLayout>(R.id.root_rl)?.addView(btnDelete, params)
        }
        btnDelete?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_goods_serial_index)?.visibility = View.VISIBLE
        tvImport?.visibility = View.GONE
        findViewById<TextView>(R.id.btn_check)?.visibility = View.GONE
    }

    private fun attachImportButton(importState: Boolean) {
        if (tvImport == null) {
            tvImport = TextView(context).apply {
                gravity = Gravity.CENTER
                textSize = 12F
                setPadding(30, 0, 30, 0)
            }
            findViewById<RelativeLayout>(R.id.root_rl)?.addView(tvImport)
        }
        // Set only after tvImport exists, because the importState setter restyles tvImport and
        // would do nothing on the first bind.
        this.importState = importState
        // If tvImport's params are not RelativeLayout params, as? yields null and size and
        // alignment stay unchanged; otherwise the view is 25dp high and aligned to the bottom end
        // corner.
        val params = tvImport?.layoutParams as? RelativeLayout.LayoutParams
        params?.run {
            height = 25.dp2px()
            width = wrapContent
            addRule(RelativeLayout.ALIGN_PARENT_END)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        tvImport?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_goods_serial_index)?.visibility = View.GONE
        btnDelete?.visibility = View.GONE
        findViewById<TextView>(R.id.btn_check)?.visibility = View.GONE
    }

    private fun updateView() {
        NetImgUtils.mInstance.displayRoundImage(
            goodsEntity?.cover?.imageUrl,
            findViewById<NetImgView>(R.id.iv_goods_icon),
            COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
            4.dp2px()
        )
        findViewById<TextView>(R.id.tv_goods_name)?.text = goodsEntity?.title
        findViewById<TextView>(R.id.tv_goods_price)?.text =
            resources.getString(R.string.goods_price, transPriceUnit(goodsEntity?.finalPrice))
        // The tag shows only when postage is exactly 0.0, where compareTo returns 0. Postage 5.0,
        // or a null postage (null is not equal to 0), hides it as INVISIBLE, which keeps its
        // space.
        if(goodsEntity?.postage?.compareTo(0.0) == 0){
            findViewById<TextView>(R.id.tv_delivery_free)?.visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_delivery_free)?.visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.tv_shop_name)?.text = goodsEntity?.relatedShop?.shopName
        // Page type 0 shows delete, 1 the ordered check and 2 the import button; any other value
        // attaches nothing and leaves earlier controls as they were.
        when (varPageType) {
            0 -> attachDeleteButton()
            1 -> attachCheckButton(goodsEntity?.selectedSort)
            2 -> {
                val isImport = goodsEntity?.isImport ?: false

                //是否在已经选的本地列表中
                var selectedEntity: GoodsCardEntity? = null
                varSelectedGoods.forEach {
                    if (it.skuId == goodsEntity?.skuId) {
                        selectedEntity = it
                        return@forEach
                    }
                }
                // Shown as imported when the entity's flag is true or its sku is already in the
                // selected list. For example, isImport false plus a selected item with the same
                // skuId still disables the button.
                attachImportButton(isImport || (selectedEntity != null))
            }
        }
    }
}
