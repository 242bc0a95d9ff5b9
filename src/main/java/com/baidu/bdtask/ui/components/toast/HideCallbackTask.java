/*
 * A Runnable that gives the owning HideCallback's layout to that callback's listener.
 */
package com.baidu.bdtask.ui.components.toast;

class HideCallbackTask implements Runnable {
    private final HideCallback owner;

    HideCallbackTask(HideCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onViewReady(owner.layout);
    }
}
