// Stand-in for the sign-in SDK's signed-in account (session).
package com.baidu.sapi2;

public class SapiAccount {
    public String uid;
    public String username;
    public String displayname;
    public String bduss;
    public String ptoken;
    /** Phone number the account signed in with. */
    public String phone;
}
