/*
 * Bottom sheet listing labels in a three-column grid; the adapter tracks the selection within
 * maxCount, each item tap refreshes the summary text, and confirm maps the selected positions back
 * to labels before dismissing.
 */
package com.baidu.fortunecat.ui.live.widget.business

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.baidu.fortunecat.databinding.DialogBusinessLiveSelectLabelBinding
import com.baidu.fortunecat.model.GoodsLiveLabelEntity
import com.baidu.fortunecat.ui.live.adapter.BusinessLiveSelectDialogAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The merchant's business labels to choose from, at most [maxCount] of them; confirm hands the
 * chosen ones to [onConfirm] and closes.
 */
class BusinessLiveSelectDialog(
    context: Context,
    private val labels: List<GoodsLiveLabelEntity>,
    private val maxCount: Int,
    private val onConfirm: (Set<GoodsLiveLabelEntity>) -> Unit
) : BottomSheetDialog(context) {

    /**
     * Inflated at construction; attached as content in onCreate.
     */
    private val binding = DialogBusinessLiveSelectLabelBinding.inflate(LayoutInflater.from(context))

    private val adapter = BusinessLiveSelectDialogAdapter(labels, maxCount)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.rvBusinessLiveList.layoutManager = GridLayoutManager(context, 3)
        binding.rvBusinessLiveList.adapter = adapter
        adapter.onItemClickListener = {
            binding.tvSelectLable.text = adapter.multiSelectedName.joinToString("、")
        }
        binding.btnBusinessLiveConfirm.setOnClickListener {
            // Positions are sorted so the set follows list order, and getOrNull drops any position
            // outside the label list.
            onConfirm(adapter.multiSelectedPosition.sorted().mapNotNull { labels.getOrNull(it) }.toSet())
            dismiss()
        }
    }
}
