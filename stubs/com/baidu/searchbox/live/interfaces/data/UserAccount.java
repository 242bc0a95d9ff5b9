// Stand-in for the live SDK's UserAccount: the signed-in user's fields as the host hands them over.
package com.baidu.searchbox.live.interfaces.data;

import java.util.HashMap;

public class UserAccount {
    public String bduss;
    public String displayname;
    public String email;
    public HashMap<String, String> extFields;
    public String nickName;
    public String phone;
    public String protrait;
    public String ptoken;
    public String uid;
    public String uk;

    public String getBduss() { return bduss; }
    public void setBduss(String v) { bduss = v; }
    public String getDisplayname() { return displayname; }
    public void setDisplayname(String v) { displayname = v; }
    public String getEmail() { return email; }
    public void setEmail(String v) { email = v; }
    public HashMap<String, String> getExtFields() { return extFields; }
    public void setExtFields(HashMap<String, String> v) { extFields = v; }
    public String getNickName() { return nickName; }
    public void setNickName(String v) { nickName = v; }
    public String getPhone() { return phone; }
    public void setPhone(String v) { phone = v; }
    public String getProtrait() { return protrait; }
    public void setProtrait(String v) { protrait = v; }
    public String getPtoken() { return ptoken; }
    public void setPtoken(String v) { ptoken = v; }
    public String getUid() { return uid; }
    public void setUid(String v) { uid = v; }
    public String getUk() { return uk; }
    public void setUk(String v) { uk = v; }
}
