/*
 * Makes the util package's toast helper available under the widget package.
 */
package com.lanravo.mallLib.widget;

public class ToastUtil extends com.lanravo.mallLib.util.ToastUtil {
}
