/*
 * Loads bitmaps for the image-loader interface, either plain or blurred. Each load first strips an
 * optional "@resize{w:..,h:..}" suffix from the URL to get a target size. It then fetches the
 * bitmap from a file or the network through the shared utils. The bitmap goes to the listener on
 * the main loop, keyed by the caller's original URL.
 */
package com.baidu.lemon.live.ability

import com.baidu.lemon.live.utils.blur
import com.baidu.fortunecat.utils.async.dispatchMainLoopWork
import com.baidu.lemon.live.utils.getBitmapByFile
import com.baidu.lemon.live.utils.getBitmapByUrl
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoader
import com.baidu.live.adp.lib.image.loader.interfaces.IImageLoaderListener
import java.io.File
import java.net.URLDecoder

class LiveImageLoaderImpl : IImageLoader {

    override fun loadImage(url: String?, li: IImageLoaderListener?) {
        // Null or empty URLs return without calling the listener.
        if (url == null || url.isEmpty()) {
            return
        }
        // Decoded only so that an "@resize" suffix is found even when it comes percent-encoded;
        // the URL requested keeps its own encoding, and a URL with a stray '%' is searched as is.
        val originUrl = try { URLDecoder.decode(url) } catch (e: IllegalArgumentException) { url }
        var requestUrl = url
        val temp = if (originUrl != null && originUrl.contains("@resize")) originUrl.split("@resize") else null
        var imgWidth = 0
        var imgHeight = 0
        if (originUrl != null && temp != null && temp.size == 2) {
            // Cuts the suffix from the undecoded URL, whether its "@" is literal or encoded as
            // "%40".
            requestUrl = url.substringBefore("@resize").substringBefore("%40resize")
            try {
                val sizeArray = temp!![1].split(",")
                // In the example, "{w:100" gives 100 and "h:200}" gives 200. A malformed size
                // leaves whatever is not yet parsed at 0, so the width may be set while the height
                // stays 0.
                imgWidth = sizeArray[0].replace("{w:", "").toInt()
                imgHeight = sizeArray[1].replace("h:", "").replace("}", "").toInt()
            }catch (e : Throwable){}
        }
        if (requestUrl != null && requestUrl.startsWith("file://")) {
            getBitmapByFile(requestUrl.replace("file://", "").let { File(it) }, imgWidth, imgHeight, {
                dispatchMainLoopWork {
                    // Checked when the main-loop task runs, so a bitmap recycled after decoding is
                    // not delivered. The listener gets the original url, suffix included.
                    if (!it.isRecycled) {
                        li?.onLoadComplete(url!!, it)
                    }
                }
            })

        } else {
            getBitmapByUrl(requestUrl, imgWidth, imgHeight, {
                dispatchMainLoopWork {
                    if (!it.isRecycled) {
                        li?.onLoadComplete(url!!, it)
                    }
                }
            }, {

            })
        }
    }

    override fun loadBlurImage(url: String?, cacheKey: String?, li: IImageLoaderListener?) {
        if (url == null || url.isEmpty()) {
            return
        }
        // Same size parsing as loadImage; the request always goes through getBitmapByUrl.
        val originUrl = try { URLDecoder.decode(url) } catch (e: IllegalArgumentException) { url }
        var requestUrl = url
        val temp = if (originUrl != null && originUrl.contains("@resize")) originUrl.split("@resize") else null
        var imgWidth = 0
        var imgHeight = 0
        if (originUrl != null && temp != null && temp.size == 2) {
            requestUrl = url.substringBefore("@resize").substringBefore("%40resize")
            try {
                val sizeArray = temp!![1].split(",")
                imgWidth = sizeArray[0].replace("{w:", "").toInt()
                imgHeight = sizeArray[1].replace("h:", "").replace("}", "").toInt()
            } catch (e: Throwable) {
            }
        }
        getBitmapByUrl(requestUrl, imgWidth, imgHeight, {
            if (!it.isRecycled) {
                // Applies blur(10f) in the download callback, before switching to the main loop,
                // so only the blurred bitmap reaches the listener.
                it.blur(10f).let {
                    dispatchMainLoopWork {
                        li?.onLoadComplete(url!!, it)
                    }
                }
            }
        }, {

        })
    }

    override fun cancelLoad(url: String?) {

    }
}
