/*
 * Fills a goods-detail block with two sections: a shop card and a goods-evaluation summary. The
 * shop card shows the cover, name, bond and qualification badges, three ratings and a grid of
 * recommended goods; the evaluation summary shows a count and either a list or an empty state.
 * Assigning shopEntity re-renders the shop section, and assigning goodsDetailResult re-renders the
 * evaluation section. Both constructors call setupView, which inflates the layout and binds each
 * adapter to a backing list that this class owns. Click handlers read the two properties when
 * tapped, so they act on whatever was last assigned.
 */
package com.baidu.fortunecat.ui.goods.detail.headerview

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.bean.GoodsDetailResult
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.core.net.NetImgView
import com.baidu.fortunecat.model.GoodsCardEntity
import com.baidu.fortunecat.model.GoodsEvaluateEntity
import com.baidu.fortunecat.model.ShopEntity
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailShopRecommendAdapter
import com.baidu.fortunecat.ui.goods.detail.GoodsDetailShopRecommendItemView
import com.baidu.fortunecat.ui.goods.detail.ShopEvaluationListAdapter
import com.baidu.fortunecat.ui.isFastClick
import com.baidu.fortunecat.ui.startShopAllEvaluationActivity
import com.baidu.fortunecat.ui.utils.toSwanShopPage
import com.baidu.fortunecat.utils.extensions.setBottomPadding
import com.baidu.fortunecat.utils.extensions.opaque
import com.baidu.fortunecat.utils.extensions.toChineseNumberUnit
import com.baidu.fortunecat.utils.extensions.dp2px
import com.baidu.fortunecat.utils.extensions.textColor

/**
 * 评论view
 */
class GoodsDetailBasicCommentView : FrameLayout {

    /**
     * The setter stores the value and then renders it. The evaluation click handlers also read
     * this field later to get the skuId.
     */
    var goodsDetailResult: GoodsDetailResult.Data? = null
        set(value) {
            field = value
            setGoodsCommentInfo(value)
        }

    private var goodsDetailShopRecommendAdapter: GoodsDetailShopRecommendAdapter? = null

    /**
     * The value is stored even when it is null, but rendering then stops early. The shop header
     * and arrow clicks read shopId from here.
     */
    var shopEntity: ShopEntity? = null
        set(value) {
            field = value
            setBasicInfoShop(value)
        }

    private var shopEvaluationListAdapter: ShopEvaluationListAdapter? = null

    /**
     * Both lists are passed to their adapters once, in setupView. Later updates replace the lists'
     * contents rather than the lists themselves, so the adapters keep seeing the same instances.
     */
    private val shopEvaluationEntityList = mutableListOf<GoodsEvaluateEntity>()
    private val goodsCardEntityList = mutableListOf<GoodsCardEntity>()

    /**
     * This margin is split in half across each grid item's sides. With 8dp, each item gets 4dp on
     * the left and 4dp on the right, so neighbouring items sit 8dp apart.
     */
    private val itemMargin = 8.dp2px()

    constructor(context: Context) : super(context) {
        setupView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupView()
    }

    private fun setBasicInfoShop(shopEntity: ShopEntity?) {
        // When the value is null, every shop view keeps whatever the previous render left in it.
        if (shopEntity == null) return
        shopEntity.cover?.let {
            NetImgUtils.getMInstance().displayRoundImage(
                it,
                findViewById<NetImgView>(R.id.iv_goods_detail_shop),
                COMMON_IMAGE_PLACEHOLDER_DRAWABLE,
                24.dp2px(),
            )
        }
        findViewById<TextView>(R.id.tv_shop_name)?.text = shopEntity.shopName
        // The dot separator is only visible when both badges show. With one badge or none, the dot
        // is hidden.
        if (!shopEntity.hasBond && !shopEntity.hasQualification) {
            // 去除保证金和资质
            findViewById<LinearLayout>(R.id.ll_shop_band)?.visibility = View.GONE
            findViewById<View>(R.id.point)?.visibility = View.GONE
        } else if (shopEntity.hasBond && shopEntity.hasQualification) {
            // 两个都有
            findViewById<View>(R.id.point)?.visibility = View.VISIBLE
        } else {
            // 只有一个
            findViewById<View>(R.id.point)?.visibility = View.GONE
        }

        if (shopEntity.hasBond) {
            findViewById<TextView>(R.id.tv_shop_band)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_shop_band)?.visibility = View.GONE
        }

        if (shopEntity.hasQualification) {
            findViewById<TextView>(R.id.tv_shop_qualification)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_shop_qualification)?.visibility = View.GONE
        }

        // The grid needs at least three recommended goods. For example, 5 goods fill a
        // three-column grid as two rows and hide divider5; 2 goods hide the grid and show divider5
        // instead.
        if (shopEntity.recommendGoods != null &&
            shopEntity.recommendGoods!!.isNotEmpty() &&
            shopEntity.recommendGoods!!.size >= 3
        ) {
            findViewById<RecyclerView>(R.id.rv_shop_recommend)?.visibility = View.VISIBLE
            findViewById<View>(R.id.divider5)?.visibility = View.GONE
            // The adapter was built on this same list instance, so replacing its contents here and
            // notifying is what refreshes the grid.
            goodsCardEntityList.clear()
            goodsCardEntityList.addAll(shopEntity.recommendGoods!!)
            goodsDetailShopRecommendAdapter?.notifyDataSetChanged()
        } else {
            findViewById<RecyclerView>(R.id.rv_shop_recommend)?.visibility = View.GONE
            findViewById<View>(R.id.divider5)?.visibility = View.VISIBLE
        }
        // Each score is rendered on its own. A null score leaves that TextView's earlier text and
        // colour in place.
        setShopDetailScore(
            findViewById<TextView>(R.id.tv_shop_dec),
            shopEntity.score?.desc
        )
        setShopDetailScore(
            findViewById<TextView>(R.id.tv_shop_service),
            shopEntity.score?.service
        )
        setShopDetailScore(
            findViewById<TextView>(R.id.tv_shop_delivery),
            shopEntity.score?.delivery
        )
    }

    private fun setGoodsCommentInfo(goodsDetailResult: GoodsDetailResult.Data?) {
        if (goodsDetailResult == null) return
        val evaluateCount = goodsDetailResult.evaluateCount
        // The count goes through toChineseNumberUnit before being placed inside the label's
        // parentheses.
        findViewById<TextView>(R.id.tv_shop_evaluation)?.text =
            "商品评价 (" + toChineseNumberUnit(evaluateCount) + ")"

        val goodsEvaluateEntities = goodsDetailResult.evaluateList
        // A null or empty list takes the else branch. That branch disables the header click, hides
        // the list and the "more" link, shows the no-evaluation text and adds 11dp of bottom
        // padding.
        if (goodsEvaluateEntities?.isNotEmpty() == true) {
            findViewById<LinearLayout>(R.id.ll_shop_evaluation)?.isEnabled = true
            findViewById<RecyclerView>(R.id.rv_shop_evaluation)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shop_evaluation_more)?.visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_shop_evaluation_no)?.visibility = View.GONE
            findViewById<View>(R.id.divider6)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_shop_evaluation)?.setBottomPadding(0)
            goodsEvaluateEntities?.let {
                shopEvaluationEntityList.clear()
                shopEvaluationEntityList.addAll(it)
                shopEvaluationListAdapter?.notifyDataSetChanged()
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_shop_evaluation)?.isEnabled = false
            findViewById<RecyclerView>(R.id.rv_shop_evaluation)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_shop_evaluation_more)?.visibility = View.GONE
            findViewById<TextView>(R.id.tv_shop_evaluation_no)?.visibility = View.VISIBLE
            findViewById<View>(R.id.divider6)?.visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.fl_shop_evaluation)?.setBottomPadding(11f.dp2px())
        }
    }

    /**
     * Both ranges are closed. For example, 4.8 becomes "4.8 高" in red and 4.2 becomes "4.2 中" in
     * orange. Any other value takes the last branch, including values between 4.5 and 4.6 such as
     * 4.55, values above 5.0 and values below 4.0.
     */
    private fun setShopDetailScore(tvShopDec: TextView?, desc: Double?) {
        if (desc == null) return
        if (desc in 4.6..5.0) {
            tvShopDec?.textColor = 0xe64344.opaque
            tvShopDec?.text = "$desc 高"
        } else if (desc in 4.0..4.5) {
            tvShopDec?.textColor = 0xe96c23.opaque
            tvShopDec?.text = "$desc 中"
        } else {
            tvShopDec?.textColor = 0x23b847.opaque
            tvShopDec?.text = "$desc 低"
        }
    }

    private fun setupView() {
        // The layout is attached to this view, which is why every later findViewById call searches
        // the inflated children.
        View.inflate(context, R.layout.goods_detail_basic_comment_layout, this)
        shopEvaluationListAdapter = ShopEvaluationListAdapter(shopEvaluationEntityList)
        findViewById<RecyclerView>(R.id.rv_shop_evaluation)?.adapter = shopEvaluationListAdapter
        // Taps that isFastClick reports as too quick are ignored. Otherwise the tap opens the full
        // evaluation list for the goods' skuId, and nothing happens if any link in that chain is
        // null.
        findViewById<LinearLayout>(R.id.ll_shop_evaluation)?.setOnClickListener {
            if (isFastClick()) return@setOnClickListener
            goodsDetailResult?.goods?.skuId?.let {
                context?.startShopAllEvaluationActivity(it)
            }
        }
        // Tapping a single evaluation item does the same thing as tapping the section header.
        shopEvaluationListAdapter?.onShopEvaluateItemCallback = setOnShopEvaluateItemCallback@{
            if (isFastClick()) return@setOnShopEvaluateItemCallback
            goodsDetailResult?.goods?.skuId?.let {
                context?.startShopAllEvaluationActivity(it)
            }
        }

        // The recommendation grid lays its items out in three columns.
        val gridLayoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_shop_recommend)?.layoutManager = gridLayoutManager
        goodsDetailShopRecommendAdapter = GoodsDetailShopRecommendAdapter(goodsCardEntityList)
        findViewById<RecyclerView>(R.id.rv_shop_recommend)?.adapter =
            goodsDetailShopRecommendAdapter
        findViewById<RecyclerView>(R.id.rv_shop_recommend)?.addItemDecoration(object :
            RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // The offset is only applied to recommendation item views that carry grid layout
                // params. Any other child gets no extra spacing.
                if (view is GoodsDetailShopRecommendItemView) {
                    if (view.getLayoutParams() is GridLayoutManager.LayoutParams) {
                        outRect.set(itemMargin / 2, 0, itemMargin / 2, 0)
                    }
                }
            }
        })
        // The shop header and the arrow both open the shop page for shopId. If shopEntity or its
        // shopId is null, the tap does nothing.
        findViewById<RelativeLayout>(R.id.rl_shop_info)?.setOnClickListener {
            shopEntity?.shopId?.let {
                toSwanShopPage(it)
            }
        }
        findViewById<TextView>(R.id.tv_show_arrow)?.setOnClickListener {
            shopEntity?.shopId?.let {
                toSwanShopPage(it)
            }
        }
    }
}
