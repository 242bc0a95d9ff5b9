/*
 * Immutable pair recording camera facing and flash state.
 */
package com.baidu.ugc.record;

public class FlashStatus {
    public final boolean isFront;
    public final boolean isFlashOn;

    public FlashStatus(boolean isFront, boolean isFlashOn) {
        this.isFront = isFront;
        this.isFlashOn = isFlashOn;
    }
}
