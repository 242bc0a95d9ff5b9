/*
 * Drives the singleton FreeGiftCountManager on Robolectric's main-looper clock. Sending the last
 * free gift starts a 120-second countdown, reported through countdownCallBack, and countCallBack
 * fires only once a gift comes back.
 */
package com.baidu.livegift.giftmanager;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Free gifts: once the last one is sent, the countdown runs and one free gift comes back after 120 seconds. */
@RunWith(RobolectricTestRunner.class)
public class FreeGiftCountManagerTest {

    @Test
    public void sentFreeGiftComesBackAfterCountdown() {
        FreeGiftCountManager manager = FreeGiftCountManager.getInstance();
        List<Integer> counts = new ArrayList<>();
        List<Integer> countdown = new ArrayList<>();
        manager.setFreeGiftListener(new FreeGiftListener() {
            @Override
            public void countCallBack(int count) {
                counts.add(count);
            }

            @Override
            public void countdownCallBack(int times) {
                countdown.add(times);
            }
        });

        manager.removeGift(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(counts.isEmpty());
        assertTrue(countdown.contains(60));

        // 60 + 61 = 121 seconds in all, one past the 120-second wait, so the tick that restores
        // the gift has surely run. Exactly one count of 1 arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(1, counts.size());
        assertEquals(1, (int) counts.get(0));
        assertEquals(1, manager.getMCount());
        // The instance comes from getInstance and outlives this test, so it is released here.
        manager.realRelease();
    }
}
