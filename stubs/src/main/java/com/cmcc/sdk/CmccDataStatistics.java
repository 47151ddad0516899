/* Stand-in for the CMCC statistics SDK: records nothing. */
package com.cmcc.sdk;

import android.content.Context;

public class CmccDataStatistics {

	public static void onStart(Context context) {
	}

	public static void onStop(Context context) {
	}
}
