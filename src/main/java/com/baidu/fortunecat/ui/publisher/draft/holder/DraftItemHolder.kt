/*
 * Renders one draft as a row with a cover image, a title, a video badge and a selectable check
 * box. bind picks a cover URL with fallbacks, fills in the title or a placeholder, and wires up
 * the check box. Clicks report the currently bound draftEntity through onCheckBoxClick.
 * setCheckboxStatus is called separately to show, hide or mark the box.
 */
package com.baidu.fortunecat.ui.publisher.draft.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.baidu.fortunecat.FortuneCatApplication
import com.baidu.fortunecat.R
import com.baidu.fortunecat.db.table.DraftEntity
import com.baidu.fortunecat.model.ForumCardEntity
import com.baidu.fortunecat.model.VideoCardEntity
import com.baidu.ugc.glide.GlideUtils

/**
 * 草稿箱普通item
 */
class DraftItemHolder(itemView: View) : DraftBaseHolder(itemView) {

    /**
     * Each view is looked up on first use and then cached, without synchronization.
     */
    private val mImage: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.draft_item_img) }
    private val mTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<TextView>(R.id.draft_item_title) }
    private val mCheckBox: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.draft_item_check_box) }
    private val mTypeIconView: ImageView by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ImageView>(R.id.video_preview) }


    override fun bind(entity: DraftEntity?) {
        super.bind(entity)
        // With a null entity the views keep the previous row's content, and only the check box
        // listener is set.
        if (entity != null) {
            val cardEntity = entity.card
            val coverEntity = cardEntity?.cover

            val imgUrl = coverEntity?.imageUrl

            // When the cover URL is null or empty, a forum card uses its first image URL, a video
            // card uses its video URL, and any other card keeps the empty value.
            val cover = if (TextUtils.isEmpty(imgUrl)) {
                if (entity.card is ForumCardEntity) {
                    (entity.card as ForumCardEntity).images?.firstOrNull()?.imageUrl
                } else if (entity.card is VideoCardEntity) {
                    (entity.card as VideoCardEntity).videoUrl
                } else {
                    imgUrl
                }
            } else {
                imgUrl
            }
            GlideUtils.loadImage(mImage.context, cover, mImage, true)

            val title = entity.card?.title
            if (TextUtils.isEmpty(title)) {
                mTitle.text = FortuneCatApplication.context.getString(R.string.ugc_draft_title_empty)
                mTitle.setTextColor(mTitle.resources.getColor(R.color.color_B3FFFFFF))
            } else {
                mTitle.text = title
                // -0x1 is the color int 0xFFFFFFFF, which is opaque white.
                mTitle.setTextColor(-0x1)
            }

            //视频草稿添加video标识
            if (entity.card is VideoCardEntity) {
                mTypeIconView.visibility = View.VISIBLE
            } else {
                mTypeIconView.visibility = View.GONE
            }

        }

        mCheckBox.setOnClickListener(checkBoxClickListener)

    }

    /**
     * Reads draftEntity at click time, so after a rebind it reports the new draft; nothing happens
     * while onCheckBoxClick is null.
     */
    private val checkBoxClickListener = View.OnClickListener {
        onCheckBoxClick?.invoke(draftEntity)
    }

    var onCheckBoxClick: ((entity: DraftEntity?) -> Unit)? = null

    /**
     * When the box is hidden, isChecked is ignored and the background stays as it was.
     */
    fun setCheckboxStatus(isVisible: Boolean, isChecked: Boolean) {
        if (isVisible) {
            mCheckBox.visibility = View.VISIBLE
            if (isChecked)
                mCheckBox.setBackgroundResource(R.drawable.draft_selected_ic)
            else
                mCheckBox.setBackgroundResource(R.drawable.draft_uncheck)
        } else {
            mCheckBox.visibility = View.GONE
        }
    }


}
