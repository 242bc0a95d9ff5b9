/*
 * Holds the picture list and start position from openPicViewer until PicViewerActivity reads them.
 */
package com.baidu.fortunecat.ui.atlas

import com.baidu.searchbox.picture.model.PictureInfo

object PicViewerDataManager {

    var picList: ArrayList<PictureInfo>? = null

    var initPos = 0
}
