/*
 * Outcome of a review flow; success and failure each carry a result string.
 */
package com.u8.sdk.impl;

public interface IU8ReviewFlowCallBack {
    void onReviewFlowSuccess(String result);

    void onReviewFlowFail(String result);
}
