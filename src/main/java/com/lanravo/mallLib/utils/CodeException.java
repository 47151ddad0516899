/*
 * A checked exception that carries only a message.
 */
package com.lanravo.mallLib.utils;

public class CodeException extends Exception {

	public CodeException(String msg) {
		super(msg);
	}
}
