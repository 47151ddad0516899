/* Stand-in for the obfuscated chat client's connect callback: the client, or the error that stopped it. */
package com.c.a.a.a;

public interface b {
	void a(Exception error, j client);
}
