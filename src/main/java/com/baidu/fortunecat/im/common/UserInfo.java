/*
 * Mutable holder that pairs a user id string with a display name and an avatar. The constructor
 * sets all three, and the setters replace them later with no checks, so any of them may be null.
 */
package com.baidu.fortunecat.im.common;

public class UserInfo {
	private String mBduid;
	private String mDisplayName;
	private String mAvatar;

	public UserInfo(String bduid, String displayName, String avatar) {
		this.mBduid = bduid;
		this.mDisplayName = displayName;
		this.mAvatar = avatar;
	}

	public String getAvatar() {
		return mAvatar;
	}

	public String getBduid() {
		return mBduid;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setAvatar(String avatar) {
		this.mAvatar = avatar;
	}

	public void setBduid(String bduid) {
		this.mBduid = bduid;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

}
