// Stand-in for the account SDK's UserAccountActionItem: what account action is asked for, by which
// kind of page, from which source (for statistics).
package com.baidu.searchbox.account.data;

public class UserAccountActionItem {
    public enum UserAccountAction {
        LOGIN
    }

    public enum UserAccountType {
        NATIVE
    }

    private final UserAccountAction mAction;
    private final UserAccountType mType;
    private final String mSource;

    public UserAccountActionItem(UserAccountAction action, UserAccountType type, String source) {
        mAction = action;
        mType = type;
        mSource = source;
    }

    public String getSource() {
        return mSource;
    }
}
