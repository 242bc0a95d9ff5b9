package com.baidu.tts.asynfuture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

/** The first packet of a running task reaches the callback and completes the service's future; a late one times out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FutureServiceTest {

    @Test
    public void firstPacketCompletesOrTimesOut() throws Exception {
        AtomicReference<Object> got = new AtomicReference<>();
        FutureCallback<String> callback = new FutureCallback<String>() {
            @Override
            public int onSuccess(String result) {
                got.set(result);
                return 0;
            }

            @Override
            public void onFailure(Exception t) {
                got.set(t);
            }
        };
        FutureTask<String> task = new FutureTask<>(() -> "packet-1");
        Future<String> future = new FutureService().submit(task, callback, 1000);
        new Thread(task).start();
        assertEquals("packet-1", future.get());
        assertEquals("packet-1", got.get());

        // A task that never runs gives the callback a timeout after twice the given time.
        Future<String> late = new FutureService().submit(new FutureTask<>(() -> "never"), callback, 50);
        assertTrue(late.isDone());
        assertTrue(got.get() instanceof TimeoutException);
    }
}
