/*
 * Feeds a horizontal row of anchor avatars: each position binds one UserEntity into an
 * AnchorLiveHolder. One pulsing scale animator owned here is handed to every holder, so all live
 * avatars pulse in step. The animator runs only between startHeaderAnim and cancelHeaderAnim calls
 * from the owning list.
 */
package com.baidu.fortunecat.ui.live

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.UserEntity

class AnchorLiveAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced wholesale by the list view's setData; assigning it does not refresh anything, so
     * the caller must notify the adapter afterwards.
     */
    var mUserEntityList: List<UserEntity> = ArrayList()
    /**
     * Shared by all holders. Scales 1 to 0.8 and back forever, 465 ms per half-cycle.
     */
    private val scaleAnim = ValueAnimator.ofFloat(1f, 0.80f).apply {
        duration = 465L
        repeatCount = ValueAnimator.INFINITE
        repeatMode = ValueAnimator.REVERSE
    }

    fun cancelHeaderAnim() {
        scaleAnim.cancel()
    }

    fun startHeaderAnim() {
        scaleAnim.start()
    }

    override fun getItemCount(): Int {
        return mUserEntityList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AnchorLiveHolder) {
            // getOrNull makes an out-of-range position bind null instead of throwing.
            holder.bindData(mUserEntityList.getOrNull(position), scaleAnim)
            holder.setItemClickListener(mUserEntityList.getOrNull(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder
        val view = LayoutInflater.from(context).inflate(R.layout.live_anchor_item, null)
        holder = AnchorLiveHolder(view)
        return holder
    }


}
