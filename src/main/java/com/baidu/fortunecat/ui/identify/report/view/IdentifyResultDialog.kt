/*
 * Shows one appraisal result full screen. onCreate inflates the binding, applies any stored
 * background and fills the views from the result; a null result leaves the layout unfilled. A tap
 * on the root or the mask closes the dialog. The background bitmap may be handed over before or
 * after onCreate and is applied in either case.
 */
package com.baidu.fortunecat.ui.identify.report.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.baidu.fortunecat.COMMON_IMAGE_PLACEHOLDER_DRAWABLE
import com.baidu.fortunecat.R
import com.baidu.fortunecat.core.net.NetImgUtils
import com.baidu.fortunecat.databinding.DialogIdentifyResultBinding
import com.baidu.fortunecat.model.IdResultEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The appraisal report: verdict, appraiser, comment, estimated price and time of an appraisal
 * result, over an optional blurred snapshot of the screen below (setBackgroundBitmap). Shown from
 * the appraisal detail, the result button of a card and the live room (isLive).
 */
class IdentifyResultDialog(
    context: Context,
    private val result: IdResultEntity?,
    private val isLive: Boolean = false,
    private val from: String? = null
) : Dialog(context) {
    private var backgroundBitmap: Bitmap? = null
    private lateinit var binding: DialogIdentifyResultBinding

    fun setBackgroundBitmap(bitmap: Bitmap) {
        backgroundBitmap = bitmap
        // Before onCreate the binding does not exist yet, so the bitmap is only stored, and
        // onCreate applies it.
        if (::binding.isInitialized) binding.root.background = BitmapDrawable(context.resources, bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogIdentifyResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        backgroundBitmap?.let { binding.root.background = BitmapDrawable(context.resources, it) }
        binding.maskView.setOnClickListener { dismiss() }
        binding.root.setOnClickListener { dismiss() }
        // Saving and sharing the report are not offered here.
        binding.btnRoot.visibility = View.GONE
        bind(result ?: return)
    }

    private fun bind(result: IdResultEntity) {
        // 1, 2 and 3 pick the identify_status_real, fake and cannot icons; any other value, null
        // included, shows the waitting icon.
        when (result.result) {
            1 -> binding.resultImg.setImageResource(R.drawable.identify_status_real_ic)
            2 -> binding.resultImg.setImageResource(R.drawable.identify_status_fake_ic)
            3 -> binding.resultImg.setImageResource(R.drawable.identify_status_cannot_ic)
            else -> binding.resultImg.setImageResource(R.drawable.identify_status_waitting_ic)
        }
        result.appraisalCover?.imageUrl?.let { NetImgUtils.mInstance.displayImage(it, binding.identifyCover, COMMON_IMAGE_PLACEHOLDER_DRAWABLE) }
        result.identifier?.iconUrl?.let { NetImgUtils.mInstance.displayImage(it, binding.expertAvatar, COMMON_IMAGE_PLACEHOLDER_DRAWABLE) }
        // An absent appraiser name is shown as an empty string.
        binding.expertName.setCustomText(result.identifier?.name ?: "")
        binding.comment.text = result.review ?: ""
        // The server's price text wins. Otherwise, when canEstimatePrice is true, the range is
        // built from the two ends with a missing end shown as 0, so start 200 and no end gives
        // "200-0". With neither, the price row is hidden.
        val price = when {
            !result.priceText.isNullOrEmpty() -> result.priceText
            result.canEstimatePrice == true -> "${result.estimatePriceStart ?: 0}-${result.estimatePriceEnd ?: 0}"
            else -> null
        }
        if (price == null) {
            binding.evaluateLl.visibility = View.GONE
        } else {
            binding.evaluateLl.visibility = View.VISIBLE
            binding.evaluatePrice.text = price
        }
        // A missing or non-positive time shows an empty string instead of a formatted time.
        binding.identifyTime.text = result.appraisalTime?.takeIf { it > 0 }?.let {
            // appraisal_time is in milliseconds (the live room compares it with its enter time).
            SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(Date(it))
        } ?: ""
    }
}
