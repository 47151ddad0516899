/*
 * Serializable shipment info: express name and number, plus a list of MallOrderExpress time and
 * context entries.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String express_name;
	public String express_no;
	public ArrayList<MallOrderExpress> list;
}
