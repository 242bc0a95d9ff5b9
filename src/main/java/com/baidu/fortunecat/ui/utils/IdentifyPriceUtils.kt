package com.baidu.fortunecat.ui.utils

import com.baidu.fortunecat.model.IdResultEntity

/** An appraisal's price for display: the server's price text, else "start-end" of its estimate. */
fun getShowIdentifyPriceRangeStr(idResult: IdResultEntity?): String =
    idResult?.priceText?.takeIf { it.isNotEmpty() }
        ?: "${idResult?.estimatePriceStart ?: 0}-${idResult?.estimatePriceEnd ?: 0}"
