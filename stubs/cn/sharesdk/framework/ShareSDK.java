package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for the ShareSDK share service, which is not rebuilt here: it only lets the app's
 * calls run, and shares nothing.
 */
public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}
}
