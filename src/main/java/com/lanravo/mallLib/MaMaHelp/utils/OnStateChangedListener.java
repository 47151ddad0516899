package com.lanravo.mallLib.MaMaHelp.utils;

public interface OnStateChangedListener {
	void onStateChanged(int state);

	/** 1: the sample file can't be read or written. */
	void onError(int error);
}
