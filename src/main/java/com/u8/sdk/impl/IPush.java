/*
 * Push plugin contract. It covers starting or stopping delivery and managing tags, aliases and
 * user properties. It reads the registration id and checks or opens notification settings. It
 * limits delivery to given weekdays and hours or sets silent hours, and it reads parameters from
 * an activity opened by a notification. getAllTags and getAlias return void, so they cannot hand
 * results back directly.
 */
package com.u8.sdk.impl;

import android.app.Activity;

import com.u8.sdk.entity.push.U8PushInfo;

import java.util.Map;
import java.util.Set;

public interface IPush {
    boolean isSupportMethod(String methodName);

    void startPush();

    void stopPush();

    void setTags(String... tags);

    void addTags(String... tags);

    void deleteTags(String... tags);

    void cleanTags();

    void getAllTags();

    void addAlias(String alias, String type);

    void setAlias(String alias);

    void deleteAlias(String aliasType);

    void deleteAlias(String alias, String aliasType);

    void getAlias();

    void setProperties(Map<String, Object> properties);

    void deleteProperties(Map<String, Object> properties);

    void cleanProperties();

    String getRegistrationId();

    boolean isNotificationEnabled();

    void openNotificationSettings();

    void setPushTime(Set<Integer> weekDays, int startHour, int endHour);

    void setSilenceTime(int startHour, int startMinute, int endHour, int endMinute);

    U8PushInfo getPushNotificationIntentParams(Activity activity);
}
