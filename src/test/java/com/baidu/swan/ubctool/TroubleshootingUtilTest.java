/*
 * Checks that one troubleshooting report is logged as a single UBC event with id 508 and a JSON
 * value carrying from, type, page and ext.
 */
package com.baidu.swan.ubctool;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The mini-app engine's troubleshooting report: one UBC event 508 from "research" with its type, page and value. */
@RunWith(RobolectricTestRunner.class)
public class TroubleshootingUtilTest {

    @Test
    public void aReportIsOneResearchEvent() throws Exception {
        TroubleshootingUtil.sendTroubleInfo("pkg", "pages/index", "download failed");

        // Robolectric's ShadowLog captures logcat output, so exactly one entry under the UBC tag
        // means one event was sent.
        List<ShadowLog.LogItem> events = ShadowLog.getLogsForTag("UBC");
        assertEquals(1, events.size());
        // A limit of 3 keeps the JSON value whole even when it contains spaces, as in "download
        // failed".
        String[] event = events.get(0).msg.split(" ", 3); // "event <id> <value>"
        assertEquals("508", event[1]);
        JSONObject value = new JSONObject(event[2]);
        assertEquals("research", value.getString("from"));
        assertEquals("pkg", value.getString("type"));
        assertEquals("pages/index", value.getString("page"));
        assertEquals("download failed", value.getString("ext"));
    }
}
