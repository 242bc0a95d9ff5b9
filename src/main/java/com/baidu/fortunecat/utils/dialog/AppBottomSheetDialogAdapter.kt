/*
 * Adapter that puts each string into one text row and reports taps. The row layout is inflated in
 * onCreateViewHolder, and onBindViewHolder then fills the row's text view through the view holder.
 * A tap on a row calls the listener from setOnItemClickListener with the row's position and text.
 * That listener must be set before any row is tapped.
 */
package com.baidu.fortunecat.utils.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.baidu.fortunecat.utils.R

class AppBottomSheetDialogAdapter(
    context: Context?,
    dataList : List<String>
) :
    RecyclerView.Adapter<ViewHolder>() {
    private var context = context
    private var dataList = dataList

    override fun getItemCount(): Int = dataList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // onCreateViewHolder only creates this holder type, so every row passes this check.
        if (holder is AppBottomSheetDialogViewHolder) {
            holder.textView.text = dataList[position]
            holder.textView.setOnClickListener {
                run {
                    // The position is captured at bind time, and the text is read from the list
                    // again at click time.
                    onItemClickListener(position, dataList[position])
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false, so the RecyclerView attaches the row itself while the parent's
        // layout params still apply.
        val view = LayoutInflater.from(context).inflate(
            R.layout.bottom_sheet_dialog_item_layout,parent,false)
        return AppBottomSheetDialogViewHolder(view)
    }

    private lateinit var onItemClickListener: ((position: Int, itemValue: String) -> Unit)
    fun setOnItemClickListener(onItemClickListener: (position: Int, itemValue: String) -> Unit) {
        this.onItemClickListener = onItemClickListener
    }


    /**
     * Looks up the row's text view once, so binding does not search the view again.
     */
    class AppBottomSheetDialogViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView :  TextView
        init {
            textView = view.findViewById(R.id.tv_item_content)
        }
    }

}
