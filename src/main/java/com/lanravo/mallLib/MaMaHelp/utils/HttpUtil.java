/*
 * Adds nothing: the same static request helpers as HttpUtils under a second name.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class HttpUtil extends HttpUtils {
}
