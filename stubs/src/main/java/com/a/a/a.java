/* Stand-in for an obfuscated session statistics SDK (a = resume, b = stop): records nothing. */
package com.a.a;

import android.content.Context;

public class a {

	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
