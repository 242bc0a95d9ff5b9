/*
 * Checks the video-chat queue model against the live server: a signed-in viewer's apply and
 * wait-info request go out through QueueSenderLiveVideoChatModel, and the test collects what its
 * callback receives and then asserts on it. The apply must finish before the wait-info request,
 * because the place asked for comes from the queue that the apply joined.
 */
package com.baidu.live.videochat.queue.model;


import com.baidu.fortunecat.StandInRule;
import com.baidu.fortunecat.ui.home.StandInApp;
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

/**
 * A viewer of an appraisal live (502) applies for the host's video-chat queue, then asks the live server for
 * their place in it: the answer (computed from the queue the apply joined) reaches the model's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueWaitInfoTest {

    @Rule
    public final StandInRule server = StandInRule.initialized();

    @Test
    public void waitInfoOfTheLiveComesBackFromTheLiveServer() throws Exception {
        AppRuntimeInit.onApplicationattachBaseContext(RuntimeEnvironment.getApplication());
        StandInApp.signIn(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(), "13812345678"); // a viewer who applies is signed in
        // One-element arrays let the anonymous callback write its results out of its methods. Both
        // failure callbacks share failure[0], so a failed step ends either wait at once, and its
        // code and message become the assertion's message.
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
        // The model is given live 502 before any request is sent.
        model.updateLiveInfo(showData);

        model.applyAddQueue(new JSONObject().put("desc", "a jade bracelet"));
        // Polls until the apply either succeeds or fails, so the wait-info request below only goes
        // out once the apply's answer has come back.
        StandInApp.waitFor(() -> applied[0] != null || failure[0] != null);
        assertNotNull(failure[0], applied[0]);
        model.requestWaitInfo();
        StandInApp.waitFor(() -> got[0] != null || failure[0] != null);
        model.release();

        assertNotNull(failure[0], got[0]);
        // The viewer is the queue's only applicant, so they are first (rank 1) with nobody ahead
        // of them (queueFrontNum 0).
        assertEquals(0, got[0].status); // waiting
        assertEquals(1, got[0].rank);
        assertEquals(0, got[0].queueFrontNum);
    }

}
