/* Stand-in for the obfuscated uploader's options: a holds extra form fields. */
package com.e.b;

import java.util.Map;

public class d {
	public Map<String, String> a;
}
