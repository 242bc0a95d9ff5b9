/*
 * Pulls the agent's configuration from the server on its own thread and writes it into the shared
 * AgentConfiguration and AgentConstants. run builds a small JSON array request and posts it with
 * up to three attempts. On a zero response code it passes the positional retData array to
 * applyConfig. The response text is held in responseBody, which postOnce fills and run reads right
 * after a successful post. Failure paths turn the agent switch off, and most also store 0 under
 * qapm_switch in the qapm_info preferences.
 */
package com.baidu.qapm.agent.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.qapm.agent.AgentConstants;
import com.baidu.qapm.agent.QapmAgent;
import com.baidu.qapm.agent.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigFetcher extends Thread {

    /**
     * Replaced on each post attempt; holds the response lines joined with newlines and is only
     * meaningful after postOnce returned true.
     */
    private StringBuilder responseBody;

    private String appKey = "";

    private String clientId = "";

    private Context mContext;

    private SharedPreferences prefs;

    /**
     * Created in run before any request, and applyConfig writes through it, so applyConfig cannot
     * run before run has set it.
     */
    private SharedPreferences.Editor prefsEditor;

    private final String pullUrl = AgentConstants.serverUrl + "/api/mobile/pull-conf";

    public Boolean sampled = false;


    public RemoteConfigFetcher(String appKey, String clientId, Context mContext) {
        this.appKey = appKey;
        this.clientId = clientId;
        this.mContext = mContext;
    }

    /**
     * Reads retData by position: 0 interval, 1 web, 2 net, 3 behavior, 4 switch, 5 JSON, 6 bitmap,
     * 7 sqlite, 8 log period, 9 sampling, 10 hit, 11 strategy, 12 regular, 13 domain filter, and
     * 17 the ignore-key list. The (int) casts unbox Integer values, so a missing index or a value
     * of another type throws, and run answers that by turning the switch off.
     */
    private void applyConfig(JSONArray retData) throws JSONException {
        int dataIndex = 0;
        int interval = (int) retData.get(dataIndex);

        int webEnabled = (int) retData.get(++dataIndex);
        // 网络监控开关
        int netEnabled = (int) retData.get(++dataIndex);
        int behaviorEnabled = (int) retData.get(++dataIndex);
        int switchOn = (int) retData.get(++dataIndex);
        int jsonEnabled = (int) retData.get(++dataIndex);
        int transEnabled = (int) retData.get(++dataIndex);
        int sqlEnabled = (int) retData.get(++dataIndex);

        int logPeriod = (int) retData.get(++dataIndex);
        int sampling = (int) retData.get(++dataIndex);
        int hit = (int) retData.get(++dataIndex);
        int strategy = (int) retData.get(++dataIndex);

        String regular = (String) retData.get(++dataIndex);
        String domainFilter = (String) retData.get(++dataIndex);
        JSONArray ignoreKey = (JSONArray) retData.get(17);

        // Keys are added to the shared AgentConstants.ignoreKeys on top of whatever it already
        // holds.
        if (ignoreKey != null && ignoreKey.length() > 0) {
            for (int i = 0; i < ignoreKey.length(); i++) {
                AgentConstants.ignoreKeys.add((String) ignoreKey.get(i));
            }
        }

        Logger.logDebug("ignoreKey" + AgentConstants.ignoreKeys);

        Logger.logDebug(new StringBuilder()
                .append("interval = ").append(interval).append("; ")
                .append("web = ").append(webEnabled).append("; ")
                .append("net = ").append(netEnabled).append("; ")
                .append("behavior = ").append(behaviorEnabled).append("; ")
                .append("openQapm = ").append(switchOn).append("; ")
                .append("JSON = ").append(jsonEnabled).append("; ")
                .append("bitmap = ").append(transEnabled).append("; ")
                .append("sqlite = ").append(sqlEnabled).append("; ")
                .append("logPeriod= ").append(logPeriod).append("; ")
                .append("sampling = ").append(sampling).append("; ")
                .append("isHit = ").append(hit).append("; ")
                .append("strategy = ").append(strategy).append("; ")
                .append("regular = ").append(regular)
                .toString());

        Logger.logDebug(new StringBuilder()
                .append("domainToFilter = ").append(domainFilter)
                .toString());

        QapmAgent.getAgentConfiguration().setNetEnabled(netEnabled);
        QapmAgent.getAgentConfiguration().setLogPeriod(logPeriod);
        QapmAgent.getAgentConfiguration().setStrategy(strategy);

        QapmAgent.getAgentConfiguration().setHitEnabled(hit);
        QapmAgent.getAgentConfiguration().setRegular(regular);
        QapmAgent.getAgentConfiguration().setDomainFilter(domainFilter);
        // Sampling is drawn before the switch is computed because switchValue reads sampled.
        sampled = shouldSample(sampling);
        // The switch is off when the server switch is 0, or when the device is neither hit nor
        // sampled. For example, switchOn 1, hit 0 and sampled false give 0, while switchOn 1 and
        // hit 1 give 1 whatever the draw.
        int switchValue = (switchOn == 0
                || (hit != 1 && !sampled))
                ? 0
                : 1;
        QapmAgent.getAgentConfiguration().setSwitchOn(switchValue);
        prefsEditor.putInt("qapm_switch", switchValue);
        prefsEditor.apply();
        AgentConstants.interval = interval;
    }

    /**
     * POST with retry.
     */
    private boolean postWithRetry(byte[] data) {
        // Attempts run back to back with no delay and stop at the first success; with null data
        // all three attempts fail at once.
        final int MAX_RETRY_NUM = 3;
        boolean success = false;
        if (data != null) {
            Logger.logDebug("获取配置的数据的大小是：" + data.length + "B");
        }
        for (int i = 1; i <= MAX_RETRY_NUM && !success; i++) {
            success = postOnce(data);
        }
        return success;
    }

    /**
     * Posts once.
     */
    private boolean postOnce(byte[] data) {
        if (data == null) {
            Logger.logErrorTagged("data is null !!!!");
            return false;
        }

        // A null connection from openConnection2 counts as one failed attempt.
        HttpURLConnection urlConnection = openConnection2();
        if (urlConnection == null) {
            return false;
        }

        try {
            // 获得数据输出流
            OutputStream outputStream = urlConnection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(outputStream);
            dos.write(data);
            // 刷新此流，并强制写出所有缓冲的输出字节。
            dos.flush();
            dos.close();
            outputStream.close();

            responseBody = new StringBuilder();
            // Only a 200 reply counts as success; any other status disconnects and returns false
            // without reading, leaving responseBody empty.
            if (urlConnection.getResponseCode() == 200) {
                InputStreamReader in = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader buffer = new BufferedReader(in);
                String inputLine;
                while ((inputLine = buffer.readLine()) != null) {
                    responseBody.append(inputLine).append("\n");
                }
                Logger.logDebug("responseResult:" + responseBody.toString());
                in.close();
                buffer.close();
                urlConnection.disconnect();
            } else {
                urlConnection.disconnect();
                return false;
            }
            return true;
        } catch (Exception e1) {
            e1.printStackTrace();
            urlConnection.disconnect();
            return false;
        }
    }

    /**
     * res is uniform in 1..1000000 and the threshold is sampling times 100, so sampling is in
     * hundredths of a percent. For example, 5000 gives a threshold of 500000, about a 50% chance;
     * 10000 always passes; 0 or below never does.
     */
    private boolean shouldSample(int sampling) {
        Random rand = new Random();
        int res = rand.nextInt(1000000) + 1;
        Logger.logDebug("sampling:" + sampling + " res:" + res);
        return res <= sampling * 100;
    }

    /**
     * Builds a four-element JSON array in the order appKey, clientId, a fixed value, SDK version,
     * encoded with the platform default charset.
     */
    private byte[] buildRequestBody() {
        JSONArray result = new JSONArray();
        result.put(appKey);
        result.put(clientId);
        // fixed placeholder value
        result.put("111111111111111111");
        result.put(AgentConstants.sdkVersion);

        Logger.logDebug("请求配置的参数：" + result.toString());
        return result.toString().getBytes();
    }

    /**
     * Sets up a POST with a JSON content type and an 8000 ms connect timeout. Exceptions are
     * printed rather than thrown, and null comes back if the connection could not be opened.
     */
    private HttpURLConnection openConnection2() {
        HttpURLConnection urlConnection = null;
        try {
            Logger.logInfo("拉取配置的 url is : " + pullUrl);

            // create connection
            URL url = new URL(pullUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setConnectTimeout(8000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return urlConnection;
    }

    @Override
    public void run() {
        // The preferences are looked up lazily from the context, and the editor is created before
        // any request so applyConfig can write through it.
        if (prefs == null) {
            this.prefs = mContext.getSharedPreferences("qapm_info", Context.MODE_PRIVATE);
        }
        this.prefsEditor = prefs.edit();
        Logger.logDebug("拉取后台服务器配置...");

        try {
            byte[] data = buildRequestBody();
            if (postWithRetry(data)) {
                JSONObject jsonObject = new JSONObject(responseBody.toString());
                Logger.logDebug("responseResult:" + responseBody.toString());

                // A missing code stays -1 and is handled like a refusal; a code that is not an
                // Integer throws ClassCastException and lands in the catch.
                int code = -1;
                if (jsonObject.has("code")) {
                    code = (Integer) jsonObject.get("code");
                }
                // Code 0 without retData changes nothing, leaving the current configuration as it
                // was.
                if (code == 0) {
                    if (jsonObject.has("retData")) {
                        JSONArray retData = (JSONArray) jsonObject.get("retData");
                        Logger.logDebug("拉取配置成功!!");
                        applyConfig(retData);
                    }
                } else {
                    QapmAgent.getAgentConfiguration().setSwitchOn(0);
                    prefsEditor.putInt("qapm_switch", 0);
                    prefsEditor.apply();
                }
            } else {
                // When every attempt fails, only the in-memory switch is turned off and the stored
                // qapm_switch value is left as it was.
                Logger.logErrorTagged("拉取配置失败!! 创建网络请求失败！");
                QapmAgent.getAgentConfiguration().setSwitchOn(0);
            }
        } catch (Exception e) {
            // JSON parse errors and anything thrown from applyConfig disable the switch both in
            // memory and in preferences.
            QapmAgent.getAgentConfiguration().setSwitchOn(0);
            prefsEditor.putInt("qapm_switch", 0);
            prefsEditor.apply();
            e.printStackTrace();
        }
    }

}
