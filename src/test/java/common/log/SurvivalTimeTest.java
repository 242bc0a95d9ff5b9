package common.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

/** The next session logs how long the previous run of the app lived, from the time file it left. */
@RunWith(RobolectricTestRunner.class)
public class SurvivalTimeTest {

    @Test
    public void previousRunIsLogged() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "survival-time");
        dir.mkdirs();
        try (RandomAccessFile last = new RandomAccessFile(new File(dir, "1000"), "rw")) {
            last.writeLong(61000);
        }

        SurvivalTimeTracer.init(app);
        LogBaseUtils.resetSessionId();

        JSONObject event = LoggedEvents.next(app, 5000);
        assertEquals("perf_survival_time", event.getString("k"));
        assertEquals(1000, event.getLong("start_timestamp"));
        assertEquals(61000, event.getLong("end_timestamp"));
    }
}
