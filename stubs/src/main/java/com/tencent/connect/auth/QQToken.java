/* Stand-in for the QQ SDK's QQToken: an empty session. */
package com.tencent.connect.auth;

public class QQToken {
}
