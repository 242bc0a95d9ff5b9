package common.log;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Leaving a page logs how long it stayed, under the tab and source it was opened with. */
@RunWith(RobolectricTestRunner.class)
public class LogStayTimeTest {

    @Test
    public void pauseLogsTheStay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogStayTime.get(app).parceResume(app, "DetailActivity", "detail", "goods", "home", "feed", null);
        LogStayTime.get(app).parcePause(app, "DetailActivity", null, null, null, null);

        JSONObject event = LoggedEvents.next(app, 5000);
        assertEquals("staytime", event.getString("v"));
        assertEquals("detail", event.getString("tab"));
        assertEquals("goods", event.getString("tag"));
        assertEquals("home", event.getString("pretab"));
        assertEquals("1", event.getString("time"));
    }
}
