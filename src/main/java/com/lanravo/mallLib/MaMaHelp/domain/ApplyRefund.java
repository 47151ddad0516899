/*
 * Serializable holder for a refund request: a list of Reason choices, the order goods involved,
 * and the maximum amount and tips as text.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyRefund implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<Reason> reason;
	public ArrayList<MallOrderGoods> goods;
	public String max_amount;
	public String tips;

	/**
	 * One refund reason choice: an id and its display title.
	 */
	public static class Reason implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String title;
	}
}
