/*
 * Generic reply holder with ret and msg strings and a data payload of type T. It is not
 * Serializable.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class GeneralResult<T> {
	public String ret;
	public String msg;
	public T data;
}
