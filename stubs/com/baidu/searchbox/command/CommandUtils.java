// Stand-in for the command SDK's CommandUtils: a command is a JSON object whose "intent" holds an
// intent URI (Intent.toUri form); parsing gives that intent, invoking starts it.
package com.baidu.searchbox.command;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.util.android.ActivityUtils;

import org.json.JSONObject;

import java.net.URISyntaxException;

public final class CommandUtils {
    private static final String KEY_INTENT = "intent";

    private CommandUtils() {
    }

    public static Intent parseCommand(Context context, JSONObject command, int from) {
        if (command == null) {
            return null;
        }
        String uri = command.optString(KEY_INTENT);
        if (TextUtils.isEmpty(uri)) {
            return null;
        }
        try {
            Intent intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
            intent.setSelector(null);
            return intent;
        } catch (URISyntaxException e) {
            return null;
        }
    }

    public static Intent parseCommandEx(Context context, JSONObject command, int from, Object extra) {
        return parseCommand(context, command, from);
    }

    public static boolean invokeCommand(Context context, CommandEntity entity) {
        return entity != null && ActivityUtils.startActivitySafely(context, entity.intent);
    }
}
