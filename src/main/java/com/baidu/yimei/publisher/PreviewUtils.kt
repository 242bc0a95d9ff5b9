/*
 * Connects SelectUtil's shared selection to the photo preview screen. getSelectedImagesPath reads
 * the selection back as usable paths. startPreview filters a path list, overwrites SelectUtil's
 * selection with what remains, registers the finish callback with PreviewManager and opens
 * PhotoPreviewActivity at the adjusted index.
 */
package com.baidu.yimei.publisher

import android.app.Activity
import com.baidu.android.util.io.FileUtils
import com.baidu.fortunecat.utils.extensions.internalStartActivity
import com.baidu.searchbox.publisher.base.ImageStruct
import com.baidu.searchbox.publisher.base.SelectUtil
import com.baidu.yimei.publisher.preview.PhotoPreviewActivity

internal fun getSelectedImagesPath(): ArrayList<String> {
    val paths = ArrayList<String>()
    val imageList = SelectUtil.getSeletedImages()
    for (i in imageList) {
        // A path is kept when it names an existing file or starts with "http". Null entries and
        // missing local files are dropped, and the order of the rest is kept.
        if ((FileUtils.isExistFile(i?.path)) ||
            (i?.path?.startsWith("http")) == true) paths.add(i.path)
    }
    return paths
}

internal fun startPreview(
    ctx: Activity?,
    imageList: List<String?>?,
    startPosition: Int,
    viewTabColor: Boolean = false,
    canDel: Boolean = true,
    onFinishedCallback: ((List<String>) -> Unit)?
) {
    // With no activity or list, nothing is set up: the callback is not registered and the
    // selection is left as it was.
    if (ctx == null || imageList == null) return
    val images = ArrayList<ImageStruct>()
    // Example: [missing, b, c] with start 2 gives position 1, which is c. [a, missing, c] with
    // start 1 keeps position 1, so a skipped start entry falls on the next kept one.
    var position = startPosition
    for ((index, i) in imageList.withIndex()) {
        if (i?.startsWith("http") == true) {
            images.add(ImageStruct(i))
        } else if (FileUtils.isExistFile(i)) {
            images.add(ImageStruct(i))
        } else if (index < startPosition) {
            position--
        }
    }
    // Skipped entries before startPosition shorten the list, so the position is shifted to index the
    // filtered list.
    PreviewManager.setOnFinishedCallback(onFinishedCallback)
    // This replaces the whole shared selection with the filtered preview list.
    SelectUtil.setSeletedImages(images)
    ctx.internalStartActivity(PhotoPreviewActivity::class.java, "position" to position,
        "from" to "bottomPreview", "can_del" to canDel, "view_tag_color" to viewTabColor)
}
