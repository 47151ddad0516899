/*
 * Reply to an order delete, holding ret and msg strings. It is not Serializable.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class OrderDeleteResult {
	public String ret;
	public String msg;
}
