package com.lanravo.MaMaMall;

import java.util.Comparator;

/** Orders refund reasons by their numeric sort value; a value that is no number goes last. */
class RefundReasonSortComparator implements Comparator<RefundReason> {

	RefundReasonSortComparator(MallRefund activity) {
	}

	@Override
	public int compare(RefundReason a, RefundReason b) {
		return Integer.compare(sort(a), sort(b));
	}

	private static int sort(RefundReason reason) {
		try {
			return Integer.parseInt(reason.sort);
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}
}
