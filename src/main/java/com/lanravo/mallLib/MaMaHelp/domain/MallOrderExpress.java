/*
 * Serializable shipment step holding a time and a context string.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallOrderExpress implements Serializable {
	private static final long serialVersionUID = 1L;
	public String time;
	public String context;
}
