/*
 * Moves one chat message from local file to sent message through a chain of IM SDK callbacks. For
 * audio, onResult writes the transcoded file and requests an upload URL. onGenBosObjectUrlListener
 * stores the returned URLs on the message, starts an AsyncUploadTask PUT and reopens
 * AsyncUploadManager's gate. Progress updates the image message, onFinished sends the message, and
 * onSendMessageResult hands the outcome to ChatManager; failures go to ChatManager.onSendMsgFailed
 * with the message and its key.
 */
package com.baidu.fortunecat.im.net.upload;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.IGenBosObjectUrlListener;
import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.AudioMsg;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.ImageMsg;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.fortunecat.im.manager.ChatManager;
import com.baidu.fortunecat.im.ui.fragment.observer.ISendMsgListener;
import com.baidu.fortunecat.im.ui.fragment.observer.SendMsgManager;
import com.baidu.fortunecat.im.util.Base64Util;
import com.baidu.fortunecat.im.util.audio.AudioRecords;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class UploadToBosObject implements IGenBosObjectUrlListener,
        IUploadTransferListener, BIMValueCallBack<String>, ISendMessageListener {
    private static final String TAG = UploadToBosObject.class.getSimpleName();

    private Context mContext;
    private ChatMsg mChatMsg;
    /**
     * Key under which SendMsgManager holds the UI listener and ChatManager tracks this send.
     */
    private String mKey = "";
    private ISendMsgListener mMsgListener;
    private String mFilePath;
    private String mContentType;
    private AsyncUploadManager.IUploadComplete mUploadComplete;

    public static final int FORMAT_MP3 = 0;
    public static final int FORMAT_AMR = AudioRecords.FormatFactory.MP3.getFormatCode();
    public static final int FORMAT_AAC = 2;
    public static final int FORMAT_MP4 = 0;

    /**
     * Keys read from the map returned by the URL request.
     */
    public static final String GET_URL = "get_url";
    public static final String PUT_URL = "put_url";
    public static final String THUMB_URL = "thumb_url";

    public UploadToBosObject(Context context, String key, ChatMsg chatMsg,
                             String filePath, String contentType, AsyncUploadManager.IUploadComplete completeListener) {
        mKey = key;
        mChatMsg = chatMsg;
        mContext = context;
        mFilePath = filePath;
        mContentType = contentType;
        mUploadComplete = completeListener;
    }

    private void sendFailedCallback(){
        ChatManager.getInstance(mContext).onSendMsgFailed(mChatMsg, mKey);
    }

    @Override
    public void onFailed(int error, String filePath) {
        ChatManager.getInstance(mContext).onSendMsgFailed(mChatMsg, mKey);
    }

    /**
     * The message is sent only after the PUT has succeeded. The local file is deleted only for
     * images, where AsyncUploadManager passes a compressed copy; an audio recording is kept.
     */
    @Override
    public void onFinished(String filePath) {
        if (mChatMsg != null) {
            ChatMsgManager.sendMessage(mContext, mChatMsg, this);
        }
        File toDeleteFile = new File(filePath);
        if(toDeleteFile.isFile() && mChatMsg instanceof ImageMsg) {
            toDeleteFile.delete();
        }
    }

    @Override
    public void onGenBosObjectUrlListener(int error, String bosBucket, String authorization,
                                          String xBceDate, Map<String, String> map) {
        // Drops the bucket name and forwards to the four-argument overload.
        onGenBosObjectUrlListener(error, authorization, xBceDate, map);
    }

    /**
     * Only image messages track progress. The UI listener is looked up by key on each call, so a
     * listener registered later is still reached.
     */
    @Override
    public void onProgress(String filePath, int progress) {
        if (mChatMsg instanceof ImageMsg) {
            ((ImageMsg) mChatMsg).setProgress(progress);
            mMsgListener = SendMsgManager.getInstance().getListener(mKey);
            if (mMsgListener != null) {
                mMsgListener.onSendUpdateMsg(mChatMsg);
            }
        }
    }

    @Override
    public void onSendMessageResult(int responseCode, ChatMsg msg) {
        ChatManager.getInstance(mContext).onSendMsgResult(responseCode, msg, mKey);
    }

    /**
     * Type 1 gets the GET URL as both remote URL and content, plus the thumbnail URL; type 2
     * stores the GET URL with its duration. The PUT then uploads mFilePath with the signed
     * headers.
     */
    public void onGenBosObjectUrlListener(int error, String authorization, String xBceDate, Map<String, String> map) {
        if (error == 0) {
            String getUrl = map.get(GET_URL);
            String putUrl = map.get(PUT_URL);
            String thumbUrl = map.get(THUMB_URL);

            LogUtils.i(TAG,"get_url:" + getUrl);
            LogUtils.i(TAG,"put_url:" + putUrl);
            LogUtils.i(TAG,"thumb_url:" + thumbUrl);
            LogUtils.i(TAG,"xBceData:" + xBceDate);

            if (mChatMsg.getMsgType() == 1) {
                ((ImageMsg) mChatMsg).setRemoteUrl(getUrl);
                ((ImageMsg) mChatMsg).setThumbUrl(thumbUrl);
                ((ImageMsg) mChatMsg).setContent(getUrl);
            } else if (mChatMsg.getMsgType() == 2) {
                ((AudioMsg) mChatMsg).setContent(getUrl, FORMAT_AMR, ((AudioMsg) mChatMsg).getDuration());
                ((AudioMsg) mChatMsg).setRemoteUrl(getUrl);
            }

            new AsyncUploadTask(mContext, putUrl, mFilePath, mContentType,
                    authorization, xBceDate, this).execute();
        } else {
            sendFailedCallback();
        }
        // Runs on success and on failure, right after the PUT task is queued, so the next image
        // may start compressing while this upload is still running.
        if (mUploadComplete != null) {
            mUploadComplete.onUploadComplete();
        }
    }

    @Override
    public void onResult(int responseCode, String responseMessage,
                         String base64File) {
        FileOutputStream fileOut = null;
        try {
            // A zero code with a non-empty Base64 body is the only transcoding result accepted;
            // anything else fails the send.
            if (responseCode == 0 && !TextUtils.isEmpty(base64File)) {
                LogUtils.d(TAG, "audio trans success, base64File length = " + base64File.length());

                try {
                    byte[] fileContent = Base64Util.decode(base64File);
                    File file = new File(mFilePath);
                    // The decoded bytes overwrite the existing recording in place; if the file is
                    // gone, the send fails instead of a new file being created.
                    if (!file.exists()) {
                        sendFailedCallback();
                        return;
                    } else {
                        fileOut = new FileOutputStream(file);
                        fileOut.write(fileContent);
                        fileOut.flush();
                    }
                } catch (Exception e) {
                    sendFailedCallback();
                    LogUtils.e(TAG, e.getMessage());
                    return;
                }
            } else {
                sendFailedCallback();
                return;
            }
        } finally {
            // Closes the stream on every path, including the early returns above.
            if (fileOut != null) {
                try {
                    fileOut.close();
                } catch (Exception e) {
                    LogUtils.e(TAG,e.getMessage());
                }
            }
        }

        // Reached only after the file has been written; the reply comes back to this object's
        // onGenBosObjectUrlListener.
        BIMManager.genBosObjectUrl(mContext, mFilePath, mContentType,
                AudioRecords.FormatFactory.MP3.getFormatDesc(),
                4, 0, 0, this);
    }

}
