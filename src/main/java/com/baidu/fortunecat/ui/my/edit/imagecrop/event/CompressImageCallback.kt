package com.baidu.fortunecat.ui.my.edit.imagecrop.event

/** A picture has been compressed for upload: its JPEG bytes. */
interface CompressImageCallback {
    fun onCompressImageEnd(byteArray: ByteArray)
}
