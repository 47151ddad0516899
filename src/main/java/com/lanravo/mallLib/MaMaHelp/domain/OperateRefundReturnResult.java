/*
 * Serializable reply with ret and msg, plus the return_sn of the refund or return.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class OperateRefundReturnResult implements Serializable {
	private static final long serialVersionUID = 1L;
	public String ret;
	public String msg;
	public String return_sn;
}
