package com.lanravo.mallLib.helper;

/**
 * Adds nothing to util.ToastUtil; it only makes it available under this package.
 */
public class ToastUtil extends com.lanravo.mallLib.util.ToastUtil {
}
