/*
 * A plain mutable bean: each field has a getter and a setter with no checks, so any field may be
 * null.
 */
package com.u8.user.entity;

/**
 * A piece of a dialog's description (key) that opens a page (jumpUrl, with its title).
 */
public class JumpUrlInfo {
	private String key;
	private String title;
	private String jumpUrl;
	/**
	 * The colour string is stored as given; its format is up to whoever reads it.
	 */
	private String keyColor;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getJumpUrl() {
		return jumpUrl;
	}

	public void setJumpUrl(String jumpUrl) {
		this.jumpUrl = jumpUrl;
	}

	public String getKeyColor() {
		return keyColor;
	}

	public void setKeyColor(String keyColor) {
		this.keyColor = keyColor;
	}
}
