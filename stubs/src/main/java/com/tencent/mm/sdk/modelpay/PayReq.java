/* Stand-in for the WeChat SDK's payment request. */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelmsg.BaseReq;

public class PayReq extends BaseReq {
	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
