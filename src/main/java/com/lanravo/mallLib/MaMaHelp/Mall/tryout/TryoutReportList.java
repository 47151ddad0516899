/*
 * Serializable holder for a list of tryout reports in its goods field.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

import java.io.Serializable;
import java.util.ArrayList;

public class TryoutReportList implements Serializable {
	public ArrayList<TryoutReport> goods;

}
