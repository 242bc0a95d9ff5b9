// Stand-in for the live SDK's PersonUserData (not served by any registry): a user card as seen by
// the viewer.
package com.baidu.live.data;

public class PersonUserData {
    public AlaUserInfoData user_info;
    public AlaUserInfoData login_user_info;
    public AlaRelationData relation_info;
    public AlaLocationData location_info;

    /** The viewed user's message (IM) ban: is_block 1 for this live, 2 for good. */
    public boolean isImOnceBan() {
        return user_info != null && user_info.is_block == 1;
    }

    public boolean isImForeverBan() {
        return user_info != null && user_info.is_block == 2;
    }

    /** The viewed user's co-stream chat ban: is_chat_block 1 for this live, 2 for good. */
    public boolean isChatOnceBan() {
        return user_info != null && user_info.is_chat_block == 1;
    }

    public boolean isChatForeverBan() {
        return user_info != null && user_info.is_chat_block == 2;
    }
}
