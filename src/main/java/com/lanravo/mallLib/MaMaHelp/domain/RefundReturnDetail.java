/*
 * Serializable refund or return detail: order and return numbers, type and status text, reason,
 * desc and amount. It also holds express name and number, can_cancel and need_express flags, and
 * the goods.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class RefundReturnDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String order_sn;
	public String return_sn;
	public String type_text;
	public String status_text;
	public String reason;
	public String desc;
	public String amount;
	public String express_name;
	public String express_no;
	public String can_cancel;
	public String need_express;
	public ArrayList<MallOrderGoods> goods_list;
}
