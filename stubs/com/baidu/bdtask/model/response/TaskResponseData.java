// Stand-in for the task SDK's finish response: the server's code, message and data (JSON text) for a finished task.
package com.baidu.bdtask.model.response;

public class TaskResponseData {
    private final int code;
    private final String message;
    private final String data;

    public TaskResponseData() {
        this(0, "", "");
    }

    public TaskResponseData(int code, String message, String data) {
        this.code = code;
        this.message = message == null ? "" : message;
        this.data = data == null ? "" : data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public TaskResponseData copy() {
        return new TaskResponseData(code, message, data);
    }

    @Override
    public String toString() {
        return "TaskResponseData{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
