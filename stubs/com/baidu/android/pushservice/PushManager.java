// Stand-in for the push SDK's entry points: a local push service. startWork binds this install (a
// channel id and user id made once and kept), tags are kept per install; every result goes to the app's
// PushMessageReceiver as a broadcast (see PushMessageReceiver). Vendor proxies are not used here.
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PushManager {
    private static final String PREFS = "push_service";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_BOUND = "bound";
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_TAGS = "tags";
    /** Bind types: 0 not bound, 1 the push service's own channel. */
    private static final int BIND_TYPE_NONE = 0;
    private static final int BIND_TYPE_OWN = 1;

    private static PushNotificationBuilder defaultNotificationBuilder;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Intent result(Context context, String method, int errorCode) {
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, method);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR, errorCode);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, UUID.randomUUID().toString());
        return intent;
    }

    /**
     * loginType and apiKey are ignored in this stub. The push SDK sends the API key to its push
     * server to bind the app, and that server assigns the channel and user ids. Here the ids are
     * made on the device the first time, and the bind answer is broadcast at once with error 0.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        SharedPreferences sp = prefs(context);
        SharedPreferences.Editor editor = sp.edit();
        if (sp.getString(KEY_CHANNEL_ID, null) == null) {
            SecureRandom random = new SecureRandom();
            editor.putString(KEY_CHANNEL_ID, String.valueOf(1000000000000000000L + (random.nextLong() & Long.MAX_VALUE) % 8000000000000000000L));
            editor.putString(KEY_USER_ID, String.valueOf(100000000000000000L + (random.nextLong() & Long.MAX_VALUE) % 800000000000000000L));
            editor.putString(KEY_APP_ID, String.valueOf(10000000 + random.nextInt(90000000)));
        }
        editor.putBoolean(KEY_ENABLED, true).putBoolean(KEY_BOUND, true).apply();
        Intent intent = result(context, "bind", 0);
        intent.putExtra("app_id", sp.getString(KEY_APP_ID, null));
        intent.putExtra("user_id", sp.getString(KEY_USER_ID, null));
        intent.putExtra("channel_id", sp.getString(KEY_CHANNEL_ID, null));
        context.sendBroadcast(intent);
    }

    public static void stopWork(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).putBoolean(KEY_BOUND, false).apply();
        context.sendBroadcast(result(context, "unbind", 0));
    }

    /** Turns delivery back on after stopWork; the install keeps its ids. */
    public static void resumeWork(Context context) {
        if (prefs(context).getString(KEY_CHANNEL_ID, null) == null) {
            return;
        }
        prefs(context).edit().putBoolean(KEY_ENABLED, true).putBoolean(KEY_BOUND, true).apply();
    }

    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    public static int getBindType(Context context) {
        return prefs(context).getBoolean(KEY_BOUND, false) ? BIND_TYPE_OWN : BIND_TYPE_NONE;
    }

    public static void setTags(Context context, List<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
        ArrayList<String> success = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                if (tag != null && !tag.isEmpty()) {
                    kept.add(tag);
                    success.add(tag);
                }
            }
        }
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        Intent intent = result(context, "set_tags", success.isEmpty() ? 1 : 0);
        intent.putStringArrayListExtra("success_tags", success);
        intent.putStringArrayListExtra("fail_tags", new ArrayList<>());
        context.sendBroadcast(intent);
    }

    public static void delTags(Context context, List<String> tags) {
        Set<String> kept = new HashSet<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>()));
        ArrayList<String> success = new ArrayList<>();
        ArrayList<String> fail = new ArrayList<>();
        if (tags != null) {
            for (String tag : tags) {
                if (kept.remove(tag)) {
                    success.add(tag);
                } else {
                    fail.add(tag);
                }
            }
        }
        prefs(context).edit().putStringSet(KEY_TAGS, kept).apply();
        Intent intent = result(context, "del_tags", success.isEmpty() && !fail.isEmpty() ? 1 : 0);
        intent.putStringArrayListExtra("success_tags", success);
        intent.putStringArrayListExtra("fail_tags", fail);
        context.sendBroadcast(intent);
    }

    public static void listTags(Context context) {
        Intent intent = result(context, "list_tags", 0);
        intent.putStringArrayListExtra("tags", new ArrayList<>(prefs(context).getStringSet(KEY_TAGS, new HashSet<>())));
        context.sendBroadcast(intent);
    }

    public static void setDefaultNotificationBuilder(Context context, PushNotificationBuilder builder) {
        // The builder is only stored and nothing in this stub reads it. In the push SDK, the
        // default builder shapes the notifications the SDK shows.
        defaultNotificationBuilder = builder;
    }

    /** Vendor push channels are not present here; the own channel is used. */
    public static void enableHuaweiProxy(Context context, boolean enable) {
    }

    /**
     * The body is empty, so enable, appId and appKey are ignored. The push SDK uses them to
     * register with that vendor's push channel.
     */
    public static void enableXiaomiProxy(Context context, boolean enable, String appId, String appKey) {
    }

    public static void enableMeizuProxy(Context context, boolean enable, String appId, String appKey) {
    }

    public static void enableOppoProxy(Context context, boolean enable, String appKey, String appSecret) {
    }

    public static void enableVivoProxy(Context context, boolean enable) {
    }
}
