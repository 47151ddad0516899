/* Stand-in for a session statistics SDK: records nothing. */
package com.stat.session;

import android.content.Context;

public class SessionTracker {

	public static void onResume(Context context) {
	}

	public static void onStop(Context context) {
	}
}
