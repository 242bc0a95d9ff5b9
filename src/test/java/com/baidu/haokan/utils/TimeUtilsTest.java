package com.baidu.haokan.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A video's length in seconds shows as mm:ss, with the hours in front from one hour on. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void durationsShowAsClock() {
        assertEquals("01:30", TimeUtils.convertSecondsToDuration("90"));
        assertEquals("1:02:03", TimeUtils.convertSecondsToDuration("3723"));
        assertEquals("1:02:03", TimeUtils.convertSecondsToDuration(3723L));
    }
}
