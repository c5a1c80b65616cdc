/*
 * Shared integer result codes for the review flow: 1 success, 2 failure.
 */
package com.u8.sdk;

public class U8Code {

	//////////////////////////////////////// Review 代码 ///////////////////////////////////
	public static final int CODE_REVIEW_FLOW_SUCCESS = 1;
	public static final int CODE_REVIEW_FLOW_FAIL = 2;

}
