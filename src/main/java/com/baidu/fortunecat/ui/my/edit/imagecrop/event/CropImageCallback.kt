package com.baidu.fortunecat.ui.my.edit.imagecrop.event

/** The crop view has saved the cropped picture (its file path; null if it could not). */
interface CropImageCallback {
    fun onCropImageSuccess(imagePath: String?)
}
