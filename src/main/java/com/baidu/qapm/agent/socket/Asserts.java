/*
 * Assertion helpers that throw java.lang.Error on a null value or a false condition; setting the
 * public static enabled flag to false turns both checks into no-ops.
 */
package com.baidu.qapm.agent.socket;

public final class Asserts {

    public static boolean enabled = true;

    public static void assertNotNull(Object msg) {
        if (!enabled) {
            return;
        }
        if (msg == null) {
            throw new Error("Not null assertion failed");
        }
    }

    public static void assertTrue(boolean expression) {
        if (!enabled) {
            return;
        }
        if (!expression) {
            throw new Error("Assertion failed");
        }
    }
}
