/*
 * Serializable payment reply carrying payment_url, payment_wx and payment_upmp strings.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallPaymentPay implements Serializable {
	private static final long serialVersionUID = 1L;
	public String payment_url;
	public String payment_wx;
	public String payment_upmp;
}
