/*
 * Adds nothing to LogTag, so LogUtil.tag and LogUtil.currentTag are the same static fields.
 */
package com.lanravo.mallLib.MaMaHelp.utils;

public class LogUtil extends LogTag {
}
