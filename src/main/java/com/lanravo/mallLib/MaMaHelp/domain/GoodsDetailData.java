/*
 * Reply holder with ret and msg strings and a GoodsDetail as data. It is not Serializable.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class GoodsDetailData {
	public String ret;
	public String msg;
	public GoodsDetail data;
}
