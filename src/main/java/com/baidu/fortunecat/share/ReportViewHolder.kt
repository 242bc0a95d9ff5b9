/*
 * Holds one report row view and looks up its TextView once, so binding does not search for it
 * again.
 */
package com.baidu.fortunecat.share

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    internal var text: TextView = itemView.findViewById(R.id.report_text)
}
