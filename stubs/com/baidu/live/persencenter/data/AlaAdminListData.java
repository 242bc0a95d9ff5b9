// Stand-in for the live SDK's AlaAdminListData (not served by any registry): a live room's admins.
package com.baidu.live.persencenter.data;

import java.util.List;

public class AlaAdminListData {
    public List<AlaAdminUserData> userList;
}
