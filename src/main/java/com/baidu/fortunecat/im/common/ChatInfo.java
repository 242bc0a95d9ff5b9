/*
 * Holds the current chat session's settings as static fields shared by the whole process, so every
 * caller and every instance sees one set of values. enableAccountAuthority turns the current chat
 * category into a bit index in the SDK's permission mask and tests that bit. For the DUZHAN
 * category the index also depends on the public-account info in mPainfo. The instance getters and
 * setters read and write the same static fields.
 */
package com.baidu.fortunecat.im.common;

import android.content.Context;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.android.imsdk.utils.Utility;

/**
 * Besides the static state, the class holds the permission-key and status constants that the
 * methods below use.
 */
public class ChatInfo {
	//从外部入参
	public  static long mAppid=0;
	public static String ages;
	public static String displayname;
	public static String nickname;
	public static String mOtherHead;
	public static  String mMyHead;
	public  static String constellatory;
	public static long mPaid=0;
    public static String mContacterName;//客户名字
    public static int mInvokeSource=0;

	/**
	 * Only read for the DUZHAN category. When it is null, getCuidAuthorityKey picks no key.
	 */
	public  static PaInfo mPainfo; // 贤者模式用的公众号的一些信息

	//sdk生成
	public static long mContacter=0;//客户ID
	public static long mMyUK=0;// 自己的ID
	public static int sexuality=-1;//性别
    public static int vip=0;


    //sdk解析
	public static long mUid = 0;//自己跟别人聊天时的 uid
    public static int mGroupType=0;
    public static int isPermit = 0;// 1: the other side lets this user write

    /**
     * 会话类型的定义
     */
    public static ChatCategory mChatCategory = ChatCategory.C2C;

	/**
	 * The value held in mChatCategory picks which send-permission bit enableAccountAuthority
	 * tests.
	 */
	public enum ChatCategory {
		C2C, // 两人聊天
		GROUP, // 群聊天
		DUZHAN; // 贤者模式
	}

    /**
     * Reads the shared static field, so each instance returns the same contact.
     */
    public long getContacter() {
        return mContacter;
    }

    /**
     * The int argument widens to long and goes into the static field, so the change is seen
     * through every instance.
     */
    public void setContacter(int contacter) {
        this.mContacter = contacter;
    }

    public long getMyUK() {
        return mMyUK;
    }

    public void setMyUK(int myUK) {
        this.mMyUK = myUK;
    }
    /*
     * KEY_CUID_AUTHORITY_B2C_RECEIVE:b2c聊天,接入方收消息权限 KEY_CUID_AUTHORITY_C2C_SEND:C2C聊天,发消息权限
     * KEY_CUID_AUTHORITY_C2C_RECEIVE:C2C聊天,收消息权限 KEY_CUID_AUTHORITY_C2B_SEND:客户联系接入方,发消息权限
     * KEY_CUID_AUTHORITY_C2G_SEND:群聊,发消息权限
     */

    public static final int KEY_CUID_AUTHORITY_B2C_RECEIVE = 0;
    /**
     * These are bit positions in the mask returned by Utility.getCuidAuthority.
     * getCuidAuthorityKey only ever returns 1, 3, 4, 6, 7 or -1.
     */
    public static final int KEY_CUID_AUTHORITY_C2C_SEND = 1;
    public static final int KEY_CUID_AUTHORITY_C2C_RECEIVE = 2;
    public static final int KEY_CUID_AUTHORITY_C2B_SEND = 3;
    public static final int KEY_CUID_AUTHORITY_C2G_SEND = 4;
    public static final int KEY_CUID_AUTHORITY_C2CAST_SEND = 5;
    public static final int KEY_CUID_AUTHORITY_C2B_CLUE_SEND = 6;
    public static final int KEY_CUID_AUTHORITY_C2B_SMART_SERVER_SEND = 7;
    /**
     * These are the values that mStatus may hold.
     */
    public static final int STATUS_NOT_EXIST = -1;// 会话不存在
    public static final int STATUS_CREATED = 1;//群正常创建成功
    public static final int STATUS_OFFLINE = 2;
    public static final int STATUS_ONLINE = 3;
    public static final int STATUS_DELETED = 4;//群被删除
    public static final int STATUS_VERSION_NO_SUPPORT = 10;//群消息类型不支持
    public static final int STATUS_NO_USER_INFO = 11;//群内人找不到
    public static int mStatus = STATUS_ONLINE;//群状态

    /**
     * Returns the SDK's cuid-login result unchanged.
     */
    public static boolean needLogin(Context context) {
        return AccountManager.isCuidLogin(context);
    }

    /**
     * 是否开通了 响应用户权限
     */
    public static boolean enableAccountAuthority(Context context) {
        // This is -1 when no key applies to the current category.
        int cuidAuthority = getCuidAuthorityKey();

        // Example: for C2C the key is 1, so the mask bit is 1 << 1 = 2, and a permission mask of 6
        // gives 6 & 2 = 2, so the method returns true. For key -1, Java masks the shift distance
        // to 31, so the bit is Integer.MIN_VALUE. The AND is then either 0 or negative, never > 0,
        // so the method returns false.
        if (((1 << cuidAuthority) & Utility.getCuidAuthority(context)) > 0) {
            return true;
        }
        return false;

    }

    private static int getCuidAuthorityKey() {
        // This stays -1 for DUZHAN when mPainfo is null, its subtype is not 7, or its subset type
        // is not 0, 16 or 21.
        int type = -1;
        switch (ChatInfo.mChatCategory) {
            case C2C:
                type = KEY_CUID_AUTHORITY_C2C_SEND;
                break;
            case GROUP:
                type = KEY_CUID_AUTHORITY_C2G_SEND;
                break;
            case DUZHAN:
                // Only subtype 7 is mapped to a send key. Any other subtype leaves the key at -1.
                if (mPainfo != null && mPainfo.getSubtype() == 7) {
                    switch (mPainfo.getSubsetType()) {
                        case 0:
                            // b2c
                            type = KEY_CUID_AUTHORITY_C2B_SEND;
                            break;
                        case 16:
                            // 线索服务号
                            type = KEY_CUID_AUTHORITY_C2B_CLUE_SEND;
                            break;
                        case 21:
                            // 智能客服
                            type = KEY_CUID_AUTHORITY_C2B_SMART_SERVER_SEND;
                            break;
                    }
                }

                break;
            default:
                break;
        }
        return type;
    }
}
