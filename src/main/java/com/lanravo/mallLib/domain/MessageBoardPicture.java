package com.lanravo.mallLib.domain;

import java.io.Serializable;

/**
 * A serializable type whose only member is its fixed serialVersionUID.
 */
public class MessageBoardPicture implements Serializable {
	private static final long serialVersionUID = 1L;
}
