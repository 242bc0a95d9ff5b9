/*
 * Stores event batches in a local record store as AES-encrypted text and uploads them over HTTP
 * POST as deflated byte bodies. Each record's key is a hex digest of its timestamp string, so
 * buildRecordArray and loadRecords can decrypt it again with no extra state. A single-thread timer
 * calls run(), which takes the lock, queues an async log upload on a shared thread pool, flushes a
 * task queue, then sends cached records one at a time while each send succeeds. Log uploads go
 * with a fresh AES key that is RSA-encrypted into a header, while record uploads send a hex digest
 * of the body instead. getInstance must run first, since it creates the shared store, context and
 * executor that every other method uses.
 */
package com.baidu.qapm.agent.harvest;

import android.content.Context;
import android.os.Build;

import com.baidu.qapm.agent.AgentConstants;
import com.baidu.qapm.agent.QapmAgent;
import com.baidu.qapm.agent.app.AppIdProvider;
import com.baidu.qapm.agent.app.AppInfo;
import com.baidu.qapm.agent.storage.RecordStore;
import com.baidu.qapm.agent.storage.StoredRecord;
import com.baidu.qapm.agent.config.lifecycle.AppState;
import com.baidu.qapm.agent.util.AesCipher;
import com.baidu.qapm.agent.util.Logger;
import com.baidu.qapm.agent.util.RsaCipher;
import com.baidu.qapm.agent.util.StringUtils;
import com.baidu.qapm.agent.harvest.record.BaseInfoRecord;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataUploader implements Runnable
{

    /**
     * Shared by every instance and opened once by the first constructor; getRecordCache returns
     * null until getInstance has run.
     */
    private static RecordStore cache;

    /**
     * Holds the first context passed in; later getInstance calls never replace it.
     */
    private static Context mContext;

    /**
     * Created by the first getInstance call; later calls return it unchanged and ignore their
     * arguments.
     */
    private static DataUploader instance = null;
    /**
     * Pool sized to the processor count; it runs both the async log upload and DirectSendTask.
     */
    public static ExecutorService executor = null;
    /**
     * Target of postUserLog, whose requests also carry the Encrypt-Type header.
     */
    private static final String userLogUrl = AgentConstants.baseUrl + "/api/mobile/upload-user-log";
    /**
     * Target of postToUploadUrl; a reply to this URL can change the upload interval and collection
     * periods.
     */
    private final String uploadUrl = AgentConstants.baseUrl + "/api/mobile/upload-data";

    /**
     * harvest app key
     */
    private String appKey = "unknown";

    /**
     * For synchronization
     */
    private Lock lock = new ReentrantLock();

    /**
     * Timer used to schedule execution
     */
    private final ScheduledExecutorService timer = Executors
            .newSingleThreadScheduledExecutor(new NamedThreadFactory("HarvestTimer"));

    /**
     * Task scheduled to run
     */
    private ScheduledFuture scheduledTask = null;

    /**
     * Each static is set only while still null, so only appKey is taken from a later construction.
     */
    private DataUploader(Context context, String appKey)
    {
        if (mContext == null) {
            mContext = context;
        }
        if (cache == null) {
            cache = new RecordStore(context);
            cache.open();
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
        }
        this.appKey = appKey;
    }

    public static DataUploader getInstance(Context context, String appKey)
    {
        if (instance == null) {
            instance = new DataUploader(context, appKey);
        }
        return instance;
    }

    public static DataUploader peekInstance()
    {
        return instance;
    }



    public static RecordStore getRecordCache()
    {
        return cache;
    }

    /**
     * Makes up to three attempts and stops after the first success; for example, fail then succeed
     * gives two posts and true. A non-null enKey picks the encrypted log endpoint, null picks the
     * record endpoint. A null body fails all three attempts at once, since both post helpers
     * reject null.
     */
    private boolean sendWithRetries(byte[] out, String enKey)
    {
        if (out != null) {
            Logger.logDebug("压缩后一条数据的大小是：" + out.length + "");
        }
        boolean sendSuccess = false;
        int MAX_RETRIES_COUNT = 3;
        for (int i = 1; i <= MAX_RETRIES_COUNT; i++) {
            if (sendSuccess) {
                break;
            }
            if(enKey != null) {
                sendSuccess = postUserLog(out, enKey);
            }else {
                sendSuccess = postToUploadUrl(out);
            }
        }
        return sendSuccess;
    }


    /**
     * These static bridges let the anonymous Runnable and DirectSendTask reach the private methods
     * through DataUploader.this.
     */
    public static JSONArray getRecordArray(DataUploader uploader) {
        return uploader.buildRecordArray();
    }

    public static JSONObject buildPayload(DataUploader uploader, String logData) {
        return uploader.buildLogPayload(logData);
    }

    public static boolean sendPayload(DataUploader uploader, JSONObject payload) {
        return uploader.compressAndSend(payload);
    }

    public static boolean sendChunk(DataUploader uploader, byte[] out, String enKey) {
        return uploader.sendWithRetries(out, enKey);
    }

    /**
     * Reads every stored record and decrypts each with the hex digest of its timestamp string,
     * adding the result as a JSON string rather than a parsed array. A record that fails to
     * decrypt is skipped, and an empty store gives an empty array.
     */
    private JSONArray buildRecordArray() {
        JSONArray result = new JSONArray();

        List<StoredRecord> storedRecordList = cache.getAllRecords();
        if (storedRecordList.size() > 0) {
            for (int i = 0; i < storedRecordList.size(); i++) {
                StoredRecord record = storedRecordList.get(i);
                try {
                    String time = "" + record.getTimestamp();
                    String logKey = StringUtils.hexDigest(time);
                    String inJson = AesCipher.decryptBase64(record.getData(), logKey);
                    result.put(inJson);
                } catch (Exception exp) {
                    exp.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * On a JSONException the remaining puts are skipped, but the partly filled object is still
     * returned and sent.
     */
    private JSONObject buildLogPayload(String paras) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appKey", QapmAgent.getAgentConfiguration().getAppKey());
            jsonObject.put("appVN", AppInfo.getVersionName());
            jsonObject.put("cuid", AgentConstants.cuid);
            jsonObject.put("imei", AppIdProvider.getImei(mContext));
            jsonObject.put("model", Build.MODEL + " " + Build.BRAND);
            jsonObject.put("", Build.VERSION.RELEASE);
            jsonObject.put("log", paras);
            jsonObject.put("fileName", "");
            jsonObject.put("", "");
            jsonObject.put("customKey", "");
            jsonObject.put("type", "networkLog");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Deflates the JSON text, then encrypts it with an AES key derived from the current time and a
     * random UUID, so each call uses a new key. The key is RSA-encrypted so it can travel in a
     * header. Passing that encrypted key as enKey sends the body to postUserLog. Any failure
     * returns false before any network call.
     */
    private boolean compressAndSend(JSONObject jsonObject) {
        byte[] out;
        try {
            out = StringUtils.deflate(jsonObject.toString());
        } catch (Exception e) {
            Logger.logError("", e);
            return false;
        }
        long timestamp = System.currentTimeMillis();
        String time = "" + timestamp;
        String randomUUID = UUID.randomUUID().toString();
        String enKey = AesCipher.digestOf(time, randomUUID);
        byte[] outEncrypt;
        String inputEncrypt;
        try {
            outEncrypt = AesCipher.encrypt(out, enKey);
            inputEncrypt = RsaCipher.encryptRsaBase64(enKey);
        } catch (Exception e) {
            Logger.logError("", e);
            return false;
        }
        // Without an encrypted key the server could not read the body, so nothing is sent.
        if (inputEncrypt == null) {
            return false;
        }
        boolean postSuccess = sendWithRetries(outEncrypt, inputEncrypt);
        Logger.logDebug("" + postSuccess);
        return postSuccess;
    }

    /**
     * Builds an array whose first element is the base info and whose rest is at most one decoded
     * record. It returns true when there is nothing to send. After a successful post, records up
     * to that record's id are deleted. After a failed post, records older than one day are deleted
     * and false is returned, which ends the drain loop.
     */
    private boolean sendImmediately() {
        JSONArray payload = new JSONArray();
        BaseInfoRecord basicRecord = BaseInfoRecord.getInstance();
        payload.put(basicRecord.toJsonArray());
        // Gives 0 when the query returns nothing, which is the nothing-to-send case below.
        long maxID = loadRecords(payload, 1);

        // nothing to send
        if (maxID <= 0) {
            return true;
        }

        Logger.logDebug("send data in backend thread!!!!");
        String rawData = payload.toString();
        // If deflate throws, out stays null, so all three attempts fail and the old-data deletion
        // still runs.
        byte[] out = null;
        try {
            out = StringUtils.deflate(rawData);
        } catch (Exception e) {
            Logger.logError("Immediate Send Data Error!!", e);
        }
        // clear data if post fails
        boolean postSuccess = sendWithRetries(out, null);
        if (postSuccess) {
            cache.deleteUpTo(maxID);
            return true;
        } else {
            Logger.logWarn("Failed to send data. Deleting old data!!!");
            // 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in int arithmetic before widening to
            // long.
            long DAY_MILLIS = 1000 * 60 * 60 * 24;
            cache.deleteBefore(System.currentTimeMillis() - DAY_MILLIS, 0);
        }
        return false;
    }

    /**
     * send logs asynchronously on the executor
     */
    public void uploadLogsAsync() {
        try {
            // Runs on the executor: it flushes the other queue, counts records with
            // countRecords(1), and only then builds a payload from every decrypted record. Only a
            // successful send leads to removeFirst(1).
            Runnable r = new Runnable()
            {
                @Override
                public void run()
                {
                    AppLifeTracker.getInstance().getOtherQueue().flush();
                    int count = DataUploader.getRecordCache().countRecords(1);
                    Logger.logWarn("count = "+count);
                    if (count > 0) {

                        JSONObject jsonObject = buildPayload(DataUploader.this, getRecordArray(DataUploader.this).toString());

                        boolean isSend = sendPayload(DataUploader.this, jsonObject);
                        if(isSend) {
                            DataUploader.getRecordCache().removeFirst(1);
                        }else {
                            Logger.logWarn("");
                        }
                    } else {
                        Logger.logWarn("");
                    }

                }
            };
            // execute returns at once, so this catch sees only submission failures; exceptions
            // inside run stay on the pool thread.
            executor.execute(r);
        } catch (Exception e) {
            Logger.logError("uploadLog error!!!", e);
        }
    }

    /**
     * Starts the harvest timer at the upload interval. The first harvest is
     * delayed by one interval when fromNow is set, otherwise it runs immediately.
     */
    public void startTimer(boolean fromNow)
    {
        // Refuses to start while the app is in the background or a task is already scheduled. With
        // uploadInterval 60 and fromNow true, the first run is at 60 s and then every 60 s; with
        // false, it runs at 0 s. The period is read only here, so a new interval from the server
        // applies only after the timer is cancelled and started again.
        if (AppState.isInBackground()) {
            Logger.logWarn("HarvestTimer: Attempting to start while app is in background");
            return;
        }

        // do not begin the timer if it is already running
        if (isRunning()) {
            Logger.logWarn("HarvestTimer: Attempting to start while already running");
            return;
        }

        // schedule harvest at the requested interval
        long delay =  fromNow ? AgentConstants.uploadInterval : 0;
        long period = AgentConstants.uploadInterval;
        scheduledTask = timer.scheduleAtFixedRate(this, delay, period, TimeUnit.SECONDS);
    }

    /**
     * Returns true if DataUploader is actively harvesting
     * 
     * @return true if running
     */
    public boolean isRunning()
    {
        // Only cancelPendingTasks clears the future, so a running timer keeps this true.
        return scheduledTask != null;
    }

    /**
     * Cancel any outstanding tasks and invalidate
     */
    public void cancelPendingTasks()
    {
        // run holds the same lock, so cancelling waits until any harvest in progress has finished
        // before it clears the future.
        try {
            lock.lock();
            if (scheduledTask != null) {
                scheduledTask.cancel(true);
                scheduledTask = null;
            }
        } catch (Exception e) {
            Logger.logError("cancelPendingTasks Error!!", e);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Queries up to maxRecords records with queryRecords(maxRecords, 0) and returns the highest id
     * seen. A record whose text is not a JSON array is left out of the payload, but its id still
     * counts, so a later successful send deletes it too. Only JSONException is caught here; other
     * decrypt failures reach the caller.
     */
    private long loadRecords(JSONArray payload, int maxRecords)
    {
        long maxID = 0;
        List<StoredRecord> storedRecordList = cache.queryRecords(maxRecords, 0);
        if (storedRecordList.size() > 0) {
            for (int i = 0; i < storedRecordList.size(); i++) {
                StoredRecord record = storedRecordList.get(i);
                if (record.getId() > maxID) {
                    maxID = record.getId();
                }

                try {
                    String time = "" + record.getTimestamp();
                    String logKey = StringUtils.hexDigest(time);
                    String inJson = AesCipher.decryptBase64(record.getData(), logKey);
                    payload.put(new JSONArray(inJson));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
        return maxID;
    }

    /**
     * Sends cached records to the remote server while records remain and each send succeeds.
     */
    public void drainPendingRecords()
    {
        try {
            // send data in  backend thread; requires 1 MB of available memory
            boolean AvailableMemorySufficient = AppLifeTracker.getAvailableAppMemory(mContext) >= 1048576L;
            if (AvailableMemorySufficient) {
                boolean hasRemainingRecords = true;
                // Inside the branch recordsRemaining is already above 0, so the loop continues
                // exactly while records exist and each send succeeds. For example, three records
                // and three successes give three sends, and the fourth count of 0 ends the loop.
                while (hasRemainingRecords) {
                    int recordsRemaining = cache.countRecords(0);
                    if ((recordsRemaining > 0) && sendImmediately()) {
                        hasRemainingRecords = recordsRemaining >= 1;
                    } else {
                        hasRemainingRecords = false;
                    }
                }
            } else {
                Logger.logWarn("There is not enough available memory.");
            }

        } catch (Exception e) {
            Logger.logError("Send Data Error!!", e);
        }
    }

    /**
     * Called each time the timer fires; runs the backend upload under the lock.
     */
    @Override
    public void run()
    {
        // Exceptions are swallowed because an uncaught exception in a scheduleAtFixedRate task
        // cancels all later runs.
        try {
            lock.lock();
            runBackendUpload();
        } catch (Exception e) {
        } finally {
            lock.unlock();
        }
    }

    /**
     * The log upload is only queued on the executor and may run at the same time as the flush and
     * drain that follow on the timer thread.
     */
    private void runBackendUpload()
    {
        try {
            Logger.logDebug("后台数据传输线程...");
            uploadLogsAsync();
            AppLifeTracker.getInstance().getTaskQueue().flush();
            drainPendingRecords();
        } catch (Exception e) {
            Logger.logError("Regular Backend Upload Thread Error!!", e);
        }
    }

    /**
     * Cancels only when a task is scheduled.
     */
    public void stop()
    {
        if (isRunning()) {
            cancelPendingTasks();
        }
        Logger.logWarn("");
    }

    /**
     * Sends the encrypted key in the Encrypt-Data header and sets Encrypt-Type because isUserLog
     * is true. Success means the reply parses as JSON with an integer code of 0; a non-200 status,
     * an I/O error or a missing code all give false.
     */
    private boolean postUserLog(byte[] data, String enKey) {
        if (data == null) {
            Logger.logErrorTagged("data is null !!!!");
            return false;
        }

        HttpURLConnection connection = openConnection(data.length, enKey, userLogUrl, true);
        Logger.logDebug("Log Header is " + connection.getRequestProperties().toString());
        if (connection == null) {
            return false;
        }
        String response = postAndReadResponse(connection, data);
        if (response == null) {
            return false;
        }
        Logger.logDebug("Log Response is " + response);
        try {
            JSONObject jsonObject = new JSONObject(response);
            if(jsonObject.has("code")) {
                int code = jsonObject.getInt("code");
                return code == 0;
            }
        } catch (Exception e) {
            Logger.logError("Paras Json Error!", e);
        }
        return false;
    }

    /**
     * The Encrypt-Data header carries a hex digest of the body. On HTTP 200 the reply is read as
     * JSON, and code 0 means success. A nested config array can also update the collection periods
     * and the upload interval.
     */
    private boolean postToUploadUrl(byte[] data) {
        if (data == null) {
            Logger.logErrorTagged("data is null !!!!");
            return false;
        }
        String endHex = StringUtils.hexDigestBytes(data);
        HttpURLConnection connection = openConnection(data.length, endHex,
                uploadUrl,false);

        if (connection == null) {
            return false;
        }

        try {
            OutputStream out = connection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.write(data);
            dos.flush();
            dos.close();
            out.close();

            StringBuilder result = new StringBuilder();
            // Any status other than 200 is a failure, and the body is not read.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader ir = new InputStreamReader(connection.getInputStream());
                BufferedReader bugIn = new BufferedReader(ir);

                String line;
                while ((line = bugIn.readLine()) != null) {
                    result.append(line).append("\n");
                }

                ir.close();
                bugIn.close();
                connection.disconnect();
                Logger.logDebug("responseResult:" + result.toString());

                JSONObject jsonObject = new JSONObject(result.toString());
                if(jsonObject.has("code")) {
                    // The cast needs an integer code; any other type throws, is caught below, and
                    // the result is false.
                    int code = (Integer)jsonObject.get("code");
                    if(code == 0) {
                        Logger.logDebug("response-code = 0; return ture!!");
                        if(jsonObject.has("")) {

                            JSONObject authJsonObject = (JSONObject)jsonObject.get("");
                            if(authJsonObject.has("config")) {
                                JSONArray config = (JSONArray)authJsonObject.get("config");
                                // Indices are fixed: 0 interval, 1 web, 2 net, 3 behavior. An
                                // array shorter than four throws, so the result is false even
                                // though code was 0 and nothing is applied.
                                int interval = (Integer)config.get(0);
                                int web = (Integer)config.get(1);
                                int net = (Integer)config.get(2);
                                int behavior = (Integer)config.get(3);
                                Logger.logDebug("interval = " + interval + "; web = " + web + "; net = " + net + "; behavior = " + behavior);
                                QapmAgent.getAgentConfiguration().setBehaviorPeriod(behavior);
                                QapmAgent.getAgentConfiguration().setNetPeriod(net);
                                QapmAgent.getAgentConfiguration().setWebPeriod(web);
                                // Read as seconds by startTimer, which schedules with
                                // TimeUnit.SECONDS.
                                AgentConstants.uploadInterval = interval;
                            }
                        }

                        return true;
                    }
                    else {
                        Logger.logDebug("response-code != 0; return false!!");
                        return false;
                    }
                }
                else{
                    Logger.logDebug("code does not exist! return false!!");
                    return false;
                }
            }
            else {
                connection.disconnect();
                Logger.logDebug("getResponseCode != HttpURLConnection.HTTP_OK; return false!!");
                return false;
            }
        }catch (Exception e){
            e.printStackTrace();
            Logger.logError("decode response error!!", e);
            connection.disconnect();
            return false;
        }
    }

    /**
     * Sets up a POST with input and output, no caches and an 8000 ms connect timeout. endHex goes
     * in Encrypt-Data, length in Content-Length and the app key in User-Agent. An exception is
     * only printed, so null comes back only if it happened before the connection object existed.
     */
    private HttpURLConnection openConnection(long length, String endHex, String uploadUrl, boolean isUserLog)  {
        HttpURLConnection connection = null;
        try {

            Logger.logInfo(uploadUrl + "");
            URL url = new URL(uploadUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setConnectTimeout(8000);
            connection.setRequestProperty("Content-Encoding", "gzip");
            connection.setRequestProperty("Encrypt-Data", endHex);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            connection.setRequestProperty("Content-Length", length + "");
            connection.setRequestProperty("User-Agent", QapmAgent.getAgentConfiguration().getAppKey());
            if(isUserLog) {
                connection.setRequestProperty("Encrypt-Type", 2 + "");
            }
            connection.setRequestProperty("", "");
        } catch (Exception serverHash) {
            serverHash.printStackTrace();
        }
        return connection;
    }

    /**
     * Writes the whole body, and on HTTP 200 joins the response lines with newline separators.
     * Every other path disconnects and returns null.
     */
    private String postAndReadResponse(HttpURLConnection connection, byte[] input) {
        try {
            OutputStream out = connection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            dos.write(input);
            dos.flush();
            dos.close();
            out.close();

            StringBuilder result = new StringBuilder();
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStreamReader ir = new InputStreamReader(connection.getInputStream());
                BufferedReader bugIn = new BufferedReader(ir);

                String line;
                while ((line = bugIn.readLine()) != null) {
                    result.append(line).append("\n");
                }

                ir.close();
                bugIn.close();
                connection.disconnect();
                return result.toString();
            }
            else {
                Logger.logDebug("Failed! ResponseCode == " + connection.getResponseCode());
            }
        } catch (Exception e) {
            Logger.logError("GetResponse Error!", e);
        }
        connection.disconnect();
        return null;
    }

    /**
     * Used when internal storage is low: it wraps the base info and the raw event array in one
     * outer array, deflates it, and sends it to the record endpoint. Nothing is stored, and the
     * send result is ignored, so a batch whose three attempts fail is lost.
     */
    public class DirectSendTask implements Runnable {

        private JSONArray payload;

        public DirectSendTask(JSONArray payload) {
            this.payload = payload;
        }

        @Override
        public void run() {
            JSONArray baseInfo = new JSONArray();
            baseInfo.put(BaseInfoRecord.getInstance().toJsonArray());
            baseInfo.put(this.payload);
            Logger.logDebug("send data directly!!!!" + baseInfo.toString());
            byte[] out = null;
            try {
                out = StringUtils.deflate(baseInfo.toString());
            } catch (Exception e) {
                Logger.logError("DirectThread Compress Error!", e);
                e.printStackTrace();
            }
            try {
                sendChunk(DataUploader.this, out, null);
            } catch (Exception e) {
                Logger.logError("DirectThread Send Error!!", e);
                e.printStackTrace();
            }
        }
    }


    /**
     * Storing needs at least 5 MB (5,242,880 bytes) of internal storage and 1 MB of app memory.
     * With enough storage but too little memory, the batch is dropped with a warning. If the store
     * is null because getInstance has not run, nothing happens.
     */
    public void storeRecords(JSONArray rowEvents, long timeStamp, int dataType) {
        if (cache != null) {
            try {
                boolean collectSuccess = false;
                // storing requires 5 MB of internal storage and 1 MB of available memory
                boolean hasEnoughStorage = AppLifeTracker.getAvailableInternalMemorySize() >= 5242880L;
                if (hasEnoughStorage) {
                    boolean hasEnoughMemory = AppLifeTracker.getAvailableAppMemory(mContext) >= 1048576L;
                    if (hasEnoughMemory) {
                        // The key comes from timeStamp in the same way the readers derive it from
                        // the stored timestamp, so the two must match for decryption to work.
                        String time = "" + timeStamp;
                        String logKey = StringUtils.hexDigest(time);
                        String inJson = AesCipher.encryptBase64(rowEvents.toString(), logKey);
                        cache.insert(inJson, timeStamp, dataType);
                        Logger.logDebug("Data is collected successfully.");
                        collectSuccess = true;
                    }
                } else {
                    // With low storage, only type 0 batches are sent directly; every other type is
                    // dropped.
                    if (dataType != 0) {
                        return;
                    }
                    boolean hasEnoughMemory = AppLifeTracker.getAvailableAppMemory(mContext) >= 1048576L;
                    //send data immediately
                    if (hasEnoughMemory) {
                        Logger.logWarn("There is not enough available internal storage, but memory is enough.");
                        Logger.logInfo("Send data immediately.");
                        DirectSendTask directSendTask = new DirectSendTask(rowEvents);
                        executor.execute(directSendTask);
                        return;
                    }
                }
                if (!collectSuccess) {
                    Logger.logWarn("");
                }
            } catch (Exception e) {
                Logger.logError("Insert Database Error!!", e);
            }
        }
    }


}
