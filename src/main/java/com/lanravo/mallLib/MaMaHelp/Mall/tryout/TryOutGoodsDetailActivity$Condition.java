/*
 * One apply condition and its number. ConditionAdapter shows num plus one before the text.
 */
package com.lanravo.mallLib.MaMaHelp.Mall.tryout;

class TryOutGoodsDetailActivity$Condition {
	final TryOutGoodsDetailActivity owner;
	int num;
	String condition;

	TryOutGoodsDetailActivity$Condition(TryOutGoodsDetailActivity owner) {
		this.owner = owner;
	}
}
