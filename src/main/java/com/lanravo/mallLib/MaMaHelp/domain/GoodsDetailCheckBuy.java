/*
 * Serializable buy-check reply with an int ret, a msg, and BuyData (tips, p_id, number). BuyData
 * is reachable only through getData, which returns null when it is absent.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsDetailCheckBuy implements Serializable {
	private static final long serialVersionUID = 1L;
	public int ret;
	public String msg;
	private BuyData data;

	public BuyData getData() {
		return data;
	}

	public static class BuyData implements Serializable {
		private static final long serialVersionUID = 1L;
		public String tips;
		public String p_id;
		public String number;
	}
}
