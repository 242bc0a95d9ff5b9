package common.network;

import org.json.JSONObject;

/** Answer of an HttpPool GET or POST, on the main thread: the reply's JSON, or why it failed. */
public interface HttpCallback {
    void onFailed(String msg);

    void onload(JSONObject json);
}
