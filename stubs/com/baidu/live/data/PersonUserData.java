// Stand-in for the live SDK's PersonUserData (not served by any registry): a user card as seen by
// the viewer.
package com.baidu.live.data;

public class PersonUserData {
    public AlaUserInfoData user_info;
    public AlaUserInfoData login_user_info;
    public AlaRelationData relation_info;
    public AlaLocationData location_info;
}
