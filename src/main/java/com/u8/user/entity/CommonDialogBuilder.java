/*
 * Extends DialogBuilder with settings for two buttons: their label text, visibility and background
 * drawables, plus the gravity used for des. These are plain getters and setters with no checks.
 */
package com.u8.user.entity;

import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class CommonDialogBuilder extends DialogBuilder {
	/**
	 * Button labels stay null until set; OverseasUser fills both from string resources.
	 */
	private String txtOneButton;
	private String txtTwoButton;
	/**
	 * Both buttons are shown unless a caller turns them off.
	 */
	private boolean isShowOneButton = true;//显示按钮1
	private boolean isShowTwoButton = true;//显示按钮2

	/**
	 * Null until set.
	 */
	private Drawable oneButtonBg;//按钮1背景
	private Drawable twoButtonBg;//按钮2背景

	/**
	 * Defaults to android.view.Gravity.CENTER and takes Gravity flag values.
	 */
	private int desGravity = Gravity.CENTER;

	public String getTxtOneButton() {
		return txtOneButton;
	}
	
	public void setTxtOneButton(String txtOneButton) {
		this.txtOneButton = txtOneButton;
	}
	
	public String getTxtTwoButton() {
		return txtTwoButton;
	}
	
	public void setTxtTwoButton(String txtTwoButton) {
		this.txtTwoButton = txtTwoButton;
	}

	public boolean isShowOneButton() {
		return isShowOneButton;
	}

	public void setShowOneButton(boolean showOneButton) {
		isShowOneButton = showOneButton;
	}

	public boolean isShowTwoButton() {
		return isShowTwoButton;
	}

	public void setShowTwoButton(boolean showTwoButton) {
		isShowTwoButton = showTwoButton;
	}

	public Drawable getOneButtonBg() {
		return oneButtonBg;
	}

	public void setOneButtonBg(Drawable oneButtonBg) {
		this.oneButtonBg = oneButtonBg;
	}

	public Drawable getTwoButtonBg() {
		return twoButtonBg;
	}

	public void setTwoButtonBg(Drawable twoButtonBg) {
		this.twoButtonBg = twoButtonBg;
	}

	public int getDesGravity() {
		return desGravity;
	}

	public void setDesGravity(int desGravity) {
		this.desGravity = desGravity;
	}
}
