/*
 * Serves a paged card list where position 0 is a header, the last position is a footer, and each
 * position between maps to cardList at position minus one. A card's class is looked up in
 * templatesMap, and its key index becomes the view type. onCreateViewHolder turns that index back
 * into a key and builds the mapped class reflectively, falling back to MultiImageItemView. Binding
 * passes the entry flag, an optional cover override and the card into ImmerseItemInterface views,
 * and each content attach reports a capped step count.
 */
package com.baidu.fortunecat.ui.detail.immersive

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.core.ubc.FortuneCatUbcUtils
import com.baidu.fortunecat.model.CardEntity
import com.baidu.fortunecat.ui.setPaddingStatusBarHeight
import com.baidu.fortunecat.ui.detail.immersive.video.ImmersiveDetailFooterLoadingView

import kotlin.reflect.KClass
import kotlin.reflect.jvm.jvmErasure

/**
 * Negative so they never clash with template view types, which are key indices counting from zero.
 */
private const val VIEW_TYPE_HEADER = -1
private const val VIEW_TYPE_FOOTER = -2
private const val VIEW_TYPE_DEFAULT = -3

class ImmersiveDetailAdapter : RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder>() {

    /**
     * Must be assigned before the RecyclerView asks for the count, since every override reads it
     * and lateinit throws otherwise.
     */
    lateinit var cardList: List<CardEntity>

    var footerView: ImmersiveDetailFooterLoadingView? = null
        private set

    var headerView: ImmersiveDetailFooterLoadingView? = null
        private set

    /**
     * View types are positions in this map's key order, read in getItemViewType and reversed in
     * onCreateViewHolder, so both rely on the same iteration order.
     */
    var templatesMap: HashMap<KClass<*>, KClass<out ImmerseItemInterface>>? = null

    /**
     * Decides per card whether it is the entry item; with no callback every card counts as not
     * entered.
     */
    private var isEnterEntityCallback: ((CardEntity) -> Boolean)? = null

    fun isEnterEntityCallback(): ((CardEntity) -> Boolean)? {
        return isEnterEntityCallback
    }


    fun setEnterEntityCallback(isEnterEntityCallback: ((CardEntity) -> Boolean)?) {
        this.isEnterEntityCallback = isEnterEntityCallback
    }

    /**
     * 预置封面图
     */
    var coverImageUrl: String? = null

    /**
     * Read only when the header holder is created; false gives the header slot an empty plain
     * View.
     */
    var showHeader: Boolean = false

    private var dataPos: Int = 0

    /**
     * This and canDoubleClick are copied into template views only at creation, so later changes do
     * not reach existing holders.
     */
    var isTuneUpComment: Boolean = false

    var canDoubleClick = true

    override fun getItemCount(): Int {
        // 头部、底部各占一位，至少保留一个内容位
        return Math.max(cardList.size + 2, 3)
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return VIEW_TYPE_HEADER
        }

        if (position == itemCount - 1) {
            return VIEW_TYPE_FOOTER
        }

        // A content slot with no card, such as the lone middle slot of an empty list, uses the
        // default view.
        val card = cardList.getOrNull(position - 1) ?: return VIEW_TYPE_DEFAULT

        // Example: keys iterated as [A, B] and a card of class B give view type 1; an unknown
        // class makes indexOf return -1 and falls to the default.
        return templatesMap?.keys?.indexOf(card::class)?.takeIf { it >= 0 } ?: VIEW_TYPE_DEFAULT
    }

    override fun onBindViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {
        val view = holder.view

        dataPos = position - 1
        // Header and footer positions give an index of -1 or past the list and stop here, so only
        // content is bound.
        val cardEntity = cardList.getOrNull(dataPos) ?: return

        val immerseItemView = view as? ImmerseItemInterface
        if (immerseItemView != null) {
            // The flag is set before bindCardEntity so the view already has it when binding runs.
            val isEnter = isEnterEntityCallback()?.invoke(cardEntity) ?: false
            immerseItemView.setIsEnterEntity(isEnter)

            // 外部传进从入口来的 覆盖掉对应的数据！
            if (isEnter && coverImageUrl?.isNotEmpty() == true) {
                // This writes into the shared CardEntity, so the override stays for later binds of
                // the same card.
                cardEntity.cover?.imageUrl = coverImageUrl
            }
            immerseItemView.bindCardEntity(cardEntity, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        // Built on every call and used for the default type, unknown keys and any failed
        // construction.
        val fallbackView = MultiImageItemView(parent.context)
        val fallbackHolder = RecyclerAdapter.RecyclerViewHolder(fallbackView)
        if (viewType == VIEW_TYPE_HEADER) {
            return if (showHeader) {
                val headerItemView = ImmersiveDetailFooterLoadingView(parent.context)
                if (viewType == VIEW_TYPE_HEADER) {
                    headerItemView.setPaddingStatusBarHeight()
                }
                headerView = headerItemView
                RecyclerAdapter.RecyclerViewHolder(headerItemView)
            } else {
                val empty = View(parent.context)
                RecyclerAdapter.RecyclerViewHolder(empty)
            }
        }

        if (viewType == VIEW_TYPE_FOOTER) {
            val footerItemView = ImmersiveDetailFooterLoadingView(parent.context)
            footerView = footerItemView
            return RecyclerAdapter.RecyclerViewHolder(footerItemView)
        }

        if (viewType == VIEW_TYPE_DEFAULT) {
            return fallbackHolder
        }

        // Reverses getItemViewType by using the view type as an index into the same key order.
        val key = templatesMap?.keys?.elementAtOrNull(viewType) ?: return fallbackHolder
        if (templatesMap?.containsKey(key) != true) {
            return fallbackHolder
        }

        templatesMap?.get(key)?.let { cls ->
            for (constructor in cls.constructors) {
                // Only a constructor taking exactly one parameter whose erased type is Context
                // qualifies.
                if (Context::class != constructor.parameters.getOrNull(0)?.type?.jvmErasure ||
                        constructor.parameters.size != 1) {
                    continue
                }

                val view: View? = try {
                    constructor.call(parent.context) as? View
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                val immerseItemView = view as? ImmerseItemInterface
                if (immerseItemView != null) {
                    immerseItemView.canDoubleClickLike = canDoubleClick
                }

                val itemView = view as? ImmerseItemInterface
                if (itemView != null) {
                    itemView.isTuneUpComment = isTuneUpComment
                }
                // Returns on the first qualifying constructor; if it produced no View, the
                // fallback is used without trying others.
                return view?.let { RecyclerAdapter.RecyclerViewHolder(it) } ?: fallbackHolder
            }
        }
        return fallbackHolder
    }
    /**
     * Counts content attaches for this adapter, holds at 30 once reached and is never reset.
     */
    private var step = 0
    override fun onViewAttachedToWindow(holder: RecyclerAdapter.RecyclerViewHolder) {
        super.onViewAttachedToWindow(holder)
        // Header, footer and holders with no position (-1 gives index -2) are skipped.
        val cardEntity = cardList.getOrNull(holder.adapterPosition - 1) ?: return
        if (step < 30) {
            step+=1
        }
        // Sent on every content attach, including repeats after step reaches 30.
        FortuneCatUbcUtils.mInstance.ubcImmersiveStep(
            step.toString(),
            FortuneCatUbcUtils.mInstance.switchImmersiveContentType(cardEntity)
        )
    }

}
