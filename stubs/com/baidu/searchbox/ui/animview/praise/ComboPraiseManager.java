// Stand-in for the searchbox UI library's ComboPraiseManager: the combo "praise" burst animation
// engine is not part of this build, so no scene has it enabled.
package com.baidu.searchbox.ui.animview.praise;

public final class ComboPraiseManager {
    private ComboPraiseManager() {
    }

    public static boolean isPraiseEnabled(String scene) {
        return false;
    }
}
