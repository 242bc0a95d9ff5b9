// Stand-in for the task SDK's environment (com.baidu.bdtask.framework.service.env): which task server line the SDK talks to.
package com.baidu.bdtask.framework.service.env;

public class TaskEnv {
    private static final TaskEnv ONLINE = new TaskEnv("online");

    private final String name;

    public TaskEnv(String name) {
        this.name = name;
    }

    public static TaskEnv getONLINE() {
        return ONLINE;
    }

    public String getName() {
        return name;
    }
}
