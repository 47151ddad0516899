/*
 * Serializable pair of a seckill's header data and its list of goods entries.
 */
package com.lanravo.mallLib.MaMaMall.Seckill;

import java.io.Serializable;
import java.util.List;

public class SeckillProductObj implements Serializable {
	private static final long serialVersionUID = 1L;
	public SeckillTop seckill;
	public List<SeckillListGoods> goods;
}
