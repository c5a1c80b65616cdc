/*
 * Base settings shared by dialog builders: title, des text, whether des needs a jump URL together
 * with its list of JumpUrlInfo, and whether a go-back button shows. Unset fields default to null
 * or false, except the go-back flag, which starts true.
 */
package com.u8.user.entity;

import java.util.List;

public class DialogBuilder {
	private String title;
	private String des;
	private boolean desNeedJumpUrl;
	private List<JumpUrlInfo> desJumpInfoList;

	private boolean isShowGoBack = true;//显示返回按钮

	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isShowGoBack() {
		return isShowGoBack;
	}

	public void setShowGoBack(boolean showGoBack) {
		isShowGoBack = showGoBack;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public boolean isDesNeedJumpUrl() {
		return desNeedJumpUrl;
	}

	public void setDesNeedJumpUrl(boolean desNeedJumpUrl) {
		this.desNeedJumpUrl = desNeedJumpUrl;
	}

	public List<JumpUrlInfo> getDesJumpInfoList() {
		return desJumpInfoList;
	}

	public void setDesJumpInfoList(List<JumpUrlInfo> desJumpInfoList) {
		this.desJumpInfoList = desJumpInfoList;
	}
}
