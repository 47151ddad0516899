/* Stand-in for the obfuscated uploader's callback: the stored file's URL, or the error. */
package com.e.b;

public interface c {
	void a(String url, Exception error);
}
