/*
 * Forwards payment calls to one IPayDLocal plugin from PluginFactory.initPlugin(10). If init
 * hasn't run or loaded nothing, both pay overloads return and isSupport returns false.
 */
package com.u8.sdk.plugin;

import com.u8.sdk.base.PluginFactory;
import com.u8.sdk.entity.pay.PayParams;
import com.u8.sdk.impl.IPayDLocal;
import com.u8.sdk.utils.LogUtil;

public class U8DLocalPay {
    private IPayDLocal iPayDlocal;

    private static U8DLocalPay instance;

    private U8DLocalPay(){}

    public static U8DLocalPay getInstance(){
        if(instance == null){
            instance = new U8DLocalPay();
        }

        return instance;
    }

    public void init(){
        iPayDlocal = (IPayDLocal) PluginFactory.getInstance().initPlugin(10);

    }


    public boolean isSupport(String method) {

        if (iPayDlocal == null) {
            LogUtil.d("isSupport U8DLocalPay Plugin == null");
            return false;
        }

        return iPayDlocal.isSupportMethod(method);
    }

    /**
     * Unlike the String overload, this returns silently without logging when the plugin is absent.
     */
    public void pay(PayParams params) {

        if (iPayDlocal == null) {
            return;
        }

        iPayDlocal.pay(params);
    }

    public void pay(String currency) {
        if (iPayDlocal == null) {
            LogUtil.d("pay U8DLocalPay Plugin == null");
            return;
        }

        iPayDlocal.pay(currency);
    }

}
