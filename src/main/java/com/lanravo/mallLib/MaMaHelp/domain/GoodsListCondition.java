package com.lanravo.mallLib.MaMaHelp.domain;

import java.io.Serializable;

public class GoodsListCondition implements Serializable {
	private static final long serialVersionUID = 1L;
}
