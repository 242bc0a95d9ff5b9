// Stand-in for the bullet-comment library's send event (com.baidu.searchbox.danmakulib.event): the send panel's step
// (0 opened, 1 sent, 2 closed, 3 hot list shown, 4 hot tag clicked, 5 more), with the text, whether a hot tag was used,
// the edit dialog's statistics flow and the activity it came from.
package com.baidu.searchbox.danmakulib.event;

import com.baidu.ubc.Flow;

public class DanmakuSendEvent {
    private final int eventType;
    private String danmakuText;
    private boolean hotTagClicked;
    private Flow editDialogPopupFlow;
    private Class<?> clazzOfInvoker;

    public DanmakuSendEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }

    public String getDanmakuText() {
        return danmakuText;
    }

    public DanmakuSendEvent setDanmakuText(String text) {
        this.danmakuText = text;
        return this;
    }

    public boolean isHotTagClicked() {
        return hotTagClicked;
    }

    public DanmakuSendEvent setHotTagClicked(boolean clicked) {
        this.hotTagClicked = clicked;
        return this;
    }

    public Flow getEditDialogPopupFlow() {
        return editDialogPopupFlow;
    }

    public DanmakuSendEvent setEditDialogPopupFlow(Flow flow) {
        this.editDialogPopupFlow = flow;
        return this;
    }

    public Class<?> getClazzOfInvoker() {
        return clazzOfInvoker;
    }

    public DanmakuSendEvent setClazzOfInvoker(Class<?> clazz) {
        this.clazzOfInvoker = clazz;
        return this;
    }
}
