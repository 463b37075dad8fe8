package com.wandoujia.ads.sdk;

import android.content.Context;

/**
 * Stand-in for the Wandoujia ad service, which is not rebuilt here: it only lets the app's call
 * run, and shows no ads.
 */
public class Ads {

	public static void init(Context context, String appId, String secretKey) {
	}
}
