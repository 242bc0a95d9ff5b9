// Stand-in for the capture SDK's log package (com.baidu.ugc.log): what a failed step reports (type,
// name, code, message, data) and whether it still has to be reported or shown as a toast.
package com.baidu.ugc.log;

public class ErrorLogInfo {
    public int type;
    public String name;
    public String code;
    public String msg;
    public String data;
    public boolean doReport;
    public boolean isShowSpecialToast;
    public String specialToast;

    public ErrorLogInfo() {
    }

    public ErrorLogInfo(int type, String name, String code, String msg, String data) {
        this.type = type;
        this.name = name;
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.doReport = true;
    }
}
