package com.lanravo.mallLib.domain;

import java.io.Serializable;

/**
 * A serializable type whose only member is its fixed serialVersionUID.
 */
public class Picture implements Serializable {
	private static final long serialVersionUID = 1L;
}
