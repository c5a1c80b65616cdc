/*
 * Looks up drawables by bare name through ResourceHelper.
 */
package com.u8.user.floatball;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.u8.sdk.utils.ResourceHelper;

public class BackGroudSeletor {

	/**
	 * The drawable of that bare name.
	 */
	public static Drawable getdrawble(String name, Context context) {
		// Callers pass only the name; the R.drawable. prefix is added here.
		return ResourceHelper.getDrawable(context, "R.drawable." + name);
	}
}
