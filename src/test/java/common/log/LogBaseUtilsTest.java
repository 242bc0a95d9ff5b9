package common.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.fortunecat.StandInRule;

import common.db.Shared;
import common.db.ThreadPool;
import common.db.ThreadRunnable;
import common.network.HttpHelper;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CyclicBarrier;

/**
 * common/log: LogBaseUtils stamps an event and hands it to the manifest's LogService, which queues it and uploads it
 * to the log host (the stand-in server's v.gif); the timers and the cloud limit decide which events come.
 */
@RunWith(RobolectricTestRunner.class)
public class LogBaseUtilsTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void realTimeEventIsQueuedThenUploaded() throws Exception {
        // the module's host hands it its context (as the capture SDK's init does)
        HttpHelper.getInstance().setContext(app);
        LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "video_read").put("v", "v1"), false, true);
        drainPool();
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(LogService.class, intent).create().startCommand(0, 1);
        drainPool();

        String queue = LogCommit.getLogSpName(true, false);
        Map<String, ?> queued = Shared.get(app).getAllData(queue, 4);
        assertEquals(1, queued.size());
        String key = queued.keySet().iterator().next();
        JSONObject saved = new JSONObject((String) queued.get(key));
        assertEquals("video_read", saved.getString("k"));
        assertEquals(key, saved.getString("t"));

        // sent 100 ms later to the log host; the upload answered 200 takes the event out of the queue
        for (int i = 0; i < 600 && !Shared.get(app).getAllData(queue, 4).isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(Shared.get(app).getAllData(queue, 4).isEmpty());
    }

    @Test
    public void errorEventsStopAtTheCloudLimit() throws Exception {
        LogCloudConfig.praseCloudConfig("{\"uploadErrorCount\":2}");
        for (int i = 0; i < 2; i++) {
            LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "perf_picError"), false, false);
            assertEquals("perf_picError", next().getString("k"));
        }
        LogBaseUtils.logOnEvent(app, new JSONObject().put("k", "perf_picError"), false, false);
        assertNull(next());
    }

    @Test
    public void eventKindsPickTheirTopic() {
        // the first match wins
        String logId = "logid=" + LogBaseUtils.getSessionId();
        assertEquals(logId + "&tid=1458&ct=17&cst=2&logFrom=mini_video&logInfo=read",
                LogBaseUtils.getRealTimeParams("video_read", ""));
        assertEquals(logId + "&tid=1467&ct=17&cst=2&logFrom=mini_video&logInfo=share",
                LogBaseUtils.getRealTimeParams("access", "share"));
        assertEquals(logId + "&tid=1459&ct=17&cst=2&logFrom=mini_video&logInfo=playtime",
                LogBaseUtils.getRealTimeParams("notice", "playtime"));
        assertEquals(LogBaseUtils.getPackLogParams(), LogBaseUtils.getRealTimeParams("visit", ""));
        assertEquals("1", LogBaseUtils.getMFlag("click", "follow"));
        assertEquals("0", LogBaseUtils.getMFlag("perf_apierror", ""));
    }

    @Test
    public void coldStartIsLogged() throws Exception {
        LogStartTime.beginTimeCalculate(LogStartTime.COLD_START);
        Thread.sleep(30);
        LogStartTime.endTimeCalculate(LogStartTime.COLD_START);
        LogStartTime.reportStartTime(app, true);

        JSONObject event = next();
        assertEquals("perf_launchapp", event.getString("k"));
        assertEquals("cold", event.getString("type"));
        assertEquals("1", event.getString("isSp"));
        assertTrue(event.getLong("v") >= 30);
    }

    @Test
    public void pauseLogsTheStay() throws Exception {
        LogStayTime.get(app).parceResume(app, "DetailActivity", "detail", "goods", "home", "feed", null);
        LogStayTime.get(app).parcePause(app, "DetailActivity", null, null, null, null);

        JSONObject event = next();
        assertEquals("staytime", event.getString("v"));
        assertEquals("detail", event.getString("tab"));
        assertEquals("goods", event.getString("tag"));
        assertEquals("home", event.getString("pretab"));
        assertEquals("1", event.getString("time"));
    }

    @Test
    public void previousRunIsLogged() throws Exception {
        File dir = new File(app.getFilesDir(), "survival-time");
        dir.mkdirs();
        try (RandomAccessFile last = new RandomAccessFile(new File(dir, "1000"), "rw")) {
            last.writeLong(61000);
        }

        SurvivalTimeTracer.init(app);
        LogBaseUtils.resetSessionId();
        // the tracer's own thread reads the file and hands the event on
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }

        JSONObject event = next();
        assertEquals("perf_survival_time", event.getString("k"));
        assertEquals(1000, event.getLong("start_timestamp"));
        assertEquals(61000, event.getLong("end_timestamp"));
    }

    /** The next event handed to LogService once the log pool has run what it was given (null: none). */
    private JSONObject next() throws Exception {
        drainPool();
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : new JSONObject(intent.getStringExtra("send_log_json"));
    }

    /** Returns once the pool's two threads meet at a barrier queued after all earlier tasks: those have run. */
    private static void drainPool() throws Exception {
        CyclicBarrier both = new CyclicBarrier(3);
        for (int i = 0; i < 2; i++) {
            ThreadPool.get().run(new ThreadRunnable() {
                @Override
                public void run() {
                    try {
                        both.await();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }, "drain");
        }
        both.await();
    }
}
