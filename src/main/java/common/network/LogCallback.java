package common.network;

/** Answer of an HttpPool log upload: the server's reply text, or why it failed. */
public interface LogCallback {
    void onSuccess(String result);

    void onFailed(String msg);
}
