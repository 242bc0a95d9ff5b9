package common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cold start is timed from its begin to its end and logged as a launch event. */
@RunWith(RobolectricTestRunner.class)
public class LogStartTimeTest {

    @Test
    public void coldStartIsLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogStartTime.beginTimeCalculate(LogStartTime.COLD_START);
        Thread.sleep(30);
        LogStartTime.endTimeCalculate(LogStartTime.COLD_START);
        LogStartTime.reportStartTime(app, true);

        JSONObject event = LoggedEvents.next(app, 5000);
        assertEquals("perf_launchapp", event.getString("k"));
        assertEquals("cold", event.getString("type"));
        assertEquals("1", event.getString("isSp"));
        assertTrue(event.getLong("v") >= 30);
    }
}
