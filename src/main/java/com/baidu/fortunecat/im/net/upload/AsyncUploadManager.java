/*
 * Starts the upload of an image or audio chat message's local file so the message can be sent once
 * a remote URL exists. Images are compressed on an AsyncTask and handed one at a time to
 * BIMManager.genBosObjectUrl. Audio goes to BIMManager.audioTrans. Both paths pass an
 * UploadToBosObject, which moves the message onward and calls the shared completion listener to
 * reopen the gate that serializes image requests.
 */
package com.baidu.fortunecat.im.net.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.R;
import com.baidu.fortunecat.im.common.ChatInfo;
import com.baidu.fortunecat.im.ui.material.app.ToastDialog;
import com.baidu.fortunecat.im.util.audio.AudioRecords;
import com.baidu.fortunecat.im.util.image.ImageCompressUtil;
import com.baidu.fortunecat.im.util.image.ImagePathManager;

import java.io.File;

public class AsyncUploadManager {
    private static final String TAG = AsyncUploadManager.class.getSimpleName();

    private static AsyncUploadManager mInstance;

    private Context mContext;
    /**
     * Gate for image work: false while a compression and URL request is in flight, and true once
     * that request has answered or failed. It is volatile so the waiting background threads see
     * the change.
     */
    private volatile boolean mUploadComplete = true;

    /**
     * Handed to every UploadToBosObject, which calls it to reopen the gate when the URL request
     * answers; that happens before the file PUT itself finishes.
     */
    private IUploadComplete mUploadCompleteListener = new IUploadComplete() {
        @Override
        public void onUploadComplete(){
            mUploadComplete = true;
        }
    };
    private String mContentType;

    /**
     * Double-checked creation: the first caller's context is kept, and later contexts are ignored
     * until releaseInstance clears the instance.
     */
    public static AsyncUploadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (AsyncUploadManager.class) {
                if (mInstance == null) {
                    mInstance = new AsyncUploadManager(context);
                }
            }
        }
        return mInstance;
    }

    public static void releaseInstance() {
        mInstance = null;
    }

    public AsyncUploadManager(Context context) {
        mContext = context;
    }

    /**
     * 接收上传文件的相关通知。在成功上传后回调获取url,然后发送到服务器
     * @param msg
     * @param key
     */
    public void execute(final ChatMsg msg, final String key) {
        int msgType = msg.getMsgType();
        final String filePath = msg.getLocalUrl();
        File file =  new File(filePath);
        // A missing local file only shows a toast, and no failure callback reaches the chat layer.
        if(file.exists()) {
            // Type 1 is treated as an ImageMsg and type 2 as audio; any other type with an
            // existing file does nothing.
            if (msgType == 1) {
                new AsyncTask<Integer, Integer, Integer>() {
                    public Integer doInBackground(Integer... vals) {
                        // Polls every 10 ms until the previous image's URL request has answered,
                        // so images are compressed and registered one after another.
                        while(!mUploadComplete) { //请求未完成,等待
                            try {
                                Thread.sleep(10L);
                            } catch (InterruptedException e) {
                                LogUtils.e(TAG,"" + e.getMessage());
                            }
                        }
                        mUploadComplete = false;
                        try {
                            long startTime = System.currentTimeMillis();
                            final Bitmap bitmap = ImageCompressUtil.getBitmapFromPath(mContext, filePath, 960.0F);
                            final File outputFile = ImagePathManager.genCompressFilePath();
                            ImageCompressUtil.bitmap2FileNeedCallback(bitmap, outputFile, key, (ImageMsg) msg);
                            long endTime = System.currentTimeMillis();
                            LogUtils.d(TAG,"Compress time " + (endTime - startTime) + " path:" + outputFile.getAbsolutePath());
                            mContentType = "image/jpeg";
                            final UploadToBosObject listener = new UploadToBosObject(mContext, key, msg,
                                    outputFile.getAbsolutePath(), mContentType, mUploadCompleteListener);
                            String format = "";
                            try {
                                // Takes the text after the last dot as the format, e.g.
                                // "/sd/pic.png" gives "png"; with no dot the offset is 0 and the
                                // whole path is used.
                                int offset = filePath.lastIndexOf(".") + 1;
                                if (offset <= filePath.length()) {
                                    format = filePath.substring(offset);
                                }
                            } catch (Exception exception) {
                                LogUtils.e(TAG, exception.getMessage());
                            }

                            // Width and height come from the scaled bitmap, not the original file.
                            // The reply lands in UploadToBosObject, which starts the PUT and
                            // reopens the gate.
                            BIMManager.genBosObjectUrl(mContext,outputFile.getAbsolutePath(),mContentType,
                                    format,4, bitmap.getWidth(), bitmap.getHeight(),
                                    listener);

                        } catch (Exception e) {
                            LogUtils.e(TAG,"Compress :"
                                            + e.getMessage());
                            // Without this reset, a failed compression would leave the gate closed
                            // and every later image task would keep polling.
                            mUploadComplete = true;
                        }

                        return null;
                    }
                }.execute(0, 0, 0);

            } else if (msgType == 2) {
                mContentType = "audio/amr";
                int category = ChatInfo.mChatCategory == ChatInfo.ChatCategory.DUZHAN ? 1 : 0;
                UploadToBosObject  listener = new UploadToBosObject(mContext, key, msg,
                        filePath, mContentType, mUploadCompleteListener);
                // Audio does not wait on the gate; audioTrans reports to
                // UploadToBosObject.onResult, which rewrites the file and then requests the upload
                // URL itself.
                BIMManager.audioTrans(mContext, filePath, mContentType,
                        AudioRecords.AUDIO_FORMAT.getFormatDesc(), category, listener);
            }
        }else{
            String errorMsg = mContext.getString(R.string.bd_im_can_not_pick_this_file);
            ToastDialog.getInstance().showToast(mContext,errorMsg);
        }
    }

    public interface IUploadComplete {
        void onUploadComplete();
    }
}
