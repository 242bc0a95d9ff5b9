// Stand-in for the image loader library's ImageScaleType: how far a decoded image is scaled down.
package com.baidu.sumeru.universalimageloader.core.assist;

public enum ImageScaleType {
    NONE,
    EXACTLY
}
