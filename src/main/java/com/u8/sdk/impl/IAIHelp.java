/*
 * Customer-help plugin contract covering conversation, FAQ sections, operation pages and user
 * info. isSupportMethod answers whether a method name is supported.
 */
package com.u8.sdk.impl;

public interface IAIHelp {
    boolean isSupportMethod(String methodName);

    void showConversation(String customFields);

    void showAllFAQSections(String tag);

    void showOperation(String customFields);

    void updateUserInfo(String properties);
}
