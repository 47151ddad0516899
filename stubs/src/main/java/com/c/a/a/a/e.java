/* Stand-in for the obfuscated chat client's JSON callback. */
package com.c.a.a.a;

import org.json.JSONObject;

public interface e {
	void a(JSONObject json);
}
