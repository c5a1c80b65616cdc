// Stand-in for the Unity engine's host activity (Unity is not rebuilt here): a plain Activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Empty here, unlike Unity's class, which creates and runs a UnityPlayer.
 */
public class UnityPlayerActivity extends Activity {
}
