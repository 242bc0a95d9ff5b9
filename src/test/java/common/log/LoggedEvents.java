package common.log;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;

/** The next event that LogBaseUtils hands to LogService (null when none comes within the wait). */
final class LoggedEvents {

    private LoggedEvents() {
    }

    static JSONObject next(Application app, long waitMs) throws Exception {
        for (long waited = 0; waited <= waitMs; waited += 20) {
            Intent intent = shadowOf(app).getNextStartedService();
            if (intent != null) {
                return new JSONObject(intent.getStringExtra("send_log_json"));
            }
            Thread.sleep(20);
        }
        return null;
    }
}
