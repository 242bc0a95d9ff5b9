package common.log;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The cloud's daily limit on error uploads stops the picture-error events past it. */
@RunWith(RobolectricTestRunner.class)
public class LogCloudConfigTest {

    @Test
    public void errorEventsStopAtTheCloudLimit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogCloudConfig.praseCloudConfig("{\"uploadErrorCount\":2}");

        LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "perf_picError"), false, false);
        assertNotNull(LoggedEvents.next(app, 5000));
        LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "perf_picError"), false, false);
        assertNotNull(LoggedEvents.next(app, 5000));
        LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "perf_picError"), false, false);
        assertNull(LoggedEvents.next(app, 1000));
    }
}
