/*
 * A plain mutable bean of three strings; the setters store what they get unchecked, and unset
 * fields stay null.
 */
package com.u8.user.entity;

/**
 * The third-party account a platform login answered.
 */
public class LoginInfo {
	private String platformId;
	private String nickName;
	private String avatar;

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
