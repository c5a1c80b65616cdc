// Stand-in for the Unity engine (Unity is not rebuilt here): logs each message that Unity would
// receive, under the tag "UnityPlayer" as "object|method|message".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "|" + method + "|" + message);
    }
}
