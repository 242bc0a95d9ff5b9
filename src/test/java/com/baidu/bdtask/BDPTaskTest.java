package com.baidu.bdtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/** A task that a scheme registers is advanced by the host's actions until its finish request ends it. */
@RunWith(RobolectricTestRunner.class)
public class BDPTaskTest {

    private TaskState find(String actionId) throws InterruptedException {
        AtomicReference<TaskState> found = new AtomicReference<>();
        boolean[] answered = {false};
        BDPTask.INSTANCE.findTaskStateByActionIdAsync(actionId, state -> {
            found.set(state);
            answered[0] = true;
        });
        for (int i = 0; i < 100 && !answered[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(answered[0]);
        return found.get();
    }

    @Test
    public void clickTaskRegisteredFromSchemeIsAdvancedAndFinished() throws Exception {
        BDPTask.INSTANCE.init(new BDPTaskConfig.Builder(RuntimeEnvironment.getApplication()).build());
        BDPTask.INSTANCE.registerTaskWithInfo(
                "{\"singleKey\":\"task-1\",\"actionId\":\"377\",\"actionType\":1,\"taskRule\":{\"repeat\":2}}");

        TaskState registered = find("377");
        assertNotNull(registered);
        assertEquals(1, registered.getTaskStatus().getCurStatus());

        BDPTask.INSTANCE.addActionWithActionId("377");
        TaskState once = find("377");
        assertEquals(1, once.getTaskStatus().getProcess().getRepeatTimes());
        assertFalse(once.getTaskStatus().isCompleted());

        BDPTask.INSTANCE.addActionWithActionId("377");
        TaskState done = find("377");
        for (int i = 0; i < 50 && !done.getTaskStatus().isFinished(); i++) {
            done = find("377");
        }
        assertTrue(done.getTaskStatus().isCompleted());
        assertTrue(done.getTaskStatus().isFinished());
        assertEquals("task-1", done.getTaskInfo().getSingleKey());
    }
}
