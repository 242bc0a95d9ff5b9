/*
 * Binds each qualification to a certificate item view and reports row taps through
 * onImageClickCallback, which the fragment sets.
 */
package com.baidu.fortunecat.ui.identify.certificate.adapter

import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.baseui.adapter.GenericRecyclerAdapter
import com.baidu.fortunecat.baseui.adapter.RecyclerAdapter
import com.baidu.fortunecat.model.IdQualificationEntity
import com.baidu.fortunecat.ui.identify.certificate.view.IdentifierCertificateListItemView

class IdentifierCertificateListAdapter(private val dataList: List<IdQualificationEntity>) : GenericRecyclerAdapter<IdQualificationEntity>(dataList) {

    override fun onBindInnerViewHolder(holder: RecyclerAdapter.RecyclerViewHolder, position: Int) {

        val itemView = holder.itemView as? IdentifierCertificateListItemView?

        val idQualificationEntity = dataList.getOrNull(position) ?: return

        itemView?.setData(idQualificationEntity)

        // The whole row is clickable, and the callback receives the position captured when the row
        // was bound.
        itemView?.setOnClickListener {
            onImageClickCallback?.invoke(position)
        }
    }

    var onImageClickCallback:((position:Int)->Unit)? = null

    inner class Holder(itemView: View) : RecyclerAdapter.RecyclerViewHolder(itemView)

    override fun onCreateInnerViewHolder(parent: ViewGroup, viewType: Int): RecyclerAdapter.RecyclerViewHolder {
        return Holder(IdentifierCertificateListItemView(parent.context))
    }
}
