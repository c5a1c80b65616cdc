/*
 * Fixed settings for the float ball: one size used for both width and height, its icon, and the
 * side it starts on.
 */
package com.u8.user.floatball;

import android.graphics.drawable.Drawable;

public class FloatBallCfg {
	public final int size;
	public final Drawable icon;
	public final Gravity gravity;

	public FloatBallCfg(int size, Drawable icon, Gravity gravity) {
		this.size = size;
		this.icon = icon;
		this.gravity = gravity;
	}

	public enum Gravity {
		LEFT_CENTER,
		RIGHT_CENTER
	}
}
