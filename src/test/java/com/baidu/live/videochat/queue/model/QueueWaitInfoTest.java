package com.baidu.live.videochat.queue.model;

import android.os.Looper;

import com.baidu.fortunecat.StandInRule;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.videochat.data.QueueWaitInfo;
import com.baidu.searchbox.common.runtime.AppRuntimeInit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A viewer of an appraisal live (502) applies for the host's video-chat queue, then asks the live server for
 * their place in it: the answer (computed from the queue the apply joined) reaches the model's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueWaitInfoTest {

    @Rule
    public final StandInRule server = StandInRule.serverOnly();

    @Test
    public void waitInfoOfTheLiveComesBackFromTheLiveServer() throws Exception {
        AppRuntimeInit.onApplicationattachBaseContext(RuntimeEnvironment.getApplication());
        final JSONObject[] applied = new JSONObject[1];
        final QueueWaitInfo[] got = new QueueWaitInfo[1];
        final String[] failure = new String[1];
        QueueSenderLiveVideoChatModel model = new QueueSenderLiveVideoChatModel(new QueueSenderLiveVideoChatModelCallback() {
            @Override public void onRequestChatFailed(int errorCode, String errorMsg) {
                failure[0] = errorCode + " " + errorMsg;
            }
            @Override public void onRequestChatSucceed(JSONObject responseData) {
                applied[0] = responseData;
            }
            @Override public void onCancelRequestChatFailed(int errorCode, String errorMsg) { }
            @Override public void onCancelRequestChatSucceed() { }
            @Override public void onWaitInfoFailed(int errorCode, String errorMsg) {
                failure[0] = errorCode + " " + errorMsg;
            }
            @Override public void onWaitInfoSucceed(QueueWaitInfo waitInfo) {
                got[0] = waitInfo;
            }
        });
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mLiveInfo = new AlaLiveInfoData();
        showData.mLiveInfo.live_id = 502L;
        model.updateLiveInfo(showData);

        model.applyAddQueue(new JSONObject().put("desc", "a jade bracelet"));
        waitFor(applied, failure);
        assertNotNull(failure[0], applied[0]);
        model.requestWaitInfo();
        waitFor(got, failure);
        model.release();

        assertNotNull(failure[0], got[0]);
        assertEquals(0, got[0].status); // waiting
        assertEquals(1, got[0].rank);
        assertEquals(0, got[0].queueFrontNum);
    }

    private static void waitFor(Object[] answer, String[] failure) throws InterruptedException {
        for (int i = 0; i < 250 && answer[0] == null && failure[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
