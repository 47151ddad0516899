/* Stand-in for the WeChat SDK's request base type. */
package com.tencent.mm.sdk.modelmsg;

public abstract class BaseReq {
}
