/*
 * An entrance entry with no fields, Serializable with version id 1.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.entity;

import java.io.Serializable;

public class SpecialSellingEntrance implements Serializable {
	private static final long serialVersionUID = 1L;
}
