// Stand-in for Play In-App Review (can't be had here).
package com.google.android.play.core.review;

public class ReviewInfo {
}
