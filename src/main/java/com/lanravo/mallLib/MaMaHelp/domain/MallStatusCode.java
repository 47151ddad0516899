/*
 * Serializable pair of a code string and its title.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class MallStatusCode implements Serializable {

	public String code;
	public String title;
}
