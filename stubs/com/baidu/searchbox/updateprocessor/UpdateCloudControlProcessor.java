// Stand-in for the update SDK's UpdateCloudControlProcessor: the update SDK's part of each cloud-control
// request ("config" section). It asks the command listeners (the @UpdateAction classes that the SDK's
// build step collects, listed below) for their local versions, posts them to the update service, and
// hands each action the service returns to its listener's executeCommand, the data read as the
// listener's data type. The update service is the stand-in server (POST gapi/cloudcontrol) when the
// stand-in setting (standin.url) is set; without it there is no update service and nothing is applied.
package com.baidu.searchbox.updateprocessor;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.cloudcontrol.processor.ICloudControlProcessor;
import com.baidu.searchbox.common.runtime.AppRuntime;
import com.baidu.searchbox.net.update.CommandPostData;
import com.baidu.searchbox.net.update.v2.AbstractCommandListener;
import com.baidu.searchbox.net.update.v2.ActionData;
import com.baidu.searchbox.net.update.v2.UpdateAction;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UpdateCloudControlProcessor implements ICloudControlProcessor {
    private static final String TAG = "UpdateCloudControl";
    /** The app's @UpdateAction command listeners. */
    private static final String[] LISTENERS = {
            "com.baidu.fortunecat.core.ioc.config.GeneralDynamicConfigListener",
            "com.baidu.fortunecat.core.ioc.config.ResourcesDynamicConfigListener",
            "com.baidu.searchbox.simcard.update.SimcardTelcomCommandListener",
            "com.baidu.searchbox.feed.tts.TTSRalConfUpdateListener",
            "com.baidu.searchbox.feed.video.update.VideoAutoPlayListener",
            "com.baidu.searchbox.feed.video.update.VideoPluginHcodeEnableListener",
            "com.baidu.searchbox.live.cloudconfig.StreamMediaConfigListener",
    };

    @Override
    public void processServiceData(JSONObject data) {
        final String service = System.getProperty("standin.url");
        if (service == null) {
            Log.d(TAG, "no update service");
            return;
        }
        new Thread(() -> update(service + "gapi/cloudcontrol"), TAG).start();
    }

    private static void update(String url) {
        Context context = AppRuntime.getAppContext();
        List<AbstractCommandListener<?>> listeners = new ArrayList<>();
        CommandPostData post = new CommandPostData();
        for (String name : LISTENERS) {
            try {
                AbstractCommandListener<?> l = (AbstractCommandListener<?>) Class.forName(name).getDeclaredConstructor().newInstance();
                UpdateAction a = l.getClass().getAnnotation(UpdateAction.class);
                l.addPostData(context, a.module(), a.action(), post);
                listeners.add(l);
            } catch (Exception e) {
                Log.w(TAG, "no listener " + name + ": " + e);
            }
        }
        JSONObject modules;
        try {
            JSONObject body = new JSONObject().put("version", post.getVersion());
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                modules = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data");
            }
        } catch (Exception e) {
            Log.w(TAG, "update request failed: " + e);
            return;
        }
        for (AbstractCommandListener<?> l : listeners) {
            UpdateAction a = l.getClass().getAnnotation(UpdateAction.class);
            JSONObject actions = modules == null ? null : modules.optJSONObject(a.module());
            JSONObject item = actions == null ? null : actions.optJSONObject(a.action());
            if (item != null) {
                try {
                    execute(l, context, a, item);
                } catch (Exception e) {
                    Log.w(TAG, a.module() + "/" + a.action() + " failed: " + e);
                }
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void execute(AbstractCommandListener l, Context context, UpdateAction a, JSONObject item) throws Exception {
        ActionData actionData = new ActionData();
        actionData.version = item.optString("version");
        Object raw = item.opt("data");
        Type type = dataType(l.getClass());
        if (raw == null || raw == JSONObject.NULL) {
            actionData.data = null;
        } else if (type == JSONObject.class) {
            actionData.data = raw instanceof JSONObject ? raw : new JSONObject(raw.toString());
        } else if (type == String.class) {
            actionData.data = raw.toString();
        } else {
            actionData.data = new Gson().fromJson(raw.toString(), type);
        }
        l.executeCommand(context, a.module(), a.action(), actionData);
    }

    /** The T of AbstractCommandListener<T> that the listener's class extends. */
    private static Type dataType(Class<?> cls) {
        for (Class<?> c = cls; c != null; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType && ((ParameterizedType) sup).getRawType() == AbstractCommandListener.class) {
                return ((ParameterizedType) sup).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
