/* Stand-in for the obfuscated chat client's event callback: the arguments of one message. */
package com.c.a.a.a;

import org.json.JSONArray;

public interface d {
	void a(JSONArray args);
}
