// Stand-in for the task SDK's toast data (com.baidu.bdtask.framework.ui.toast): text, colours, button and how it shows
// (showType 1: with the application context; 2: delayed, on the activity in front).
package com.baidu.bdtask.framework.ui.toast;

public class ToastViewData {
    private final String message;
    private final String backColor;
    private final String txtColor;
    private final int duration;
    private final int showType;
    private final String backBtnBgUrl;
    private final String backBtnColor;
    private final String backBtnSchema;
    private final String backBtnTxt;
    private final String backBtnTxtColor;

    public ToastViewData(String message, String backColor, String txtColor, int duration, int showType,
                         String backBtnBgUrl, String backBtnColor, String backBtnSchema, String backBtnTxt,
                         String backBtnTxtColor) {
        this.message = message == null ? "" : message;
        this.backColor = backColor;
        this.txtColor = txtColor;
        this.duration = duration;
        this.showType = showType;
        this.backBtnBgUrl = backBtnBgUrl;
        this.backBtnColor = backBtnColor;
        this.backBtnSchema = backBtnSchema;
        this.backBtnTxt = backBtnTxt;
        this.backBtnTxtColor = backBtnTxtColor;
    }

    public String getMessage() {
        return message;
    }

    public String getBackColor() {
        return backColor;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public int getDuration() {
        return duration;
    }

    public int getShowType() {
        return showType;
    }

    public String getBackBtnBgUrl() {
        return backBtnBgUrl;
    }

    public String getBackBtnColor() {
        return backBtnColor;
    }

    public String getBackBtnSchema() {
        return backBtnSchema;
    }

    public String getBackBtnTxt() {
        return backBtnTxt;
    }

    public String getBackBtnTxtColor() {
        return backBtnTxtColor;
    }
}
