/*
 * Serializable record of one refund or return entry: return and product numbers, status text and
 * type text.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class CustomerServiceRefund implements Serializable {
	private static final long serialVersionUID = 1L;
	public String return_sn;
	public String product_sn;
	public String status_text;
	public String type_text;
}
