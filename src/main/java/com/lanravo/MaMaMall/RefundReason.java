package com.lanravo.MaMaMall;

/** One refund reason offered by getrefund. */
class RefundReason {

	String id;
	String title;
	String sort;

	RefundReason(MallRefund activity) {
	}
}
