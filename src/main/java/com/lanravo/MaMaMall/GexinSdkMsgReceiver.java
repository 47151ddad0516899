package com.lanravo.MaMaMall;

/** Push messages arrived since the user last opened one. */
public class GexinSdkMsgReceiver {
	public static int pushCount;
}
