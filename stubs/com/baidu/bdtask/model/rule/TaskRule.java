// Stand-in for the task SDK's task rule: how many clicks (repeat) or how long a stay (stay, ms) completes a task, until
// when it runs (expireTime, ms) and whether each action must carry a unique duplicate key.
package com.baidu.bdtask.model.rule;

public class TaskRule {
    private final int repeat;
    private final long stay;
    private final long expireTime;
    private final boolean needUnique;

    public TaskRule(int repeat, long stay, long expireTime, boolean needUnique) {
        this.repeat = repeat;
        this.stay = stay;
        this.expireTime = expireTime;
        this.needUnique = needUnique;
    }

    public int getRepeat() {
        return repeat;
    }

    public long getStay() {
        return stay;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isNeedUnique() {
        return needUnique;
    }

    public TaskRule copy() {
        return new TaskRule(repeat, stay, expireTime, needUnique);
    }
}
