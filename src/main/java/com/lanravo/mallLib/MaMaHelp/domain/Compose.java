/*
 * Serializable holder of a ret and msg string pair, the same shape as BaseResult.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class Compose implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ret;
	public String msg;
}
