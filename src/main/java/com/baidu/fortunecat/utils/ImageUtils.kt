/*
 * Provides bitmap helpers for Base64 conversion, JPEG encoding and size-limited compression, and
 * saving to the app cache or the public Pictures collection. downloadImageToDir chains a Fresco
 * decode into saveImage. getImageCacheDir and prepareNoMedia back saveImageToCacheDir and
 * clearImageCaches, so cached images share one directory that media scanners are told to skip.
 * Most encoders write JPEG at quality 100. processImageData and rotaingPicture return new bitmaps
 * or bytes, and the caller owns recycling.
 */
package com.baidu.fortunecat.utils

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import com.baidu.android.util.io.FileUtils
import com.baidu.searchbox.common.runtime.AppRuntime
import com.facebook.common.executors.UiThreadImmediateExecutorService
import com.facebook.common.file.FileTree
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSource
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequest
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream

const val BASE64_PREFIX_REGEX = "data:image/jpeg;base64,"
const val CONTENT_SIZE_LIMIT = 512000
const val CONTENT_SCALE_DEFAULT = 0.75f
const val IMAGE_CACHE_DIR = "image_cache"

/**
 * Empties the cache directory that saveImageToCacheDir writes to.
 */
fun clearImageCaches() {
    FileTree.deleteContents(getImageCacheDir())
}

//file2Base64
fun file2Base64(filePath: String): String {
    // Returns an empty string if the file can't be opened or read. The whole file is buffered in
    // memory first.
    val ism = try {
        FileInputStream(filePath)
    } catch (ex: FileNotFoundException) {
        ex.printStackTrace()
        return ""
    }
    val baos = ByteArrayOutputStream()
    val buffer = ByteArray(1024)
    var len: Int
    try {
        len = ism.read(buffer)
        while (len > 0) {
            baos.write(buffer, 0, len)
            len = ism.read(buffer)
        }
    } catch (ex: IOException) {
        ex.printStackTrace()
        return ""
    } finally {
        ism.close()
    }
    // DEFAULT flags insert line breaks into the output.
    val base64 = android.util.Base64.encodeToString(baos.toByteArray(), android.util.Base64.DEFAULT)
    return base64
}

fun getCompressImgDir(context: Context): String {
    val compressDir = context.getExternalFilesDir("compress")
    // Returns a unique, timestamped file path inside the "compress" folder, not the folder itself.
    return File(compressDir, "compress" + System.currentTimeMillis() + ".jpg").absolutePath
}

fun getImageCacheDir(): File {
    val file = File(AppRuntime.getAppContext().applicationContext.externalCacheDir, IMAGE_CACHE_DIR)
    FileUtils.ensureDirectoryExist(file)
    return file
}

fun bmpFileToByteArray(filePath: String?): ByteArray? {
    if (filePath.isNullOrEmpty())
        return null
    val baos = ByteArrayOutputStream()
    // If decoding fails, bmp is null, and the result is an empty array rather than null.
    val bmp = BitmapFactory.decodeFile(filePath)
    bmp?.compress(Bitmap.CompressFormat.JPEG, 100, baos)
    val bytes = baos.toByteArray()
    bmp?.recycle()
    baos.close()
    return bytes
}

fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray? {
    val output = ByteArrayOutputStream()
    bmp.compress(Bitmap.CompressFormat.JPEG, 100, output)
    // Recycling happens only after compress has written the bytes, so the output stays valid.
    if (needRecycle) {
        bmp.recycle()
    }
    val result = output.toByteArray()
    output.close()
    return result
}

fun saveImageToCacheDir(bitmap: Bitmap, name: String): String? {
    val imageCacheDir = getImageCacheDir().toString()
    // The .nomedia marker keeps gallery scanners from indexing cached images. A file with the same
    // name is overwritten.
    prepareNoMedia(imageCacheDir)
    val file = File(imageCacheDir, name)
    val fos = FileOutputStream(file)
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
    fos.close()
    return file.absolutePath
}

fun saveImage(bitmap: Bitmap, name: String): String? {
    val targetPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()
    val file = File(targetPath, name + ".jpg")
    val stream: OutputStream?
    //版本大于等于29时写入媒体库
    if (Build.VERSION.SDK_INT >= 29) {
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".jpg")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg")
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        val external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val resolver: ContentResolver = AppRuntime.getAppContext().contentResolver
        val insertUri = resolver.insert(external, values) ?: return null
        stream = resolver.openOutputStream(insertUri)
    } else {
        stream = FileOutputStream(file)
    }
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream ?: return null)
    stream?.close()
    // Older versions write the file directly, so a scan broadcast is needed to make it visible in
    // the gallery.
    if (Build.VERSION.SDK_INT < 29) {
        AppRuntime.getAppContext()
            .sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
    return file.absolutePath
}

fun drawableToString(context: Context, drawableId: Int): String {
    // Encodes as PNG and then as Base64 with line breaks, which stringToBitmap can decode.
    val bitmap = BitmapFactory.decodeResource(context.resources, drawableId)
    val outputStream = ByteArrayOutputStream()
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    val imageBytes = outputStream.toByteArray()
    val imageString = Base64.encode(imageBytes, Base64.DEFAULT)
    return String(imageString)
}

fun stringToBitmap(encodeString: String): Bitmap {
    val input = Base64.decode(encodeString, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(input, 0, input.size)
}

fun prepareNoMedia(filePath: String) {
    val file = File(filePath, ".nomedia")
    // Creation failures are ignored, so the caller goes on without the marker.
    if (!file.exists()) {
        try {
            file.createNewFile()
        } catch (e: Exception) {
        }
    }
}

fun processImageData(imageData: ByteArray?, sizeLimit: Int): ByteArray? {
    var result = imageData
    // Each pass decodes, scales both sides by 0.75 (about 56% of the pixels) and re-encodes.
    // 2000x1000 becomes 1500x750, then 1125x562, until the bytes fit sizeLimit. Null input returns
    // null, and so does data that fails to decode.
    while (result != null && result.size > sizeLimit) {
        val inputBmp = BitmapFactory.decodeByteArray(result, 0, result.size)
        if (inputBmp != null) {
            val matrix = Matrix()
            matrix.setScale(CONTENT_SCALE_DEFAULT, CONTENT_SCALE_DEFAULT)
            val scaledBmp = Bitmap.createBitmap(inputBmp, 0, 0, inputBmp.width, inputBmp.height, matrix, true)
            result = bmpToByteArray(scaledBmp, true)
        } else {
            return null
        }
    }
    return result
}

fun downloadImageToDir(url: String?, callback: ((Boolean, String?) -> Unit)?) {
    // With a null URL, or with a null decoded bitmap, the callback is never called.
    if (url != null) {
        val mImageRequest = ImageRequest.fromUri(url)
        Fresco.getImagePipeline().fetchDecodedImage(mImageRequest, AppRuntime.getAppContext())
            .subscribe(object : BaseBitmapDataSubscriber() {
                override fun onFailureImpl(dataSource: DataSource<CloseableReference<CloseableImage>>) {
                    callback?.let { it(false, null) }
                }

                override fun onNewResultImpl(bitmap: Bitmap?) {
                    bitmap?.let { it1 ->
                        val path = saveImage(it1, System.currentTimeMillis().toString())
                        callback?.let { it(true, path) }
                    }
                }
            }, UiThreadImmediateExecutorService.getInstance())
    }
}

/**
 * read the gallery image's rotate degree
 */
fun readPictureDegree(path: String): Int {
    var degree = 0
    try {
        val exifInterface = ExifInterface(path)
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Orientations other than the three rotations, such as flips, leave the degree at 0.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
            ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
            ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
        }
    } catch (e: Exception) {
    }
    return degree
}

fun rotaingPicture(degree: Int, bitmap: Bitmap): Bitmap {
    var bitmap = bitmap
    val matrix = Matrix()
    matrix.postRotate(degree.toFloat())
    // The input bitmap is not recycled here. The caller still owns it alongside the returned copy.
    val nbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    bitmap = nbitmap
    return bitmap
}
