// Stand-in for the live SDK's AlaForbiddenListData (not served by any registry): a live room's banned users.
package com.baidu.live.persencenter.data;

import java.util.List;

public class AlaForbiddenListData {
    public List<AlaForbiddenUserData> userList;
    public int has_more;

    public boolean hasMore() {
        return has_more == 1;
    }
}
