package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class RefundReturnDetail implements Serializable {
	private static final long serialVersionUID = 1L;
	public String order_sn;
}
