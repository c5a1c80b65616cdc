/*
 * Forwards conversation, FAQ, operation and user-info calls to one IAIHelp plugin loaded by init
 * through PluginFactory.initPlugin(9). Each method checks for that plugin first. If init hasn't
 * run, or loaded nothing, each call logs a debug line and returns, and isSupport returns false.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.impl.IAIHelp;
import com.u8.sdk.utils.LogUtil;

public class U8AlHelp {

    private static U8AlHelp instance;
    /**
     * Null until init, and it stays null if PluginFactory returns nothing, because no default
     * plugin is substituted.
     */
    private IAIHelp iaiHelp;

    private U8AlHelp(){}

    public static U8AlHelp getInstance(){
        if(instance == null){
            instance = new U8AlHelp();
        }

        return instance;
    }

    public void init(){
        // Casts whatever initPlugin returns; a null result turns every method below into a logged
        // no-op.
        iaiHelp = (IAIHelp) PluginFactory.getInstance().initPlugin(9);

    }

    public boolean isSupport(String method) {

        if (iaiHelp == null) {
            LogUtil.d("isSupport iaiHelp Plugin == null");
            return false;
        }

        // The answer depends entirely on the plugin's own list of supported method names.
        return iaiHelp.isSupportMethod(method);
    }

    public void showConversation(String customFields) {
        if (iaiHelp == null) {
            LogUtil.d("showConversation iaiHelp Plugin == null");
            return;
        }

        iaiHelp.showConversation(customFields);
    }

    public void showAllFAQSections(String tag) {

        if (iaiHelp == null) {
            LogUtil.d("showConversation iaiHelp Plugin == null");
            return;
        }

        iaiHelp.showAllFAQSections(tag);
    }

    public void showOperation(String customFields) {

        if (iaiHelp == null) {
            LogUtil.d("showConversation iaiHelp Plugin == null");
            return;
        }

        iaiHelp.showOperation(customFields);
    }

    public void updateUserInfo(String properties){

        if (iaiHelp == null) {
            LogUtil.d("showConversation iaiHelp Plugin == null");
            return;
        }

        iaiHelp.updateUserInfo(properties);
    }

}
