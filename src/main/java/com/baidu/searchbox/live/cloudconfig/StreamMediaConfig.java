package com.baidu.searchbox.live.cloudconfig;

import android.text.TextUtils;

import com.baidu.live.utils.sp.SharedPrefHelper;

import org.json.JSONObject;

/**
 * The live room's cloud config: each entry of the last "config" object the server sent (kept by
 * StreamMediaConfigBean in the preferences), as JSON text by its key.
 */
public final class StreamMediaConfig {
    public static final StreamMediaConfig INSTANCE = new StreamMediaConfig();

    private final StreamMediaConfigBean bean = new StreamMediaConfigBean();

    private StreamMediaConfig() {
    }

    public static StreamMediaConfig getINSTANCE() {
        return INSTANCE;
    }

    /** Loads the config and switches kept from the server's last answer. */
    public void initCloudConfig() {
        String config = SharedPrefHelper.getInstance().getString("cloud_config", "");
        if (!TextUtils.isEmpty(config) && bean.getConfigMap().isEmpty()) {
            bean.parserJson(config, bean.getConfigMap());
        }
        String switches = SharedPrefHelper.getInstance().getString("cloud_switch", "");
        if (!TextUtils.isEmpty(switches) && bean.getSwitchMap().isEmpty()) {
            bean.parserJson(switches, bean.getSwitchMap());
        }
    }

    /** Takes the server's answer (its "config" and "switch"): kept for later starts, and loaded now if none is. */
    public void parserJson(JSONObject answer) {
        bean.parserJson(answer);
    }

    /** The entry as loaded by initCloudConfig; null when there is none. */
    public String getConfig(String key) {
        return bean.getConfigMap().get(key);
    }

    /** The entry as the server last sent it, even if it came after initCloudConfig. */
    public String getLatestConfig(String key) {
        String config = SharedPrefHelper.getInstance().getString("cloud_config", "");
        if (!TextUtils.isEmpty(config)) {
            try {
                JSONObject item = new JSONObject(config).optJSONObject(key);
                if (item != null) {
                    return item.toString();
                }
            } catch (Exception ignored) {
            }
        }
        return getConfig(key);
    }
}
