/* Stand-in for a session statistics SDK: records nothing. */
package com.stats.session;

import android.content.Context;

public class SessionTracker {

	public static void trackResume(Context context) {
	}

	public static void trackStop(Context context) {
	}
}
