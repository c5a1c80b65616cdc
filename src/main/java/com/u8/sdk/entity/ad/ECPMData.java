/*
 * Carries the revenue record of one ad impression in mutable fields: platform id and name, ad
 * type, slot id, eCPM amount, level, precision and currency. The TYPE_AD_* constants give adType
 * the values 1 to 5. reset puts every field back to a blank default, and toString renders the
 * fields as a JSON object string.
 */
package com.u8.sdk.entity.ad;

import org.json.JSONObject;

public class ECPMData {


    // 开屏广告
    public static final int TYPE_AD_SPLASH = 1;
    // banner广告
    public static final int TYPE_AD_BANNER = 2;
    // 插屏广告
    public static final int TYPE_AD_POPUP = 3;
    // 激励视频
    public static final int TYPE_AD_REWARD = 4;
    // 原生广告
    public static final int TYPE_AD_NATIVE = 5;

    //广告平台类型id， 数字
    private int adPlatformTypeId;

    //广告平台类型，英文
    private String adPlatformType;

    //广告类型
    private int adType;

    //广告位id
    private String adPosID;

    //amount
    private String ecpm;

    /**
     * Before reset this is null like the other strings. After reset it is "0" rather than empty.
     */
    private String ecpmLevel;

    private String ecpmPrecision;

    private String currency;

    /**
     * Strings become "" and ints 0, except ecpmLevel, which becomes "0". An instance that is never
     * reset keeps null strings.
     */
    public void reset(){
        adPlatformType = "";
        adPlatformTypeId = 0;
        adType = 0;
        adPosID = "";
        ecpm = "";
        ecpmPrecision = "";
        currency = "";
        ecpmLevel = "0";
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdPosID() {
        return adPosID;
    }

    public void setAdPosID(String adPosID) {
        this.adPosID = adPosID;
    }

    public String getEcpm() {
        return ecpm;
    }

    public void setEcpm(String ecpm) {
        this.ecpm = ecpm;
    }


    public String getEcpmPrecision() {
        return ecpmPrecision;
    }

    public void setEcpmPrecision(String ecpmPrecision) {
        this.ecpmPrecision = ecpmPrecision;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getEcpmLevel() {
        return ecpmLevel;
    }

    public void setEcpmLevel(String ecpmLevel) {
        this.ecpmLevel = ecpmLevel;
    }

    public String getAdPlatformType() {
        return adPlatformType;
    }

    public void setAdPlatformType(String adPlatformType) {
        this.adPlatformType = adPlatformType;
    }

    public int getAdPlatformTypeId() {
        return adPlatformTypeId;
    }

    public void setAdPlatformTypeId(int adPlatformTypeId) {
        this.adPlatformTypeId = adPlatformTypeId;
    }

    @Override
    public String toString() {

        // After reset the output is, for example,
        // {"adType":0,"adPosID":"","ecpm":"",...,"ecpmLevel":"0",...}. String fields that are
        // still null are omitted, because org.json's put with a null value removes the key.
        JSONObject jo = new JSONObject();
        try {
            jo.put("adType",adType);
            jo.put("adPosID",adPosID);
            jo.put("ecpm",ecpm);
            jo.put("ecpmPrecision", ecpmPrecision);
            jo.put("ecpmLevel", ecpmLevel);
            jo.put("currency", currency);
            jo.put("adPlatformTypeId", adPlatformTypeId);
            jo.put("adPlatformType", adPlatformType);

        }catch (Exception e){
            // A failing put is only logged, and the partly filled object is still returned below.
            e.printStackTrace();
        }

        return jo.toString();
    }
}
