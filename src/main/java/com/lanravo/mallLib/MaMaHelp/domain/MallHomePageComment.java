/*
 * Subclass of MallHomePageFind that adds no fields, only its own serial version id.
 */
package com.lanravo.mallLib.MaMaHelp.domain;

public class MallHomePageComment extends MallHomePageFind {
	private static final long serialVersionUID = 1L;
}
