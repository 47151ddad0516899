/*
 * Plain serializable data holder with public fields that callers set and read directly; it has no
 * behaviour of its own.
 */
package com.lanravo.mallLib.MaMaHelp.manager.entity;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String ver;
	public int ver_code;
	public String download;
	public String desc;
	public String size;
}
