/*
 * Shows the given appraisers in a vertical list at the bottom of the screen, full width and as
 * tall as its content. The adapter marks selectedUid and, on a tap, reports the pick before
 * dismissing.
 */
package com.baidu.fortunecat.ui.identify.publish

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.baidu.fortunecat.R
import com.baidu.fortunecat.model.IdentifierEntity
import com.baidu.fortunecat.ui.identify.publish.adapter.FortuneIdentifierAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The sheet of appraisers of the chosen category on the apply screen (activity_choose_identifier_layout):
 * the current one is marked, a tap hands the picked one to onIdentifierSelected and closes it.
 */
class ChooseIdentifierDialog(
    context: Context,
    private val selectedUid: String?,
    private val identifiers: List<IdentifierEntity>,
    private val onIdentifierSelected: (IdentifierEntity) -> Unit
) : BottomSheetDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_identifier_layout)
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val adapter = FortuneIdentifierAdapter(identifiers) {
            onIdentifierSelected(it)
            dismiss()
        }
        // With no selectedUid, nothing is marked.
        selectedUid?.let { adapter.setSelected(it) }
        findViewById<RecyclerView>(R.id.recycler_view)?.apply {
            layoutManager = LinearLayoutManager(context)
            // this.adapter is the RecyclerView's property; the bare adapter is the local
            // FortuneIdentifierAdapter, since a local name wins over the receiver's member.
            this.adapter = adapter
        }
    }
}
