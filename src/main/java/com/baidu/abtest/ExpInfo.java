/*
 * Immutable pair of an experiment ID and its component key, both set at construction.
 */
package com.baidu.abtest;

public class ExpInfo {

    private int expId; // 实验ID
    private int expComponentKey; // 实验component ID

    public ExpInfo(int expId, int expComponentKey) {
        this.expId = expId;
        this.expComponentKey = expComponentKey;
    }

    public int getExpComponentKey() {
        return expComponentKey;
    }

    public int getExpId() {
        return expId;
    }

}
