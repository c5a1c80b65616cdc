/*
 * Holds settings for an AiHelp conversation screen as a mutable bean and turns them into a
 * JSONObject whose keys match the field names. Callers set the fields through the setters and then
 * call toJsonObject. Fields that were never set keep Java defaults (0, false, null).
 */
package com.u8.sdk.entity.aihelp;

import org.json.JSONObject;

public class U8AiHelpConversation {

    /**
     * conversationIntent and showConversationMoment are plain ints with no range check here, so
     * whatever value is set is written unchanged into the JSON.
     */
    private int conversationIntent;
    private boolean alwaysShowHumanSupportButtonInBotPage;
    private String welcomeMessage;
    private int showConversationMoment;
    private String conversationTitle;
    private boolean isSelectIndex;

    public int getConversationIntent() {
        return conversationIntent;
    }

    public void setConversationIntent(int conversationIntent) {
        this.conversationIntent = conversationIntent;
    }

    public boolean isAlwaysShowHumanSupportButtonInBotPage() {
        return alwaysShowHumanSupportButtonInBotPage;
    }

    public void setAlwaysShowHumanSupportButtonInBotPage(boolean alwaysShowHumanSupportButtonInBotPage) {
        this.alwaysShowHumanSupportButtonInBotPage = alwaysShowHumanSupportButtonInBotPage;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public int getShowConversationMoment() {
        return showConversationMoment;
    }

    public void setShowConversationMoment(int showConversationMoment) {
        this.showConversationMoment = showConversationMoment;
    }

    public String getConversationTitle() {
        return conversationTitle;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public boolean isSelectIndex() {
        return isSelectIndex;
    }

    /**
     * The setter is named setSelectIndex, but toJsonObject writes this value under the key
     * "isSelectIndex".
     */
    public void setSelectIndex(boolean selectIndex) {
        isSelectIndex = selectIndex;
    }

    /**
     * Builds a new object on every call, so later setter calls don't change a JSON object that was
     * already returned. On any exception it prints the stack trace and returns null instead of a
     * partly filled object, so callers must check for null.
     */
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("conversationIntent",this.conversationIntent);
            obj.put("alwaysShowHumanSupportButtonInBotPage",this.alwaysShowHumanSupportButtonInBotPage);
            obj.put("welcomeMessage",this.welcomeMessage);
            obj.put("showConversationMoment",this.showConversationMoment);
            obj.put("conversationTitle",this.conversationTitle);
            obj.put("isSelectIndex",this.isSelectIndex);
            return obj;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
