// Stand-in for the IM SDK's group information.
package com.baidu.android.imsdk.group;

public class GroupInfo {
    private final String groupId;
    private String groupName;
    private int num;
    private int type;
    private int disturb;

    public GroupInfo(String groupId, String groupName, int num, int type) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.num = num;
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getNum() {
        return num;
    }

    void setNum(int num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setDisturb(int disturb) {
        this.disturb = disturb;
    }
}
