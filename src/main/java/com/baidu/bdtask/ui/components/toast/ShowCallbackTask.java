/*
 * A Runnable that hands the owning ShowCallback's layout to that callback's listener.
 */
package com.baidu.bdtask.ui.components.toast;

class ShowCallbackTask implements Runnable {
    private final ShowCallback owner;

    ShowCallbackTask(ShowCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.listener.onViewReady(owner.layout);
    }
}
