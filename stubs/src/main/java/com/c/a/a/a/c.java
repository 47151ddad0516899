/* Stand-in for the obfuscated chat client's disconnect callback. */
package com.c.a.a.a;

public interface c {
	void a();
}
