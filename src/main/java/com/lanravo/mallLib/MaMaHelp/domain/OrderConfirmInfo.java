/*
 * Data for confirming an order: goods groups, address, express text, discounts, coupons and
 * nopayment types. Freight, totals, the discount and several flags are kept as strings. It is not
 * Serializable.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.util.List;

public class OrderConfirmInfo {
	public List<OrderGoodsList> goodsList;
	public MallAddress address;
	public String express_text;
	public List<MallOrderFavorableInfo> favorable;
	public List<OrderCouponList> coupon_list;
	public List<String> nopayment_type;
	public String freight;
	public String totalPrice;
	public String discount;
	public String rf;
	public String isNeedCard;
	public String history_pay_type;
	public String is_have_promotion;
	public String address_tips;
}
