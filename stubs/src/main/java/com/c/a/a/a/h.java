/* Stand-in for a callback type of the obfuscated chat client; the chat screen implements it, the client calls nothing on it. */
package com.c.a.a.a;

public interface h {
}
