package common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import common.db.Shared;
import common.network.HttpHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/**
 * A real-time event goes through the manifest's LogService into its queue, stamped for its upload to the
 * log host.
 */
@RunWith(RobolectricTestRunner.class)
public class LogEventTest {

    @Test
    public void realTimeEventIsQueued() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the module's host hands it its context (as the capture SDK's init does)
        HttpHelper.getInstance().setContext(app);
        LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "video_read").put("v", "v1"), false, true);
        Intent intent = null;
        for (int i = 0; i < 250 && intent == null; i++) {
            Thread.sleep(20);
            intent = shadowOf(app).getNextStartedService();
        }
        assertNotNull(intent);
        Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);

        String queue = LogCommit.getLogSpName(true, false);
        Map<String, ?> queued = Shared.get(app).getAllData(queue, 4);
        for (int i = 0; i < 250 && queued.isEmpty(); i++) {
            Thread.sleep(20);
            queued = Shared.get(app).getAllData(queue, 4);
        }
        assertEquals(1, queued.size());
        String key = queued.keySet().iterator().next();
        JSONObject saved = new JSONObject((String) queued.get(key));
        assertEquals("video_read", saved.getString("k"));
        assertEquals(key, saved.getString("t"));
    }
}
