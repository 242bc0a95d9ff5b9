package com.baidu.ugc.publish.upload;

import android.graphics.BitmapFactory;

import com.baidu.ugc.log.PageInfo;

import java.io.File;

/**
 * An image to upload; imgInfo holds its size (read from the file before the upload) and, once
 * uploaded, the caller sets its url.
 */
public class UploadImageTask extends UploadFileTask {

    public HttpRequestPublishModule.ImageData imgInfo = new HttpRequestPublishModule.ImageData();

    public UploadImageTask(PageInfo pageInfo, String filePath) {
        super(pageInfo, filePath);
    }

    @Override
    public boolean handleCompress() {
        if (mFilePath == null || !new File(mFilePath).isFile()) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mFilePath, options);
        imgInfo.width = Math.max(options.outWidth, 0);
        imgInfo.height = Math.max(options.outHeight, 0);
        imgInfo.format = 1;
        return true;
    }
}
