/*
 * Uploads recorded statistics in the background, one directory path at a time. postData queues a
 * directory path on mTaskQueue and starts a TransferThread, or wakes the one already running. That
 * thread drains the queue and calls transmitData for each path. transmitData picks the cache files
 * that mRecordFileFilter accepts and takes the client id from each file name. It packs each file
 * through getRecordData and posts it with the shared AuncelDataTransmitter. Files are deleted on
 * success or data error, and the time of the last successful upload is saved. When the queue stays
 * empty for ALIVE_TIME, the thread clears mTransferThread and exits.
 */
package com.baidu.abtest.transmite;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.abtest.StatisticOptions;
import com.baidu.abtest.common.CommUtils;
import com.baidu.abtest.common.FileUtils;
import com.baidu.abtest.common.GzipUtil;
import com.baidu.abtest.common.LogUtils;
import com.baidu.abtest.config.ExperimentConfigSaver;
import com.baidu.abtest.statistic.BackUpFileFilter;
import com.baidu.abtest.statistic.FileFilter;
import com.baidu.abtest.transmite.response.AuncelStatisticResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发送发送类。记录发送情况和开启后台发送线程。
 * 加入队列数据，由后台线程异步发送
 * postData -> mTaskQueue ->
 * 异步TransferThread开启的线程 -> getFilePaths
 *
 */
public class AuncelDataPoster {
    private static final String TAG = "AncelDataPoster";

    /**
     * Monitor that guards every read and write of mTransferThread, so postData's start-or-notify
     * decision and the thread's exit check cannot interleave.
     */
    private final Byte[] lock = new Byte[0];
    private FileFilter mRecordFileFilter;
    private Context mContext;
    /**
     * Monitor the idle worker waits on for up to ALIVE_TIME; postData notifies it when a thread
     * already exists.
     */
    private final Object mTaskEmpty = new Object();
    private AuncelDataTransmitter mAuncelDataTransmitter;
    private ExperimentConfigSaver mConfigSaver;

    //记录数据保存是否需要添加于标识符
    private static final int NO_CLIENT_ID_INDEX = -1;
    /**
     * JSON keys of the upload envelope built in getRecordData.
     */
    private static final String DATA_VERSION = "v";
    private static final String APP_VERSION = "app_version";
    private static final String CLIENT_ID = "cid";
    private static final String LOGS = "logs";
    private static final int CURRENT_VERSION = 1;
    /**
     * Written over the first two bytes of the gzip output in getRecordData, replacing the standard
     * gzip signature bytes.
     */
    public static final byte GZIP_HEAD_1 = (byte) 0x75;
    public static final byte GZIP_HEAD_2 = (byte) 0x7b;
    private static final boolean DEBUG_RECORD = false;
    /**
     * Concurrent because postData offers from the caller's thread while the worker polls from its
     * own.
     */
    private ConcurrentLinkedQueue<String> mTaskQueue;
    /**
     * Idle time in milliseconds, 10 s, that the worker waits for new work before it exits.
     */
    private static final int ALIVE_TIME = 10 * 1000;

    /**
     * Null whenever no worker is running; set and cleared only while holding lock.
     */
    private TransferThread mTransferThread;

    public AuncelDataPoster(Context context, StatisticOptions options) {
        this(context, options, new BackUpFileFilter());
    }

    /**
     * mConfigSaver starts null, so until setConfigSaver is called no app_version is sent and no
     * upload time is saved.
     */
    public AuncelDataPoster(Context context, StatisticOptions options, FileFilter recordFileFilter) {
        this.mContext = context;
        this.mRecordFileFilter = recordFileFilter;
        mAuncelDataTransmitter = new AuncelDataTransmitter(options);
        mTaskQueue = new ConcurrentLinkedQueue<String>();
    }

    /**
     * 对需要上传的数据内容进一步修改
     */
    private String getRecordData(String recordDataArray, String clientId, String fileName) {
        // Returns null for empty input or on a JSON or encoding error. Example: "[{...}]" with
        // client id "abc" becomes {"app_version":...,"v":1,"cid":"abc","logs":[{...}]} before
        // compression.
        if (!TextUtils.isEmpty(recordDataArray)) {
            try {
                JSONObject recordData = new JSONObject();
                // The file content must be a JSON array as text, otherwise a JSONException makes
                // the method return null.
                JSONArray recordArray = new JSONArray(recordDataArray);
                if (mConfigSaver != null) {
                    recordData.put(APP_VERSION, mConfigSaver.getAppVersion());
                }
                recordData.put(DATA_VERSION, CURRENT_VERSION);
                recordData.put(CLIENT_ID, clientId);
                recordData.put(LOGS, recordArray);
                String orignalDataString = recordData.toString();
                LogUtils.d(TAG, "orignal record string : " + orignalDataString);
                //转化为二进制数，压缩后修改gzip头部信息
                byte[] gzipData = GzipUtil.gZip(orignalDataString.getBytes("utf-8"));
                gzipData[0] = GZIP_HEAD_1;
                gzipData[1] = GZIP_HEAD_2;
                // Base64.DEFAULT wraps lines, so the string holds newlines; the transmitter
                // URL-encodes it as a form value.
                return Base64.encodeToString(gzipData, Base64.DEFAULT);
            } catch (JSONException e) {
                LogUtils.e(TAG, " parse recordData error " + e);
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, " parse recordData error " + e);
            }
        }
        return null;
    }

    /**
     * 读取日志文件并发送至服务器
     * @param recordDir 日志文件存放目录
     */
    private void transmitData(String recordDir) {
        // Only files accepted by mRecordFileFilter are uploaded; a missing or empty directory ends
        // the pass.
        List<String> filePaths = FileUtils.getFilePaths(recordDir, mRecordFileFilter);
        //如果没有缓存文件，则返回
        if (null == filePaths || filePaths.isEmpty()) {
            LogUtils.d(TAG, " get upload file paths null ");
            return;
        }
        // lastUploadTime keeps the time of the latest successful post, and it is saved once after
        // the loop rather than per file.
        boolean hasSended = false;
        long lastUploadTime = CommUtils.LAST_UPLOAD_TIME_DEFAULT;
        //获取record
        for (String filePath : filePaths) {
            String fileName = FileUtils.getFileName(filePath);
            if (!TextUtils.isEmpty(fileName)) {
                // The client id is the text before the first underscore, e.g. "abc_17" gives
                // "abc"; a file without an underscore is skipped and kept.
                final int nameIndex = fileName.indexOf("_");
                if (nameIndex != NO_CLIENT_ID_INDEX) {
                    String clientId = fileName.substring(0, nameIndex);
                    File recordFile = new File(filePath);
                    String recordData = FileUtils.readDataFromFile(recordFile, true);
                    String currentRecordData = getRecordData(recordData, clientId, fileName);
                    LogUtils.d(TAG, " upload file data now : " + filePath + " clientId: " + clientId);
                    if (!TextUtils.isEmpty(currentRecordData)) {
                        //ta服务器编码由服务端处理,获得响应response，根据response中的状态处理
                        mAuncelDataTransmitter.setTransmitData(currentRecordData);
                        AuncelStatisticResponse response = mAuncelDataTransmitter.send();
                        // A null response covers a stopped send, retries run out, or an unparsable
                        // body; the file then stays for a later pass.
                        if (response != null) {
                            // 如果正常返回,但是信息不正确，删除文件
                            boolean shoudDelete = false;
                            if (response.isSuccess()) {
                                shoudDelete = true;
                                //有正常发送的包进行标记，统一更新时间
                                hasSended = true;
                                lastUploadTime = System.currentTimeMillis();
                            } else if (response.isDataError()) {
                                shoudDelete = true;
                            }
                            if (shoudDelete) {
                                boolean isSucess = FileUtils.delete(filePath);
                                LogUtils.d(TAG, " delete file : " + filePath + " success: " + isSucess);
                            }
                        } else {
                            LogUtils.d(TAG, " error occure  response null ");
                        }
                    } else {
                        LogUtils.d(TAG, " get record data error, filePath: " + filePath);
                    }
                } else {
                    LogUtils.d(TAG, "can not find clientId ");
                }
            }
        }
        // The time is saved only when at least one file was accepted by the server.
        if (hasSended && mConfigSaver != null) {
            mConfigSaver.saveLastUploadTime(lastUploadTime);
        }
    }

    /**
     *  debug模式下，将数据写入调试目录下的固定文件中。
     *  为判断链条数据是否正常
     *  @param records 文件名
     *  @param recordDir 写入的数据
     */
    private void writeDebugData(String records, String recordDir) {
        // records is used as the file name inside the debug directory and recordDir as the content
        // written to it.
        File recordDirFile = CommUtils.getDebugRecordDir(mContext);
        FileUtils.ensureDirExist(recordDirFile);
        File recordFile = new File(recordDirFile, records);
        FileUtils.writeAllDataToFile(recordFile, recordDir, false);
    }

    /**
     * 发送定制数据资源
     *
     * @param dataDir 待发送文件所在目录
     */
    public void postData(String dataDir) {
        // The path is queued before taking lock. If the worker has just cleared mTransferThread, a
        // new thread is started here. Otherwise the worker's check under lock sees the queued path
        // and keeps running, so no path is left without a worker.
        mTaskQueue.offer(dataDir);
        synchronized (lock) {
            if (null == mTransferThread) {
                mTransferThread = new TransferThread();
                mTransferThread.start();
            } else {
                synchronized (mTaskEmpty) {
                    // If the worker is busy transmitting rather than waiting, this notify is lost,
                    // but the inner drain loop or the check after the wait still picks up the
                    // path.
                    mTaskEmpty.notify();
                }
            }
        }
    }

    public class TransferThread extends Thread {
        private boolean isAlive = true;

        @Override
        public void run() {
            LogUtils.d(TAG, " transfer thread start: " + isAlive);
            while (isAlive) {
                // Only this worker polls the queue, so an entry seen by peek is still there for
                // poll.
                while (mTaskQueue.peek() != null) {
                    String recordDir = mTaskQueue.poll();
                    if (!TextUtils.isEmpty(recordDir)) {
                        transmitData(recordDir);
                    } else {
                        LogUtils.d(TAG, "recordDir is Empty");
                    }
                }
                synchronized (mTaskEmpty) {
                    try {
                        // Both a notify and the timeout lead to the emptiness check below; a
                        // notify just ends the wait early.
                        mTaskEmpty.wait(ALIVE_TIME);
                    } catch (InterruptedException e) {
                        LogUtils.e(TAG, "TransferThread exception ", e);
                        // On interrupt the field is cleared so the next postData starts a fresh
                        // worker; queued paths stay in the queue until then.
                        synchronized (lock) {
                            mTransferThread = null;
                        }
                        mTaskEmpty.notify();
                        return;
                    }
                }
                synchronized (lock) {
                    // This check runs under lock, the same lock postData takes after offering, so
                    // the thread exits only when no path is waiting for it.
                    if (mTaskQueue.peek() == null) {
                        mTransferThread = null;
                        isAlive = false;
                    }
                }
                if (!isAlive) {
                    LogUtils.d(TAG, " task is emptey");
                } else {
                    LogUtils.d(TAG, " task is not empty, go on working");
                }
            }
        }
    }

    /**
     * Read on the worker thread by getRecordData and transmitData, so it should be set before
     * postData for the first upload to include app_version.
     */
    public void setConfigSaver(ExperimentConfigSaver configSaver) {
        this.mConfigSaver = configSaver;
    }
}
