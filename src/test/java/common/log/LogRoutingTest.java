package common.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An event's kind picks its log topic (tid), its send class (cst) and its must-arrive flag; the first match wins. */
@RunWith(RobolectricTestRunner.class)
public class LogRoutingTest {

    @Test
    public void eventKindsPickTheirTopic() {
        assertEquals("logid=0&tid=1458&ct=17&cst=2&logFrom=mini_video&logInfo=read",
                LogBaseUtils.getRealTimeParams("video_read", ""));
        assertEquals("logid=0&tid=1467&ct=17&cst=2&logFrom=mini_video&logInfo=share",
                LogBaseUtils.getRealTimeParams("access", "share"));
        assertEquals("logid=0&tid=1459&ct=17&cst=2&logFrom=mini_video&logInfo=playtime",
                LogBaseUtils.getRealTimeParams("notice", "playtime"));
        assertEquals(LogBaseUtils.getPackLogParams(), LogBaseUtils.getRealTimeParams("visit", ""));
        assertEquals("1", LogBaseUtils.getMFlag("click", "follow"));
        assertEquals("0", LogBaseUtils.getMFlag("perf_apierror", ""));
    }
}
